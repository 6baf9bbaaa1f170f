package contract;

import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.mvp.IView;

/**
 * Screen told when a friend request has been accepted.
 */
public interface AcceptFriendView extends IView {
    void onFriendAccepted(NewFriendVoListDTO friend);
}
