package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 登录服务
 */
public interface LoginPresenter extends IPresenter {
    /**
     * 密码登录
     */
    void loginWithPassword(String email, String password);

    /**
     * 验证码校验
     */
    void checkSmsCode(String code);

    /**
     * 重新获取验证码
     */
    void resendCode();

    /**
     * 第三方登陆
     */
    void bindAccount(int type, String platform, String openId, String token);

    /**
     * 发送验证码
     */
    void sendSmsNew(String challenge, String token, int push, String phone,
                    String country_code, String area_code, String account);
}
