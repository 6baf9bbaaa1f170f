/*
 * Presenter request that sets a new name on the group with the given id.
 */
package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Renames a group.
 */
public interface GroupNameContract extends IPresenter {
    void changeGroupName(int groupId, String groupName);
}
