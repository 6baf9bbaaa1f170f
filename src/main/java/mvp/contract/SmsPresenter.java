package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 验证码
 */
public interface SmsPresenter extends IPresenter {
    /**
     * 发送验证码
     */
    void sendSmsNew(String challenge, String token, int push, String phone,
                    String country_code, String area_code, String account);

    /**
     * 验证账号
     */
    void verifyAccount(String account, String security);

    /**
     * Same parameters and order as PhoneBindPresenter.checkPhone.
     */
    void checkPhone(String phone, String countryID, String ruid, int type);
}
