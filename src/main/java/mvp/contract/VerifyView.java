/*
 * View callbacks that show or dismiss a Vaptcha prompt and report a phone error message.
 */
package mvp.contract;

import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.mvp.IView;

/**
 * 登录
 */
public interface VerifyView extends IView {
    void onVaptchaShow(VaptchaInitBean data);

    void onVaptchaDismiss();

    void onPhoneError(String err);
}
