package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "groupBlack")
public class GroupBlackVo {

    @ColumnInfo(name = "accountId")
    private String accountId; //账号

    @ColumnInfo(name = "address")
    private String address; //地址

    @ColumnInfo(name = "birthday")
    private String birthday; //出生

    @ColumnInfo(name = "groupId")
    private int groupId; //群id

    /**
     * Row key that Room fills on insert when it is 0. It is separate from memberId and groupId and
     * plays no part in equality.
     */
    @PrimaryKey(autoGenerate = true)
    private int id; //自动生成

    @ColumnInfo(name = "memberId")
    private int memberId; //用户id

    @ColumnInfo(name = "nickName")
    private String nickName; //昵称

    @ColumnInfo(name = "originalUrl")
    private String originalUrl; //原头像

    /**
     * The field name itself starts with "set", so its accessors come out as getSetRongGroupId and
     * setSetRongGroupId.
     */
    @ColumnInfo(name = "setRongGroupId")
    private String setRongGroupId;

    @ColumnInfo(name = "sex")
    private int sex; //性别

    @ColumnInfo(name = "signature")
    private String signature; //签名

    @ColumnInfo(name = "smallUrl")
    private String smallUrl; //小头像

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "vipLevel")
    private int vipLevel;

    private boolean check;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSetRongGroupId() {
        return setRongGroupId;
    }

    public void setSetRongGroupId(String setRongGroupId) {
        this.setRongGroupId = setRongGroupId;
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

    /**
     * Equality looks only at memberId and groupId. For example, rows with id 3 and id 9 that both
     * hold memberId 42 and groupId 7 are equal, even if their nicknames differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass comparison, a subclass instance is never equal to a plain
        // GroupBlackVo.
        if (o == null || getClass() != o.getClass()) return false;
        GroupBlackVo groupBlackVo = (GroupBlackVo) o;
        return memberId == groupBlackVo.memberId &&
                groupId == groupBlackVo.groupId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects share a hash code. Any
        // change to equals must be mirrored here.
        return Objects.hash(memberId, groupId);
    }


}
