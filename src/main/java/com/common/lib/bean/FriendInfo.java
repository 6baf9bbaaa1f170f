/*
 * Holds one chat contact entry: the contact's profile (nickname, sex, avatars, remark name, VIP
 * level), its friend status and type, and the latest conversation state (last message, its time in
 * updatedAt, unread count and message type). fastjson fills the nickName field from the JSON key
 * "nickname", and code reads and writes it through getNickname and setNickname. Parcel support
 * writes sixteen values in a fixed sequence, and the Parcel constructor and readFromParcel read
 * them back in that same sequence.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class FriendInfo implements Parcelable {

    public static final String UPDATECHAT = "updateChat";
    private int memberId;

    private String accountId;
    /**
     * Maps the JSON key "nickname", with a lower-case n, onto this field, so parsed payloads fill
     * it even though the key and the field name differ in case.
     */
    @JSONField(name = "nickname")
    private String nickName;
    private String message;
    /**
     * 某个会话有未读消息的条数
     */
    private int unReadCount;

    /**
     * 0.未知  1.关注   2.朋友   -1.拉黑
     */
    private int friendStatus;

    private int sex;



    private String originalUrl;

    private String ownerId;

    private String userId;

    /**
     * 最后一条消息的 消息--->时间
     */
    private long updatedAt;

    /**
     * An integer id kept apart from memberId. getId/setId and get_id/set_id all read and write
     * this one field.
     */
    private int _id;

    private String smallUrl;



    private int messageType;

    private int friendType;

    private int vipLevel;

    private String remarkName;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public FriendInfo() {
    }

    /**
     * Reads the sixteen values in the order writeToParcel writes them: _id first, then the strings
     * ownerId, userId and message, then the long updatedAt, and so on. Parcel carries no field
     * names, so this order is the only link between the two methods.
     */
    protected FriendInfo(Parcel in) {
        this._id = in.readInt();
        this.ownerId     = in.readString();
        this.userId     = in.readString();
        this.message     = in.readString();
        this.updatedAt = in.readLong();
        this.accountId = in.readString();
        this.nickName = in.readString();
        this.sex = in.readInt();
        this.originalUrl = in.readString();
        this.smallUrl = in.readString();
        this.remarkName = in.readString();
        this.friendType= in.readInt();
        this.vipLevel= in.readInt();
        this.friendStatus= in.readInt();
        this.unReadCount= in.readInt();
        this.messageType= in.readInt();

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }



    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * This accessor pair uses a lower-case n, which matches the JSON key on the field rather than
     * the field name.
     */
    public String getNickname() {
        return this.nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }


    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }



    public String getSmallUrl() {
        return this.smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }



    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    @NonNull
    public int getId() {
        return this._id;
    }

    public void setId(@NonNull final int id) {
        this._id = id;
    }





    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // updatedAt is written with writeLong because it is a long. Reading it back with readInt
        // would shift every later field by four bytes. Keep this whole sequence in step with the
        // Parcel constructor and readFromParcel.
        dest.writeInt(this._id);
        dest.writeString(this.ownerId);
        dest.writeString(this.userId);
        dest.writeString(this.message);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.accountId);
        dest.writeString(this.nickName);
        dest.writeInt(this.sex);
        dest.writeString(this.originalUrl);
        dest.writeString(this.smallUrl);
        dest.writeString(this.remarkName);
        dest.writeInt(this.friendType);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.friendStatus);
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.messageType);
    }

    /**
     * Refills this instance in place, in the same order as the Parcel constructor, so an existing
     * object can be reused instead of creating a new one through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this._id = source.readInt();
        this.ownerId = source.readString();
        this.userId = source.readString();
        this.message = source.readString();
        this.updatedAt = source.readLong();
        this.accountId = source.readString();
        this.nickName = source.readString();
        this.sex = source.readInt();
        this.originalUrl = source.readString();
        this.smallUrl = source.readString();
        this.remarkName = source.readString();
        this.friendType = source.readInt();
        this.vipLevel = source.readInt();
        this.friendStatus = source.readInt();
        this.unReadCount = source.readInt();
        this.messageType = source.readInt();

    }


    /**
     * Parcel and Intent code look up this public static field by name to rebuild FriendInfo
     * objects and arrays.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    /**
     * These codes are the values that friendStatus takes according to its field comment. The class
     * itself never compares against them.
     */
    public static final int STATUS_ATTENTION = 1;   //关注
    public static final int STATUS_BLACKLIST = -1;  //拉黑
    public static final int STATUS_FRIEND = 2;//朋友
    public static final int STATUS_UNKNOW = 0;  //未知


}
