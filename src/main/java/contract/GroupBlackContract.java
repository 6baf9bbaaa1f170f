package contract;

import com.common.lib.mvp.IPresenter;
import java.util.List;

/**
 * Kicks members and edits the group blacklist.
 */
public interface GroupBlackContract extends IPresenter {
    void kickMember(int groupId, int memberId);
    void removeBlack(int groupId, List<Integer> memberIds);
    void addBlack(int groupId, List<Integer> memberIds, List<String> names);
}
