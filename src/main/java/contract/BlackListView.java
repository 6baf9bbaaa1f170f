package contract;

import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.mvp.IView;

/**
 * Screen told about friend deletion and blacklist changes.
 */
public interface BlackListView extends IView {
    void onFriendDeleted();
    void onDeleteFriendRefused();
    void onBlackListChanged(BlackFriendVoListDTO blackFriend);
}
