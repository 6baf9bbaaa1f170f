/*
 * View callback with a single no-argument signal, onAuthorized.
 */
package mvp.contract;

import com.common.lib.mvp.IView;

/**
 * 用户施权给客户端
 */
public interface AuthorizationView extends IView {
    void onAuthorized();
}
