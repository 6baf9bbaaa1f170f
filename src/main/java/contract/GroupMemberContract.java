/*
 * Presenter request that takes manager rights from the given group members, with ids and names as
 * separate lists.
 */
package contract;

import com.common.lib.mvp.IPresenter;
import java.util.List;

/**
 * Removes group managers.
 */
public interface GroupMemberContract extends IPresenter {
    void removeGroupMember(int groupId, List<Integer> receiveIds, List<String> receiveNames);
}
