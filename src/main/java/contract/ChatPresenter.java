package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Presenter of the start screen: fetches the app configuration.
 */
public interface ChatPresenter extends IPresenter {
    void loadConfig();
}
