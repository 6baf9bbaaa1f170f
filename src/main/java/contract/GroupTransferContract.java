package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Transfers a group to another member.
 */
public interface GroupTransferContract extends IPresenter {
    void transferGroup(int groupId, int receiveId);
}
