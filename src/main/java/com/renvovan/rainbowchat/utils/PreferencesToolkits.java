/*
 * Stores app settings and small per-user state in one private SharedPreferences file. Most values
 * go through the put/get helpers at the bottom, which prefix each key with the current IM user's
 * uid, or an empty string when nobody is logged in, so the same setting is kept separately for
 * each account. The group helpers also append a group id to the key. Login info,
 * remember-password, login status and the user-loaded flag skip the uid prefix. Every write uses
 * commit, so it is done synchronously before the method returns.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.common.reflect.TypeToken;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;

import java.util.ArrayList;

public class PreferencesToolkits
{
    private final static String TAG = PreferencesToolkits.class.getSimpleName();
    /********************************************/
    // 上次登录信息
    private static final String LAST_LOGIN_INFO_KEY = "__app_l_n__";
    /********************************************/
    // 最近一次联系人列表刷新时间的持久化
    private static final String LATEST_FRIENDS_FRESH_TIMESTAMP_KEY = "__l_f_r_t__";
    /********************************************/
    // 黑名单存放的持久化
    private static final String BLACKLIST = "__g_m_t__black";
    /********************************************/
    // 个人偏好设置的信息
    private static final String PERSONAL_PREFS = "prf_";
    /********************************************/
    // 用户是否已载入的标记
    private static final String USER_LOADED = "user_load";
    /********************************************/
    // app声音开关
    private static final String APP_SOUND_SET_FLAG_KEY = "__app_m_t__";
    // 群通知免打扰
    private static final String GROUP_NOTIFY_SET_FLAG_KEY = "__g_m_t__";
    // 群聊置顶
    private static final String GROUP_NOTIFY_SET_FLAG_KEY_TOP = "__g_m_t__top";
    // 群通知是否接收
    private static final String GROUP_NOTIFY_IS_SHOWN_KEY = "__g_i_s_n__";
    // 群聊显示成员昵称
    private static final String GROUP_SHOW_NICKNAME_KEY = "__g_s_n__";
    // 最近一条群消息
    private static final String LAST_GROUP_MESSAGE_KEY = "__l_g_m__";
    // 登录状态
    private static final String LOGIN_STATUS_KEY = "__l_s__";
    // 记住密码
    private static final String REMEMBER_PASSWORD_KEY = "__r_p__";
    // 好友请求最近查看时间
    private static final String FRIEND_REQ_LAST_READ_TIME_KEY = "__f_r_l_r_t__";

    // ==================================================================================== 个人偏好设置相关
    public static void setPersonalPrefs(Context context, String data)
    {
        DataManager dataManager = DataManager.Companion.getInstance();


        // The final key carries both ids: with uid "100" and memberId 7 it is "100prf_7". Nothing
        // is saved when DataManager has no own info.
        if (dataManager.getMyInfo() != null) {
            PreferencesToolkits.putString(context, PERSONAL_PREFS + dataManager.getMyInfo().getMemberId(), data);
        }
    }
    public static String getBlackList(Context context){
        // Returns the stored JSON text as is, or "" when nothing was saved for this uid.
        return PreferencesToolkits.getString2(context, BLACKLIST, "");
    }
    public static boolean isInBlackList(Context context, int uid){
        String blackListStr=getBlackList(context);
        if(!TextUtils.isEmpty(blackListStr)){
            // The stored text is a JSON array of member ids, for example "[3,8]", and the array is
            // scanned linearly: uid 8 returns true and uid 5 returns false.
            ArrayList<Integer> blackList = GsonUtils.fromJson(blackListStr,new TypeToken<ArrayList<Integer>>(){}.getType());
            for(Integer memberId:blackList){
                if(memberId==uid){
                    return true;
                }
            }
        }
        return false;
    }
    public static String getPersonalPrefs(Context context)
    {
        DataManager dataManager = DataManager.Companion.getInstance();



        if (dataManager.getMyInfo() != null) {
            // Uses the same uid-plus-memberId key as setPersonalPrefs, and returns "" when nothing
            // was stored.
            return PreferencesToolkits.getString2(context, PERSONAL_PREFS + dataManager.getMyInfo().getMemberId(), "");
        }

        return "";
    }

    /**
     * 设置用户是否载入的状态标记
     */
    public static void setUserLoaded(Context context, boolean loaded)
    {
        DataManager dataManager = DataManager.Companion.getInstance();

        if (dataManager.getMyInfo() != null) {
            // This key uses memberId only, with no uid prefix, for example "user_load7".
            String key = USER_LOADED +dataManager.getMyInfo().getMemberId();
            SharedPreferences.Editor editor = getPreferences(context, true).edit();
            editor.putBoolean(key, loaded);
            editor.commit(); // write
        }
    }

    /**
     * 获取用户是否载入的状态标记
     */
    public static boolean isUserLoaded(Context context)
    {
        DataManager dataManager = DataManager.Companion.getInstance();


        if (dataManager.getMyInfo() != null) {
            String key = USER_LOADED + dataManager.getMyInfo().getMemberId();
            // Defaults to false, both for a member never marked and when no own info is available.
            return getPreferences(context, false).getBoolean(key, false);
        }

        return false;
    }

    // ==================================================================================== app声音开关
    public static void setAppSoundEnabled(Context context, boolean enabled)
    {
        putBoolean(context, APP_SOUND_SET_FLAG_KEY, enabled);
    }

    public static boolean isAppSoundEnabled(Context context)
    {
        // Sound counts as on until it is explicitly turned off.
        return getBoolean2(context, APP_SOUND_SET_FLAG_KEY, true);
    }

    /**
     * 获取groupId的群通知免打扰状态，true-有新消息有提示，false-有新消息没有提示（已开启免打扰）
     * @param context
     * @param groupId
     * @return
     */
    public static boolean isGroupMuted(Context context, String groupId){
        // A group that has never been set counts as prompting (true).
        return getBoolean2(context, GROUP_NOTIFY_SET_FLAG_KEY + groupId, true);
    }
    /**
     * 获取groupId的群聊置顶状态
     * @param context
     * @param groupId
     * @return
     */
    public static boolean isConversationTop(Context context, String groupId){
        // A group that was never pinned reads as not on top. The key is the uid, then
        // "__g_m_t__top", then the group id.
        return getBoolean2(context, GROUP_NOTIFY_SET_FLAG_KEY_TOP + groupId, false);
    }

    /**
     * 设置groupId的群通知免打扰状态
     * @param context
     * @param isMute true-有新消息有提示，false-有新消息没有提示（已开启免打扰）
     * @param groupId
     */
    public static void setGroupMuted(Context context, boolean isMute, String groupId){
        putBoolean(context, GROUP_NOTIFY_SET_FLAG_KEY + groupId, isMute);

    }
    public static void setGroupTopped(Context context, boolean isTopped, String groupId){
        putBoolean(context, GROUP_NOTIFY_SET_FLAG_KEY_TOP + groupId, isTopped);

    }
    /**
     * 获取groupId的群通知是否接收状态值
     */
    public static boolean isGroupNotificationEnabled(Context context, String groupId){
        // Group notifications count as received until explicitly turned off.
        return getBoolean2(context, GROUP_NOTIFY_IS_SHOWN_KEY + groupId, true);
    }

    /**
     * 设置groupId的群通知是否接收状态值
     */
    public static void setGroupNotifyEnabled(Context context, boolean value, String groupId){
        putBoolean(context, GROUP_NOTIFY_IS_SHOWN_KEY + groupId, value);
        Log.d(TAG, "............. 正在设置 "+GROUP_NOTIFY_IS_SHOWN_KEY+groupId+"的值："+value);
    }

    public static void setAutoLogin(Context context ,  boolean autoLogin){
        try
        {
            // Reads the saved login info, flips its autoLogin flag and writes it back. When
            // nothing was saved, null is written again and the key stays empty. Any exception is
            // only logged.
            LoginInfoToSave lastLoginInfo = PreferencesToolkits.getLoginInfo(context);
            if(lastLoginInfo!=null){
                lastLoginInfo.setAutoLogin(autoLogin);
            }
            PreferencesToolkits.saveLoginInfo(context,lastLoginInfo);

        }catch (Exception e){
            Log.w(TAG, e);
        }
    }

    /** 群聊中是否显示成员昵称（默认显示）. */
    public static boolean isGroupShowNickname(Context context, String groupId){
        // Member nicknames are shown unless turned off for that group.
        return getBoolean2(context, GROUP_SHOW_NICKNAME_KEY + groupId, true);
    }

    public static void setGroupShowNickname(Context context, boolean show, String groupId){
        putBoolean(context, GROUP_SHOW_NICKNAME_KEY + groupId, show);
    }

    /** 最近一条群消息（JSON），用于重连后从它之后拉取群消息. */
    public static String getLastGroupMessage(Context context){
        // Returns null until a group message has been saved for the current uid.
        return getString2(context, LAST_GROUP_MESSAGE_KEY, null);
    }

    public static void saveLastGroupMessage(Context context, String messageJson){
        putString(context, LAST_GROUP_MESSAGE_KEY, messageJson);
    }

    /** 记录是否处于已登录状态（被踢下线等情况下置为false）. */
    public static void setLoginStatus(Context context, boolean loggedIn){
        // The key has no uid prefix, so one flag is shared by all accounts on the device.
        getPreferences(context, true).edit().putBoolean(LOGIN_STATUS_KEY, loggedIn).commit();
    }

    /** 是否记住密码（与账号无关）. */
    public static boolean isRememberPassword(Context context){
        // This flag is also unprefixed and defaults to false.
        return getPreferences(context, false).getBoolean(REMEMBER_PASSWORD_KEY, false);
    }

    public static void setRememberPassword(Context context, boolean remember){
        getPreferences(context, true).edit().putBoolean(REMEMBER_PASSWORD_KEY, remember).commit();
    }

    /** 最近一次查看好友请求列表的时间（之后的请求算作未读）. */
    public static long getFriendReqLastReadTime(Context context){
        // With the default 0, every friend request timestamp is later than the last read time, so
        // all requests count as unread until a time is stored.
        return getLong2(context, FRIEND_REQ_LAST_READ_TIME_KEY, 0);
    }

    public static void setFriendReqLastReadTime(Context context, long time){
        putLong(context, FRIEND_REQ_LAST_READ_TIME_KEY, time);
    }

    // ==================================================================================== 黑名单
    public static void setBlackList(Context context ,String blackList){
        PreferencesToolkits.putString(context,BLACKLIST,blackList);

    }

    // ==================================================================================== 用户登录信息
    public static void saveLoginInfo(Context context, LoginInfoToSave loginInfo)
    {
        // 保存登录信息
        SharedPreferences.Editor editor = getPreferences(context, true).edit();
        // Writing null removes the key, so getLoginInfo returns null afterwards.
        editor.putString(LAST_LOGIN_INFO_KEY, loginInfo == null ? null : LoginInfoToSave.toJSON(loginInfo));
        editor.commit(); // write
    }

    public static LoginInfoToSave getLoginInfo(Context context)
    {
        // Stored without a uid prefix, so this reads the last login of any account.
        String lastLoginInfoJSON = getPreferences(context, true).getString(LAST_LOGIN_INFO_KEY , null);
        return lastLoginInfoJSON != null ? LoginInfoToSave.fromJSON(lastLoginInfoJSON) : null;
    }

    // ==================================================================================== 以当前用户uid为key前缀的存取方法

    public static void putLong(Context context, String key , long value){
        SharedPreferences.Editor editor = getPreferences(context, true).edit();
        // With uid "100", key "__l_f_r_t__" is stored as "100__l_f_r_t__". While logged out the
        // prefix is empty, so those values are invisible once a user logs in.
        editor.putLong(PreferencesToolkits.getCurrentUserUid() + key, value);
        editor.commit(); // write
    }

    /***
     * 从preferences中取出一个long值，key会加上当前登录用户的uid作为前缀，
     * 用户未登录时前缀为空串。
     *
     * @param context
     * @param key
     * @param defailtValue 默认值
     * @return
     */
    public static long getLong2(Context context, String key, long defailtValue){
        return getPreferences(context, false).getLong(PreferencesToolkits.getCurrentUserUid()+key, defailtValue);
    }

    public static void setLastRefreshTime(Context context, long time){
        // 将最新的联系人列表刷新时间戳存放于sharedPreferences里
        putLong(context, LATEST_FRIENDS_FRESH_TIMESTAMP_KEY, time);
        Log.d(TAG, "............. 正在设置 "+LATEST_FRIENDS_FRESH_TIMESTAMP_KEY+"的值："+time);
    }

    public static long getLastRefreshTime(Context context){
        // Returns 0 when the contact list has never been refreshed under this uid.
        return getLong2(context, LATEST_FRIENDS_FRESH_TIMESTAMP_KEY, 0);
    }

    public static void putString(Context context, String key , String value){
        SharedPreferences.Editor editor = getPreferences(context, true).edit();
        editor.putString(PreferencesToolkits.getCurrentUserUid() + key, value);
        editor.commit(); // write
    }

    /***
     * 从preferences中取出一个String值，key会加上当前登录用户的uid作为前缀，
     * 用户未登录时前缀为空串。
     *
     * @param context
     * @param key
     * @param defaultValue 默认值
     * @return
     */
    public static String getString2(Context context, String key, String defaultValue){
        return getPreferences(context, false).getString(PreferencesToolkits.getCurrentUserUid()+key, defaultValue);
    }

    public static void putBoolean(Context context, String key , boolean value){
        SharedPreferences.Editor editor = getPreferences(context, true).edit();
        editor.putBoolean(PreferencesToolkits.getCurrentUserUid() + key, value);
        editor.commit(); // write
    }

    /***
     * 从preferences中取出一个boolean值，key会加上当前登录用户的uid作为前缀，
     * 用户未登录时前缀为空串。
     *
     * @param context
     * @param key
     * @param defaultValue 默认值
     * @return
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultValue){
        return getPreferences(context, false).getBoolean(PreferencesToolkits.getCurrentUserUid()+key, defaultValue);
    }

    /**
     * 返回本app使用的sharedPreferences.
     */
    public static SharedPreferences getPreferences(Context context, boolean needLogin){
        // Every caller gets the same private file; the needLogin flag does not change which file
        // is opened.
        return context.getSharedPreferences("__sharedpreferences__", Context.MODE_PRIVATE);
    }

    /**
     * 当前登录用户的uid，未登录时返回空串.
     */
    private static String getCurrentUserUid(){
        MyApplication myApp = MyApplication.getInstance();
        RosterElementEntity currentUser = myApp.getImManager().getLocalUserInfo();
        // An empty string rather than null keeps the concatenated keys from starting with "null".
        return currentUser != null ? currentUser.getUser_uid() : "";
    }
}
