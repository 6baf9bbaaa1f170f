package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 登录服务
 */
public interface LoginPresenter extends IPresenter {
    /**
     * 密码登录
     */
    void loginWithPassword(String telephone, String language);

    /**
     * 验证码校验
     */
    void checkSmsCode(String smsCode);

    /**
     * 重新获取验证码
     */
    void resendCode();

    /**
     * 第三方登陆
     */
    void bindAccount(int areaCode, String telephone, String newSmsCode, String smsCode);

    /**
     * 发送验证码
     */
    void sendSmsNew(String areaCode, String telephone, int geetestSuccess, String geetestChallenge,
                    String geetestValidate, String geetestSeccode, String language);
}
