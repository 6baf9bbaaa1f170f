/*
 * Describes one friend both as a Room entity in table friendAble, keyed by memberId, and as a
 * Parcelable. Room maps each annotated field to the column named in @ColumnInfo, and
 * circleUrlVoList is marked @Ignore, so it is never stored. Parcel support writes nineteen values
 * in a fixed sequence, and the Parcel constructor and readFromParcel read them back. letter,
 * selected, address and circleUrlVoList are not in that sequence. getNickNameWithRemark chooses
 * which name to display.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

//功能描述： 好友包含的字段

@Entity(tableName = "friendAble")
public class FriendVoListDTO implements Parcelable {


    /**
     * Has no column annotation and no parcel entry, so its value is lost when the object passes
     * through a Parcel.
     */
    String letter;

    /**
     * Starts false and is not parcelled, so a copy rebuilt by CREATOR is always unselected.
     */
    private boolean selected = false;

    /**
     * 空间背景图集合
     */
    @Ignore
    private List<InforDynamic> circleUrlVoList;

    @ColumnInfo(name = "sex")
    private int sex;


    /**
     * 空间卡地址
     */
    @ColumnInfo(name = "address")
    private String address;

    /**
     * 用户头像--小图
     */
    @ColumnInfo(name = "smallUrl")
    private String smallUrl;

    /**
     * 用户头像--大图
     */
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;

    @ColumnInfo(name = "nickName")
    private String nickName;

    /**
     * 会员id
     */
    @ColumnInfo(name = "memberId")
    @PrimaryKey
    private int memberId;

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "accountId")
    private String accountId;

    @ColumnInfo(name = "birthday")
    private String birthday;

    @ColumnInfo(name = "countryId")
    private int countryId;

    @ColumnInfo(name = "provinceId")
    private int provinceId;

    @ColumnInfo(name = "cityId")
    private int cityId;


    @ColumnInfo(name = "signature")
    private String signature;

    @ColumnInfo(name = "friendType")
    private int friendType;
    @ColumnInfo(name = "friendStats")
    private int friendStats;
    @ColumnInfo(name = "adminType")
    private int adminType;
    @ColumnInfo(name = "black")
    private int black;
    /**
     * Stored in a column named check. In the parcel it is written as one byte: 1 for true and 0
     * for false.
     */
    @ColumnInfo(name = "check")
    private boolean check;

    /**
     * 备注名称
     */
    @ColumnInfo(name = "remarkName")
    private String remarkName;

    /**
     * vip 等级
     */
    @ColumnInfo(name = "vipLevel")
    private int vipLevel;

    /**
     * address is a Room column but is not parcelled, so a copy rebuilt from a Parcel returns null
     * here.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public FriendVoListDTO() {
    }

    /**
     * Reads the nineteen values in the order writeToParcel writes them. The boolean check is read
     * as a byte, where any non-zero byte means true, and it is followed by black, adminType and
     * friendStats.
     */
    protected FriendVoListDTO(Parcel in) {
        this.memberId = in.readInt();
        this.birthday = in.readString();
        this.accountId = in.readString();
        this.userId = in.readString();
        this.nickName     = in.readString();
        this.sex = in.readInt();
        this.originalUrl = in.readString();
        this.smallUrl = in.readString();
        this.countryId = in.readInt();
        this.provinceId = in.readInt();
        this.cityId = in.readInt();
        this.signature = in.readString();
        this.remarkName = in.readString();
        this.friendType = in.readInt();
        this.vipLevel= in.readInt();
        this.check = in.readByte() != 0;
        this.black = in.readInt();
        this.adminType = in.readInt();
        this.friendStats = in.readInt();
    }

    /**
     * Parcel and Intent code look up this public static field by name to rebuild instances and
     * arrays, including the list inside FriendsAllBean.
     */
    public static final Creator<FriendVoListDTO> CREATOR = new Creator<FriendVoListDTO>() {
        @Override
        public FriendVoListDTO createFromParcel(Parcel in) {
            return new FriendVoListDTO(in);
        }

        @Override
        public FriendVoListDTO[] newArray(int size) {
            return new FriendVoListDTO[size];
        }
    };

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    /**
     * This list is neither stored by Room nor parcelled. It holds whatever setCircleUrlVoList last
     * stored and is null until then.
     */
    public List<InforDynamic> getCircleUrlVoList() {
        return circleUrlVoList;
    }

    public void setCircleUrlVoList(List<InforDynamic> circleUrlVoList) {
        this.circleUrlVoList = circleUrlVoList;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getFriendStats() {
        return friendStats;
    }

    public void setFriendStats(int friendStats) {
        this.friendStats = friendStats;
    }

    /**
     * Returns remarkName when it is non-null and has at least one character, and otherwise returns
     * nickName, which may itself be null. For example, remarkName "Bob" returns "Bob", while
     * remarkName null or "" returns nickName.
     */
    public String getNickNameWithRemark() {
        if (!TextUtils.isEmpty(remarkName)
                && remarkName != "") {
            return remarkName;
        }
        return nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor and readFromParcel. Inserting a
        // field in the middle of only one side would misalign every value after it.
        dest.writeInt(this.memberId);
        dest.writeString(this.birthday);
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
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeInt(this.black);
        dest.writeInt(this.adminType);
        dest.writeInt(this.friendStats);

    }

    /**
     * Refills this instance in place with the same nineteen reads as the Parcel constructor.
     * Fields outside the sequence, such as letter, selected and address, keep their current
     * values.
     */
    public void readFromParcel(Parcel source) {
        this.memberId = source.readInt();
        this.birthday = source.readString();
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
        this.check = source.readByte() != 0;
        this.black = source.readInt();
        this.adminType = source.readInt();
        this.friendStats = source.readInt();

    }

    public static  int statusFriended = 1;
    public static  int statusFriend = 2;
}
