/*
 * Presenter request to leave the group with the given id.
 */
package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Leaves a group.
 */
public interface QuitGroupContract extends IPresenter {
    void quit(int groupId);
}
