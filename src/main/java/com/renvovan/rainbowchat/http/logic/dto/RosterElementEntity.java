/*
 * A serializable user record with plain accessors, plus a class-wide list of java.util.Observer
 * listeners for online status. online and offline set this instance's liveStatus and then tell
 * every registered observer, passing a String array of uid, "1" or "0", and device type. Observers
 * are added and removed through static methods. They are called outside the lock, on a snapshot of
 * the list, so one can unregister itself while being notified. Two helper getters derive the
 * display name and the sex from the raw fields.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observer;

/**
 * 好友/用户信息实体（好友列表的一项，也用于当前登录用户的本地信息）.
 */
public class RosterElementEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 在线状态：离线 */
    public static final int LIVE_STATUS_OFFLINE = 0;
    /** 在线状态：在线 */
    public static final int LIVE_STATUS_ONLINE = 1;

    /** 好友在线状态变化的观察者：通知数据为 String[]{uid, "1"在线/"0"离线, 设备类型}. */
    private static final ArrayList<Observer> liveStatusChangeObs = new ArrayList<>();

    private String user_uid;
    private String user_mail;
    private String nickname;
    /** "1" 男，"0" 女 */
    private String user_sex;
    private String register_time;
    private String latest_login_time;
    private String userAvatarFileName;
    private String whatsUp;
    private String userDesc;
    private String maxFriend;
    private String friendRemark;
    private String friendMobileNum;
    private String friendMoreDesc;
    private String token;
    private String ex1;
    private String ex10;
    /**
     * New entities start offline until online is called.
     */
    private int liveStatus = LIVE_STATUS_OFFLINE;

    /**
     * The observer list is static, so it is shared by all instances and is not part of the
     * serialized state; an observer hears every entity's changes until it is removed. Null and
     * duplicate observers are ignored, so each one is called once per change.
     */
    public static void addLiveStatusChangeObs(Observer obs) {
        synchronized (liveStatusChangeObs) {
            if (obs != null && !liveStatusChangeObs.contains(obs)) {
                liveStatusChangeObs.add(obs);
            }
        }
    }

    public static void removeLiveStatusChangeObs(Observer obs) {
        synchronized (liveStatusChangeObs) {
            // Removing an observer that was never added does nothing.
            liveStatusChangeObs.remove(obs);
        }
    }

    private void notifyLiveStatusChanged(String status, String deviceType) {
        ArrayList<Observer> copy;
        synchronized (liveStatusChangeObs) {
            // Copying under the lock and calling outside it lets an observer add or remove
            // observers during update without a ConcurrentModificationException, and keeps the
            // lock free while callbacks run.
            copy = new ArrayList<>(liveStatusChangeObs);
        }
        for (Observer o : copy) {
            // The Observable argument is null, so observers must read everything from the array,
            // whose first element is this entity's uid at the time of the call.
            o.update(null, new String[]{user_uid, status, deviceType});
        }
    }

    /** 标记为在线并通知观察者. */
    public void online(String deviceType) {
        // The status is set before observers are called, so isOnline already returns true inside
        // their update.
        liveStatus = LIVE_STATUS_ONLINE;
        notifyLiveStatusChanged("1", deviceType);
    }

    /** 标记为离线并通知观察者. */
    public void offline() {
        liveStatus = LIVE_STATUS_OFFLINE;
        // The device type is sent as null when going offline.
        notifyLiveStatusChanged("0", null);
    }

    /** 0 离线，1 在线. */
    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isOnline() {
        return liveStatus == LIVE_STATUS_ONLINE;
    }

    public boolean isMan() {
        // Only "1" counts as male; "0", null or any other value gives false.
        return "1".equals(user_sex);
    }

    /** 有备注时显示备注，否则显示昵称. */
    public String getNickNameWithRemark() {
        // A remark of only spaces falls back to the nickname: remark "  " with nickname "Tom"
        // gives "Tom". A non-blank remark is returned untrimmed, and with no remark a null
        // nickname is returned as null.
        return (friendRemark != null && friendRemark.trim().length() > 0) ? friendRemark : nickname;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getUser_mail() {
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getLatest_login_time() {
        return latest_login_time;
    }

    public void setLatest_login_time(String latest_login_time) {
        this.latest_login_time = latest_login_time;
    }

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public String getWhatsUp() {
        return whatsUp;
    }

    public void setWhatsUp(String whatsUp) {
        this.whatsUp = whatsUp;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getMaxFriend() {
        return maxFriend;
    }

    public void setMaxFriend(String maxFriend) {
        this.maxFriend = maxFriend;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getFriendMobileNum() {
        return friendMobileNum;
    }

    public void setFriendMobileNum(String friendMobileNum) {
        this.friendMobileNum = friendMobileNum;
    }

    public String getFriendMoreDesc() {
        return friendMoreDesc;
    }

    public void setFriendMoreDesc(String friendMoreDesc) {
        this.friendMoreDesc = friendMoreDesc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEx1() {
        return ex1;
    }

    public void setEx1(String ex1) {
        this.ex1 = ex1;
    }

    public String getEx10() {
        return ex10;
    }

    public void setEx10(String ex10) {
        this.ex10 = ex10;
    }
}
