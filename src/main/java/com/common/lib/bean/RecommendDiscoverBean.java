/*
 * Holder for one listed user with profile fields, an address, a coordinate list and a distance,
 * which can be passed between Android components as a Parcelable. writeToParcel, the protected
 * Parcel constructor and readFromParcel follow one field order, and CREATOR hands unparcelling to
 * the constructor. The parcel carries ten of the thirteen fields: adType, realAuth and
 * signatureKey are not written, so a copy rebuilt from a parcel has 0, 0 and null in them.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendDiscoverBean implements Parcelable {

    private String address;
    private int adType;
    private double distance;
    private int realAuth;
    private int isFriend;
    private int memberId;

    private String nickName;
    private String originalUrl;
    private String signatureKey;
    private int sex;
    private int vipLevel;
    private String smallUrl;

    /**
     * When read from a parcel, this is filled into a new ArrayList of boxed Double values rather
     * than the sender's own list instance.
     */
    private List<Double> loc;


    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the given size with null slots.
     */
    public static final Creator<RecommendDiscoverBean> CREATOR = new Creator<RecommendDiscoverBean>() {
        @Override
        public RecommendDiscoverBean createFromParcel(Parcel source) {
            return new RecommendDiscoverBean(source);
        }

        @Override
        public RecommendDiscoverBean[] newArray(int size) {
            return new RecommendDiscoverBean[size];
        }
    };

    public RecommendDiscoverBean() {
    }

    /**
     * Reads in the order writeToParcel writes; changing one order without the other shifts every
     * later value into the wrong field.
     */
    protected RecommendDiscoverBean(Parcel in) {
        this.memberId = in.readInt();
        this.sex = in.readInt();
        this.nickName = in.readString();
        this.vipLevel = in.readInt();
        this.smallUrl = in.readString();
        this.address = in.readString();
        // readList adds into an existing list, so an empty ArrayList is created first to receive
        // the elements.
        this.loc = new ArrayList<>();
        in.readList(this.loc, Double.class.getClassLoader());
        // distance is read only after readList has consumed the whole list, so loc must stay
        // before distance on both the write and read sides.
        this.distance = in.readDouble();
        this.isFriend = in.readInt();
        this.originalUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAdType() {
        return this.adType;
    }

    public String getAddress() {
        return this.address;
    }

    public double getDistance() {
        return this.distance;
    }

    public int getIsFriend() {
        return this.isFriend;
    }

    public List<Double> getLoc() {
        return this.loc;
    }

    public int getMemberId() {
        return this.memberId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public int getRealAuth() {
        return this.realAuth;
    }

    public int getSex() {
        return this.sex;
    }

    public String getSignatureKey() {
        return this.signatureKey;
    }

    public String getSmallUrl() {
        return this.smallUrl;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    /**
     * Performs the same reads as the constructor, but on an existing instance. loc is replaced by
     * a new list rather than appended to, and adType, realAuth and signatureKey keep whatever they
     * held.
     */
    public void readFromParcel(Parcel source) {
        this.memberId = source.readInt();
        this.sex = source.readInt();
        this.nickName = source.readString();
        this.vipLevel = source.readInt();
        this.smallUrl = source.readString();
        this.address = source.readString();
        this.loc = new ArrayList<>();
        source.readList(this.loc, Double.class.getClassLoader());
        this.distance = source.readDouble();
        this.isFriend = source.readInt();
        this.originalUrl = source.readString();
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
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

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignatureKey(String signatureKey) {
        this.signatureKey = signatureKey;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The flags argument is not used; this order is what both read paths rely on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.memberId);
        dest.writeInt(this.sex);
        dest.writeString(this.nickName);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.smallUrl);
        dest.writeString(this.address);
        dest.writeList(this.loc);
        dest.writeDouble(this.distance);
        dest.writeInt(this.isFriend);
        dest.writeString(this.originalUrl);
    }
}
