/*
 * Presenter contract for sending SMS codes, verifying an account and checking a phone number.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 验证码
 */
public interface SmsPresenter extends IPresenter {
    /**
     * 发送验证码
     */
    void sendSmsNew(String areaCode, String telephone, int geetestSuccess, String geetestChallenge,
                    String geetestValidate, String geetestSeccode, String language);

    /**
     * 验证账号
     */
    void verifyAccount(String telephone, String language);

    /**
     * Takes the phone before the area code, the reverse of sendSmsNew's order, so positional
     * String arguments are easy to swap.
     */
    void checkPhone(String phone, String areaCode, String captcha, int codeType);
}
