/*
 * Room entity for one row of the groupMember table, which is also Parcelable and a multi-type list
 * item. The Parcel constructor and readFromParcel read fields in exactly the order writeToParcel
 * writes them: two ints, nine strings, six ints and a final string. Any field added to or moved in
 * one of these three methods must be changed the same way in the other two, or later values shift
 * into the wrong fields. getItemType hands chooseType to the list adapter, so that value picks the
 * row layout.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Entity(tableName = "groupMember")
public class GroupMemberVo implements  Parcelable, MultiItemEntity {

    String letter;

    @ColumnInfo(name = "accountId")
    private String accountId; //账号

    @ColumnInfo(name = "address")
    private String address; //地址

    @ColumnInfo(name = "birthday")
    private String birthday; //出生

    @ColumnInfo(name = "groupId")
    private int groupId; //群id

    /**
     * Row key that Room assigns on insert when it is 0. It is distinct from memberId and groupId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id; //id, 自动生成

    @ColumnInfo(name = "memberId")
    private int memberId; //用户id

    @ColumnInfo(name = "nickName")
    private String nickName; //昵称

    @ColumnInfo(name = "originalUrl")
    private String originalUrl; //原头像

    @ColumnInfo(name = "signature")
    private String signature; //签名

    @ColumnInfo(name = "sex")
    private int sex; //性别

    @ColumnInfo(name = "smallUrl")
    private String smallUrl; // 小头像

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "vipLevel")
    private int vipLevel;

    @ColumnInfo(name = "adminType")
    private int adminType;
    /**
     * Besides being stored, this value is returned by getItemType, so it also decides which view
     * type the adapter uses for the item.
     */
    @ColumnInfo(name = "chooseType")
    private int chooseType;
    @ColumnInfo(name = "rongGroupId")
    private String rongGroupId;
    @ColumnInfo(name = "groupNickName")
    private String groupNickName;

    /**
     * Not written to the Parcel, so an unparcelled copy always starts with isCheck false, whatever
     * the source held.
     */
    private boolean isCheck;

    @ColumnInfo(name = "type")
    private int type;


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    public String getRongGroupId() {
        return rongGroupId;
    }

    public void setRongGroupId(String rongGroupId) {
        this.rongGroupId = rongGroupId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public GroupMemberVo() {
    }

    /**
     * Used by CREATOR. It reads values in writeToParcel's order, starting with type and id, then
     * the nine strings from accountId to groupNickName.
     */
    protected GroupMemberVo(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        accountId = in.readString();
        address = in.readString();
        birthday = in.readString();
        nickName = in.readString();
        originalUrl = in.readString();
        signature = in.readString();
        smallUrl = in.readString();
        userId = in.readString();
        groupNickName = in.readString();
        memberId = in.readInt();
        sex = in.readInt();
        vipLevel = in.readInt();
        groupId = in.readInt();
        adminType = in.readInt();
        chooseType = in.readInt();
        rongGroupId = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills an existing instance instead of creating one, in the same order as the constructor.
     * Fields not in the Parcel (letter, isCheck) keep their current values here, unlike in the
     * constructor.
     */
    public void readFromParcel(Parcel parcel) {
        type = parcel.readInt();
        id = parcel.readInt();
        accountId = parcel.readString();
        address = parcel.readString();
        birthday = parcel.readString();
        nickName = parcel.readString();
        originalUrl = parcel.readString();
        signature = parcel.readString();
        smallUrl = parcel.readString();
        userId = parcel.readString();
        groupNickName = parcel.readString();
        memberId = parcel.readInt();
        sex = parcel.readInt();
        vipLevel = parcel.readInt();
        groupId = parcel.readInt();
        adminType = parcel.readInt();
        chooseType = parcel.readInt();
        rongGroupId = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // type and id come first, matching the first two reads in the constructor and in
        // readFromParcel.
        parcel.writeInt(type);
        parcel.writeInt(id);
        parcel.writeString(accountId);
        parcel.writeString(address);
        parcel.writeString(birthday);
        parcel.writeString(nickName);
        parcel.writeString(originalUrl);
        parcel.writeString(signature);
        parcel.writeString(smallUrl);
        parcel.writeString(userId);
        parcel.writeString(groupNickName);
        parcel.writeInt(memberId);
        parcel.writeInt(sex);
        parcel.writeInt(vipLevel);
        parcel.writeInt(groupId);
        parcel.writeInt(adminType);
        parcel.writeInt(chooseType);
        // rongGroupId is last, so it is the last value read back; any new field appended here must
        // also be read after it.
        parcel.writeString(rongGroupId);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<GroupMemberVo> CREATOR =
            new Parcelable.Creator<GroupMemberVo>() {

                @Override
                public GroupMemberVo createFromParcel(Parcel source) {
                    return new GroupMemberVo(source);
                }

                @Override
                public GroupMemberVo[] newArray(int size) {
                    return new GroupMemberVo[size];
                }
            };

    /**
     * The list adapter calls this to choose a layout per item. For example, a member with
     * chooseType 1 and one with chooseType 2 get different view types.
     */
    @Override
    public int getItemType() {
        return chooseType;
    }
}
