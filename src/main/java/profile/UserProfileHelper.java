package profile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.List;

import router.RouteNavigator;

/**
 * Opens a user's profile page (friend info, or the add-friend page for strangers, which is the same
 * screen) for the user uid (= member id); groupId, when given, is the group the user was found in.
 * An instance looks a user up on the server first (queryUserInfo: by account id, or by phone/e-mail
 * keyword) and opens the found user's page.
 */
public final class UserProfileHelper {

    private static final String TAG = "UserProfileHelper";

    private final Activity activity;

    public UserProfileHelper(Activity activity) {
        this.activity = activity;
    }

    public static void openUserProfile(Context context, String uid, String groupId) {
        int memberId;
        try {
            memberId = Integer.parseInt(uid == null ? "" : uid.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "not a member id: " + uid);
            return;
        }
        RouteNavigator.PostcardBuilder route = RouteNavigator.getInstance().build("/live/addressbook_information")
                .withInt("memberId", memberId)
                .withString("userId", uid);
        if (groupId != null) {
            try {
                route.withInt("groupId", Integer.parseInt(groupId)).withBoolean("isGroup", true);
            } catch (NumberFormatException ignore) {
                // not a group id
            }
        }
        route.navigation(context);
    }

    /** Finds the user (by keyword when byKeyword, else by account id) and opens the first one found. */
    public void queryUserInfo(boolean byKeyword, String keyword, String accountId) {
        if (byKeyword) {
            HttpMethods.Companion.getInstance().findMember(keyword, new HttpObserver<>(new HttpListener<List<FriendVoListDTO>>() {
                @Override
                public void onSuccess(List<FriendVoListDTO> found, String msg) {
                    open(found == null || found.isEmpty() ? null : found.get(0));
                }

                @Override
                public void connectError(Throwable e) {
                    notFound();
                }

                @Override
                public void dataError(int errCode, String msg) {
                    notFound();
                }
            }, null));
        } else {
            HttpMethods.Companion.getInstance().findUserId(accountId, new HttpObserver<>(new HttpListener<FriendVoListDTO>() {
                @Override
                public void onSuccess(FriendVoListDTO found, String msg) {
                    open(found);
                }

                @Override
                public void connectError(Throwable e) {
                    notFound();
                }

                @Override
                public void dataError(int errCode, String msg) {
                    notFound();
                }
            }, null));
        }
    }

    private void open(FriendVoListDTO user) {
        if (user == null) {
            notFound();
        } else {
            openUserProfile(activity, String.valueOf(user.getMemberId()), null);
        }
    }

    private void notFound() {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "没有找到该用户", Toast.LENGTH_SHORT).show();
        }
    }
}
