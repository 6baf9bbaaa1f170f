/*
 * Carries one member's public profile (numeric and string ids, nickname, sex, two avatar URLs,
 * region ids, signature, VIP level) and moves it between Android components through Parcel.
 * writeToParcel and the Parcel constructor, which CREATOR calls, use the same fixed sequence of
 * twelve reads and writes. readFromParcel repeats that sequence to refill an existing instance.
 * The bean is also nested inside FriendShipInfo's parcel, so a change to the field order here
 * changes that parcel too.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FindMemberInfoBean  implements Parcelable {

    private int memberId;
    private String nickName;

    private int sex;

    /**
     * 头像 原图
     */
    private String originalUrl;

    /**
     * 头像 小图
     */
    private String smallUrl;
    private int countryId;
    private int provinceId;
    private int cityId;

    private String signature;

    private String userId;

    private String id;

    /**
     * vip 等级
     */
    private  int vipLevel;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public FindMemberInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so swapping two int reads such as sex and countryId would quietly put each value in the
     * other field, and moving a string read past an int read would misread every later value.
     */
    protected FindMemberInfoBean(Parcel in) {
        memberId = in.readInt();
        nickName = in.readString();
        sex = in.readInt();
        originalUrl = in.readString();
        smallUrl = in.readString();
        countryId = in.readInt();
        provinceId = in.readInt();
        cityId = in.readInt();
        signature = in.readString();
        userId = in.readString();
        id = in.readString();
        vipLevel = in.readInt();
    }

    /**
     * Parcel and Intent code look this field up by name to rebuild instances and arrays, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<FindMemberInfoBean> CREATOR = new Creator<FindMemberInfoBean>() {
        @Override
        public FindMemberInfoBean createFromParcel(Parcel in) {
            return new FindMemberInfoBean(in);
        }

        @Override
        public FindMemberInfoBean[] newArray(int size) {
            return new FindMemberInfoBean[size];
        }
    };

    public int getCityId() {
        return cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getId() {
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

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setId(String id) {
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

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve values in the order that the Parcel constructor and readFromParcel read
        // them. A new field must be added at the same position in all three places.
        dest.writeInt(memberId);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeString(originalUrl);
        dest.writeString(smallUrl);
        dest.writeInt(countryId);
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
        dest.writeString(signature);
        dest.writeString(userId);
        dest.writeString(id);
        dest.writeInt(vipLevel);
    }

    /**
     * Sets ten of the twelve fields. userId and id are not parameters, so they stay null until
     * their setters run.
     */
    public FindMemberInfoBean(int memberId, String nickName, int sex, String originalUrl, String smallUrl, int countryId, int provinceId, int cityId, String signature, int vipLevel) {
        this.memberId = memberId;
        this.nickName = nickName;
        this.sex = sex;
        this.originalUrl = originalUrl;
        this.smallUrl = smallUrl;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.signature = signature;
        this.vipLevel = vipLevel;
    }

    /**
     * Overwrites every field of this existing instance from the parcel, in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.memberId = source.readInt();
        this.nickName = source.readString();
        this.sex = source.readInt();
        this.originalUrl = source.readString();
        this.smallUrl = source.readString();
        this.countryId = source.readInt();
        this.provinceId = source.readInt();
        this.cityId = source.readInt();
        this.signature = source.readString();
        this.userId = source.readString();
        this.id = source.readString();
        this.vipLevel = source.readInt();
    }
}
