package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 绑定手机
 */
public interface PhoneBindPresenter extends IPresenter {
    /**
     * 校验验证码
     */
    void verifyCode(String phone, String code);

    void resetState();

    void onSmsSent();

    /**
     * Same parameter order as SmsPresenter.checkPhone: phone, countryID, ruid, type.
     */
    void checkPhone(String phone, String countryID, String ruid, int type);

    void registerAccount(String phone, String password, String deviceId, String language);

    /**
     * Same signature as sendSmsNew in SmsPresenter and LoginPresenter.
     */
    void sendSmsNew(String challenge, String token, int push, String phone,
                    String country_code, String area_code, String account);
}
