/*
 * Presenter contract for binding a phone: sending and checking SMS codes, resetting state and
 * registering with phone, password and device id.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 绑定手机
 */
public interface PhoneBindPresenter extends IPresenter {
    /**
     * 校验验证码
     */
    void verifyCode(String telephone, String language);

    void resetState();

    void onSmsSent();

    /**
     * Same parameter order as SmsPresenter.checkPhone: phone, areaCode, captcha, codeType.
     */
    void checkPhone(String phone, String areaCode, String captcha, int codeType);

    void registerAccount(String phone, String password, String deviceId, String language);

    /**
     * Takes the same seven parameters, in the same order, as SmsPresenter.sendSmsNew, with
     * areaCode passed as a String.
     */
    void sendSmsNew(String areaCode, String telephone, int geetestSuccess, String geetestChallenge,
                    String geetestValidate, String geetestSeccode, String language);
}
