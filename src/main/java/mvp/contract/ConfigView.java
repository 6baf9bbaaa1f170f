/*
 * Callbacks that deliver configuration, Vaptcha setup, notice, token and profile data to a view.
 * The RyTokenBean and CompleteInfoBean callbacks carry the same bean types that AuthView and
 * LoginView receive.
 */
package mvp.contract;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.mvp.IView;

public interface ConfigView extends IView {
    void onConfigLoaded(ConfigBean data);

    /**
     * The next step arrives as a bare int.
     */
    void onStatusChanged(int nextStep);

    void onShowLoading();

    /**
     * Vaptcha配置
     */

    void onVaptchaInit(VaptchaInitBean data);

    /**
     * 公告信息为空
     */
    void onNoticeEmpty();

    void onRyTokenLoaded(RyTokenBean data);

    void onCompleteLoaded(CompleteInfoBean data);
}
