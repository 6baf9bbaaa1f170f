/*
 * Holds one member profile (ids, nickname, two image URLs and a member type) that Room stores in
 * the systemVo table. Android can also write it to a Parcel and rebuild it from one. writeToParcel
 * and the Parcel constructor must stay in step field by field, and CREATOR is what Android uses to
 * reach that constructor when the extra is read back.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table systemVo, one row per memberId. It is also passed between screens as a
 * Parcelable extra.
 */
@Entity(tableName = "systemVo")
public class SystemVoListBean implements Parcelable {

    @ColumnInfo(name = "accountId")
    private String accountId;
    @ColumnInfo(name = "nickName")
    private String nickName;
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;
    @ColumnInfo(name = "smallUrl")
    private String smallUrl;
    @ColumnInfo(name = "userId")
    private String userId;
    @ColumnInfo(name = "memberType")
    private int memberType;
    /**
     * No autoGenerate: the value comes from the server, and inserting a bean with a stored
     * memberId replaces that row.
     */
    @PrimaryKey
    @ColumnInfo(name = "memberId")
    private int memberId;

    /**
     * Android looks up this static field by name when unparcelling. newArray only sizes an empty
     * array and fills nothing.
     */
    public static final Creator<SystemVoListBean> CREATOR = new Creator<SystemVoListBean>() {
        @Override
        public SystemVoListBean createFromParcel(Parcel source) {
            return new SystemVoListBean(source);
        }

        @Override
        public SystemVoListBean[] newArray(int size) {
            return new SystemVoListBean[size];
        }
    };

    /**
     * Public no-argument constructor, so Room can build a row object and then fill the private
     * fields through the setters.
     */
    public SystemVoListBean() {
    }

    /**
     * Reads in the same order and with the same types as writeToParcel writes.
     */
    protected SystemVoListBean(Parcel in) {
        this.accountId = in.readString();
        this.nickName = in.readString();
        this.originalUrl = in.readString();
        this.smallUrl = in.readString();
        this.userId = in.readString();
        this.memberType = in.readInt();
        this.memberId = in.readInt();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written, five strings then two ints. Reordering or adding one here
        // without the same change in the Parcel constructor shifts every later read. A null string
        // survives the trip, since writeString accepts null and readString returns it.
        dest.writeString(this.accountId);
        dest.writeString(this.nickName);
        dest.writeString(this.originalUrl);
        dest.writeString(this.smallUrl);
        dest.writeString(this.userId);
        dest.writeInt(this.memberType);
        dest.writeInt(this.memberId);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
