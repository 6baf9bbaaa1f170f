package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told when group managers have been removed.
 */
public interface GroupMemberView extends IView {
    void onManagerRemoved();
}
