package roster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.FriendVoListDTO;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;

import router.RouteNavigator;

/**
 * The app's version, and the glue between the account the API server returns (CompleteInfoBean, friends
 * as FriendVoListDTO) and the IM side, which knows users as RosterElementEntity (uid = member id): the
 * logged-in account becomes the IM manager's local user, and friends/contacts are converted for the chat
 * screens. enterMain opens the post-login data load as a new task once login is done.
 */
public final class AppVersion {

    private static final String TAG = "AppVersion";

    private AppVersion() {
    }

    private static PackageInfo packageInfo() {
        try {
            Application app = MyApplicationUtils.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            Log.w(TAG, "no package info", e);
            return null;
        }
    }

    /** The app's versionCode (0 if unknown). */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The app's versionName ("" if unknown). */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * After a login: opens the first data load (contacts, groups, settings), which then opens the main screen,
     * as a fresh task, and closes the calling screen (as the SMS-code login does).
     */
    public static void enterMain(Activity activity) {
        RouteNavigator.getInstance().build("/app/LoadDataActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
        activity.finish();
    }

    /** The logged-in account as the IM user entity (uid = member id, token for the IM login). */
    public static RosterElementEntity toRosterElementEntity(CompleteInfoBean info) {
        RosterElementEntity re = new RosterElementEntity();
        re.setUser_uid(String.valueOf(info.getMemberId()));
        re.setNickname(info.getNickName());
        re.setUser_sex(String.valueOf(info.getSex()));
        re.setUserAvatarFileName(info.getSmallUrl());
        re.setWhatsUp(info.getSignature());
        re.setFriendMobileNum(info.getTelephone());
        re.setToken(info.getToken());
        // the friend limit of the account's VIP level, from the app's config (the older friend screens read it)
        ConfigBean config = DataManager.Companion.getInstance().getAppConfig();
        if (config != null && config.getVipLevelVoList() != null) {
            for (ConfigBean.VipLevelVoListDTO level : config.getVipLevelVoList()) {
                if (level.getVipLevel() == info.getVipLevel()) {
                    re.setMaxFriend(String.valueOf(level.getFriendCount()));
                }
            }
        }
        return re;
    }

    /**
     * Makes the logged-in account the IM manager's local user, so the chat code (which reads the local user
     * for its uid and token) works for this account. Null info (not logged in) clears it.
     */
    public static void bindUser(Context context, CompleteInfoBean info) {
        RosterElementEntity re = info == null ? null : toRosterElementEntity(info);
        MyApplication.from(context).getImManager().setLocalUserInfo(re);
    }

    /** A friend as the IM user entity the chat screens and notifications work with. */
    public static RosterElementEntity toRosterElementEntity(Context context, FriendVoListDTO friend) {
        RosterElementEntity re = new RosterElementEntity();
        re.setUser_uid(String.valueOf(friend.getMemberId()));
        re.setNickname(friend.getNickName());
        re.setFriendRemark(friend.getRemarkName());
        re.setUser_sex(String.valueOf(friend.getSex()));
        re.setUserAvatarFileName(friend.getSmallUrl());
        re.setWhatsUp(friend.getSignature());
        return re;
    }

    /** A contact card (uid, nickname, avatar) as the IM user entity. */
    public static RosterElementEntity toRosterElementEntity(Context context, ContactMeta contact) {
        RosterElementEntity re = new RosterElementEntity();
        re.setUser_uid(contact.getUid());
        re.setNickname(contact.getNickName());
        re.setUserAvatarFileName(contact.getImageUrl());
        return re;
    }
}
