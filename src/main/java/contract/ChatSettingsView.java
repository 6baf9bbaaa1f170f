package contract;

import com.common.lib.mvp.IView;

/**
 * Screen of the chat settings presenter; it receives no callbacks.
 */
public interface ChatSettingsView extends IView {
}
