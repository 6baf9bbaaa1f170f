package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Loads a group and joins it by micro code.
 */
public interface GroupContract extends IPresenter {
    void getGroupInfo(int groupId);
    void joinByMicrocode(int groupId, int microCode);
}
