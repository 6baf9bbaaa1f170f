/*
 * View callbacks for account results. A failure arrives as an int code plus message text, and each
 * success delivers a bean or, for sign-up, no data.
 */
package mvp.contract;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.mvp.IView;

/**
 * 用户
 */
public interface AuthView extends IView {
    /**
     * 错误信息
     */
    void onErrorCode(int code, String err);

    /**
     * 登录后初始化数据
     */
    void onLoginSuccess(CompleteInfoBean data);

    void onTokenReady(RyTokenBean data);

    void onSignUpDone();
}
