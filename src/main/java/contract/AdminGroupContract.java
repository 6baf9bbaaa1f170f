/*
 * Presenter request that makes the given members managers of a group; ids and names travel as
 * separate lists.
 */
package contract;

import com.common.lib.mvp.IPresenter;
import java.util.List;

/**
 * Adds group managers.
 */
public interface AdminGroupContract extends IPresenter {
    void addAdminGroup(int groupId, List<Integer> receiveIds, List<String> receivesName);
}
