package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told when the group name has been changed.
 */
public interface GroupNameView extends IView {
    void onNameChanged();
}
