package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Presenter of the chat settings screen; it has no requests of its own.
 */
public interface ChatSettingsContract extends IPresenter {
}
