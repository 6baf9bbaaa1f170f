/*
 * Presenter request that accepts a friend request, passing a remark and a source type.
 */
package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Accepts friend requests.
 */
public interface AcceptFriendContract extends IPresenter {
    void acceptFriend2(int id, String remark, String sourceType);
}
