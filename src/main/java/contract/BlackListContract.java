package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Deletes friends and edits the blacklist.
 */
public interface BlackListContract extends IPresenter {
    void deleteFriend(int friendId);
    void addBlack(int id);
    void removeBlack(int id);
}
