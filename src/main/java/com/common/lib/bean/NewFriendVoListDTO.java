/*
 * Room entity for rows of the "newFriendAble" table, keyed by memberId, that is also Parcelable so
 * a row can travel between Android components. writeToParcel, the protected Parcel constructor and
 * readFromParcel each walk the same seventeen fields in one fixed order. CREATOR hands
 * unparcelling to that constructor. The remaining methods are plain getters and setters that store
 * and return values unchanged.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "newFriendAble")
public class NewFriendVoListDTO implements Parcelable {

    @PrimaryKey
    @ColumnInfo(name = "memberId")
    private int memberId;
    @ColumnInfo(name = "accountId")
    private String accountId;

    @ColumnInfo(name = "userId")
    private String userId;
    @ColumnInfo(name = "nickName")
    private String nickName;
    @ColumnInfo(name = "sex")
    private int sex;
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;
    @ColumnInfo(name = "smallUrl")
    private String smallUrl;
    @ColumnInfo(name = "countryId")
    private int countryId;
    @ColumnInfo(name = "provinceId")
    private int provinceId;
    @ColumnInfo(name = "cityId")
    private int cityId;
    @ColumnInfo(name = "signature")
    private String signature;
    @ColumnInfo(name = "remarkName")
    private String remarkName;
    @ColumnInfo(name = "friendType")
    private int friendType;
    @ColumnInfo(name = "vipLevel")
    private int vipLevel;
    @ColumnInfo(name = "timestamp")
    private long timestamp;
    @ColumnInfo(name = "isRead")
    private int isRead;
    /**
     * Room keeps this as a boolean column, and the parcel carries it as a single byte: 1 for true
     * and 0 for false.
     */
    @ColumnInfo(name = "check")
    private boolean check;

    /**
     * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of the given size whose slots are all null.
     */
    public static final Creator<NewFriendVoListDTO> CREATOR = new Creator<NewFriendVoListDTO>() {
        @Override
        public NewFriendVoListDTO createFromParcel(Parcel source) {
            return new NewFriendVoListDTO(source);
        }

        @Override
        public NewFriendVoListDTO[] newArray(int size) {
            return new NewFriendVoListDTO[size];
        }
    };

    /**
     * Gives Room and callers an empty instance to fill through the setters; every field starts at
     * null, 0 or false.
     */
    public NewFriendVoListDTO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. If a field is added, removed or moved in
     * one of the two, it must change in the other at the same spot, or every later read takes
     * bytes meant for another field; for example, reading sex before nickName would turn string
     * data into an int.
     */
    protected NewFriendVoListDTO(Parcel in) {
        this.memberId = in.readInt();
        this.accountId = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.sex = in.readInt();
        this.originalUrl = in.readString();
        this.smallUrl = in.readString();
        this.countryId = in.readInt();
        this.provinceId = in.readInt();
        this.cityId = in.readInt();
        this.signature = in.readString();
        this.remarkName = in.readString();
        this.friendType = in.readInt();
        this.vipLevel = in.readInt();
        this.timestamp = in.readLong();
        this.isRead = in.readInt();
        // Any non-zero byte counts as true, matching the 1 or 0 written at the end of
        // writeToParcel.
        this.check = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero tells the parcel system that the parcel holds no file descriptors or other special
        // objects.
        return 0;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getFriendType() {
        return friendType;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Fills an existing instance from a parcel in the same order as the constructor, overwriting
     * all seventeen fields. CREATOR does not call it, so it only runs when a caller invokes it
     * directly.
     */
    public void readFromParcel(Parcel source) {
        this.memberId = source.readInt();
        this.accountId = source.readString();
        this.userId = source.readString();
        this.nickName = source.readString();
        this.sex = source.readInt();
        this.originalUrl = source.readString();
        this.smallUrl = source.readString();
        this.countryId = source.readInt();
        this.provinceId = source.readInt();
        this.cityId = source.readInt();
        this.signature = source.readString();
        this.remarkName = source.readString();
        this.friendType = source.readInt();
        this.vipLevel = source.readInt();
        this.timestamp = source.readLong();
        this.isRead = source.readInt();
        this.check = source.readByte() != 0;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The flags argument is not used; the write order here is the contract both read paths depend
     * on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.memberId);
        dest.writeString(this.accountId);
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeInt(this.sex);
        dest.writeString(this.originalUrl);
        dest.writeString(this.smallUrl);
        dest.writeInt(this.countryId);
        dest.writeInt(this.provinceId);
        dest.writeInt(this.cityId);
        dest.writeString(this.signature);
        dest.writeString(this.remarkName);
        dest.writeInt(this.friendType);
        dest.writeInt(this.vipLevel);
        // timestamp is written as a long and must be read with readLong; reading it as an int
        // would leave half of it to be read as isRead.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.isRead);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }
}
