package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Changes group ban settings and dismisses groups.
 */
public interface GroupBanContract extends IPresenter {
    void changeGroupBan(int groupId, int flag);
    void groupDismiss(int groupId);
    void changeGroupBanAllowAddStats(int groupId, int flag);
}
