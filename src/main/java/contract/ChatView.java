package contract;

import com.common.lib.mvp.IView;

/**
 * Start screen told when the app configuration fetch has finished (saved or failed).
 */
public interface ChatView extends IView {
    void onConfigReady();
}
