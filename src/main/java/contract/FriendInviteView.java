package contract;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.mvp.IView;
import java.util.List;

/**
 * Screen told about a friend invitation and member look-ups.
 */
public interface FriendInviteView extends IView {
    void onInviteSuccess(FriendVoListDTO friend);
    void onMembersFound(List<FriendVoListDTO> members);
    void onMemberFoundById(FriendVoListDTO member);
}
