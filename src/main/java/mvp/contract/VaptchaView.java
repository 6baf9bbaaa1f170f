/*
 * View callbacks for a Vaptcha check: setup data arrives in a VaptchaInitBean, and each later
 * outcome is a separate no-argument signal.
 */
package mvp.contract;

import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.mvp.IView;

public interface VaptchaView extends IView {

    void showVaptcha(VaptchaInitBean data);

    void onVerifySuccess();

    void onVerifyError();

    void onVerifyFailed();

    void onVerifyClose();

    void onVaptchaReady();
}
