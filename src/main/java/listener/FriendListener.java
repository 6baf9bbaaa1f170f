package listener;

import com.common.lib.bean.FriendVoListDTO;

/** Search results: a friend was tapped. */
public interface FriendListener {
    void onFriendClicked(FriendVoListDTO friend);
}
