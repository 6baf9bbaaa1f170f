package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told whether members were joined to a group.
 */
public interface GroupJoinView extends IView {
    void onJoinSuccess(String memberNames);
    void onJoinFailed(String msg);
}
