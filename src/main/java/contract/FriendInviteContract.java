package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Invites friends and looks members up.
 */
public interface FriendInviteContract extends IPresenter {
    void addFriend(int id, int type, String sign, String phone);
    void findMember(String msisdn);
    void findMemberId(int memberId);
}
