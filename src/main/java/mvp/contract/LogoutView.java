/*
 * View callback with a single no-argument signal, onLogoutDone.
 */
package mvp.contract;

import com.common.lib.mvp.IView;

/**
 * 退出登录
 */
public interface LogoutView extends IView {
    void onLogoutDone();
}
