/*
 * Describes one blocked friend both as a row of the Room table blackFriend and as a Parcelable for
 * passing between Android components. writeToParcel writes the fields, and the Parcel constructor
 * and readFromParcel read them back, in one fixed order: ints, strings and finally check as a
 * byte. Those three methods must stay in step, because adding, removing or reordering a field in
 * one of them shifts every later value. Room maps each field to the column named in its annotation
 * and reaches the private fields through the getters and setters.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "blackFriend")
public class BlackFriendVoListDTO implements Parcelable {

    /**
     * Android looks up this static field to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<BlackFriendVoListDTO> CREATOR = new Creator<BlackFriendVoListDTO>() {
        @Override
        public BlackFriendVoListDTO createFromParcel(Parcel in) {
            return new BlackFriendVoListDTO(in);
        }

        @Override
        public BlackFriendVoListDTO[] newArray(int size) {
            return new BlackFriendVoListDTO[size];
        }
    };

    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns a new one on insert, so
     * objects from the no-argument constructor get fresh ids.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "black")
    private int black;//  黑名单类型
    @ColumnInfo(name = "memberId")
    private int memberId;//  memberId
    @ColumnInfo(name = "accountId")
    private String accountId;//  accountId
    @ColumnInfo(name = "userId")
    private String userId;//  userId
    @ColumnInfo(name = "nickName")
    private String nickName;//  昵称
    @ColumnInfo(name = "sex")
    private int sex;//   性别
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;//   原图url
    @ColumnInfo(name = "smallUrl")
    private String smallUrl;//   缩略图url
    @ColumnInfo(name = "countryId")
    private int countryId;//   地区ID
    @ColumnInfo(name = "provinceId")
    private int provinceId;//   省id
    @ColumnInfo(name = "cityId")
    private int cityId;//   市id
    @ColumnInfo(name = "signature")
    private String signature;//   签名
    @ColumnInfo(name = "remarkName")
    private String remarkName;//   备注
    @ColumnInfo(name = "friendType")
    private int friendType;//  好友类型
    @ColumnInfo(name = "vipLevel")
    private int vipLevel;//   会员等级
    @ColumnInfo(name = "check")
    private boolean check;//   是否选中状态

    /**
     * Leaves every field at its default: id 0, strings null and check false.
     */
    public BlackFriendVoListDTO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected BlackFriendVoListDTO(Parcel in) {
        id = in.readInt();
        black = in.readInt();
        memberId = in.readInt();
        accountId = in.readString();
        userId = in.readString();
        nickName = in.readString();
        sex = in.readInt();
        originalUrl = in.readString();
        smallUrl = in.readString();
        countryId = in.readInt();
        provinceId = in.readInt();
        cityId = in.readInt();
        signature = in.readString();
        remarkName = in.readString();
        friendType = in.readInt();
        vipLevel = in.readInt();
        // The boolean travels as a byte. Any non-zero byte reads as true, and writeToParcel writes
        // only 1 or 0.
        check = in.readByte() != 0;
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getBlack() {
        return black;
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

    public int getId() {
        return id;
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
     * Overwrites every field of an existing instance, including id, in the same order as the
     * Parcel constructor. A parcel written in any other order would put values into the wrong
     * fields.
     */
    public void readFromParcel(Parcel in) {
        id = in.readInt();
        black = in.readInt();
        memberId = in.readInt();
        accountId = in.readString();
        userId = in.readString();
        nickName = in.readString();
        sex = in.readInt();
        originalUrl = in.readString();
        smallUrl = in.readString();
        countryId = in.readInt();
        provinceId = in.readInt();
        cityId = in.readInt();
        signature = in.readString();
        remarkName = in.readString();
        friendType = in.readInt();
        vipLevel = in.readInt();
        check = in.readByte() != 0;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBlack(int black) {
        this.black = black;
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

    public void setId(int id) {
        this.id = id;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Sets the parcel layout. Each write must match a read in both constructors one for one, and
     * flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(black);
        dest.writeInt(memberId);
        dest.writeString(accountId);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeString(originalUrl);
        dest.writeString(smallUrl);
        dest.writeInt(countryId);
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
        dest.writeString(signature);
        dest.writeString(remarkName);
        dest.writeInt(friendType);
        dest.writeInt(vipLevel);
        dest.writeByte((byte) (check ? 1 : 0));
    }

}
