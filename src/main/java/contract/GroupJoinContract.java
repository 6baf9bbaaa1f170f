package contract;

import com.common.lib.mvp.IPresenter;
import java.util.List;

/**
 * Joins members to a group.
 */
public interface GroupJoinContract extends IPresenter {
    void joinGroup(int groupId, List<Integer> memberIds, List<String> memberNames);
}
