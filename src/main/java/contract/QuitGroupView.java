package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told when the user has left a group.
 */
public interface QuitGroupView extends IView {
    void onQuitSuccess();
}
