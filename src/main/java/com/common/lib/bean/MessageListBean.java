/*
 * Holds one entry of a feed list, filled through setters and carried between Android components as
 * a Parcelable. writeToParcel writes twenty-three fields in a fixed sequence. The Parcel
 * constructor (reached through CREATOR) and readFromParcel read them back in exactly that
 * sequence, so all three must be edited together. The sequence is not the declaration order:
 * smallUrl comes after memberType, near the end. isLoad and STATUS are never written, so an
 * instance rebuilt from a Parcel has them at false and null, and readFromParcel leaves their
 * current values untouched.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消息动态列表
 */
public class MessageListBean implements Parcelable {
    /**
     * Lives only in memory through setLoad and isLoad; it is not part of the parcel stream.
     */
    private boolean isLoad;//自定义item类型标识
    /*原接口返回值*/
    private int id;//	动态id
    /**
     * Like isLoad, this value does not survive a parcel round trip, because writeToParcel never
     * writes it.
     */
    private String STATUS;//	状态码
    private int memberId;//	会员id
    private String nickName;//	会员昵称
    private int sex;//	会员性别
    private int vipLevel;//	vip等级
    private int realAuth;//	真实认证状态
    private String content;//	大众信息
    private int msgType;//	信息类型
    /**
     * setUrlList stores the given reference and getUrlList returns it as is, so callers share one
     * list; a null list is parceled as null and read back as null.
     */
    private List<String> urlList;//	原图/视频缩略图
    private String smallUrl;//	小图,视频缩略图,音频缩略图
    private String location;//	位置
    /**
     * Longitude is written and read before latitude, the reverse of the declaration order;
     * swapping only one side would silently exchange the two coordinates.
     */
    private double longitude;//	经度
    private double latitude;//	纬度
    private int commentStats;//	评论状态
    private int wide;//	视频宽
    private int high;//	视频高
    private int duration;//	视频录制时长
    private int isLike;//	当前会员是否喜欢
    private int likeCount;//	点赞数
    private int isComment;//	是否已评论
    private int commentCount;//	评论数
    private int memberType;//	会员类型
    private long releaseTimeStamp;//	发布时间戳

    /**
     * Leaves the ints and the timestamp at 0 and the strings and urlList null until the setters
     * fill them.
     */
    public MessageListBean(){}

    /**
     * Each read takes the next value from the stream, so a field added here must go at the same
     * position in writeToParcel and readFromParcel, or every later value shifts.
     */
    protected MessageListBean(Parcel in){
        id = in.readInt();
        memberId = in.readInt();
        nickName = in.readString();
        sex = in.readInt();
        vipLevel = in.readInt();
        realAuth = in.readInt();
        content = in.readString();
        msgType = in.readInt();
        // createStringArrayList returns null when the list was written as null, otherwise a new
        // ArrayList holding the strings.
        urlList = in.createStringArrayList();
        location = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        commentStats = in.readInt();
        wide = in.readInt();
        high = in.readInt();
        duration = in.readInt();
        isLike = in.readInt();
        likeCount = in.readInt();
        isComment = in.readInt();
        commentCount = in.readInt();
        memberType = in.readInt();
        // smallUrl is read here, after memberType, because that is its place in writeToParcel.
        smallUrl = in.readString();
        releaseTimeStamp = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<MessageListBean> CREATOR = new Creator<MessageListBean>() {
        @Override
        public MessageListBean createFromParcel(Parcel in) {
            return new MessageListBean(in);
        }

        @Override
        public MessageListBean[] newArray(int size) {
            return new MessageListBean[size];
        }
    };

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentStats() {
        return commentStats;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public int getHigh() {
        return high;
    }

    public int getId() {
        return id;
    }

    /**
     * isComment and isLike are kept as raw ints; no mapping to boolean happens in this class.
     */
    public int getIsComment() {
        return isComment;
    }

    public int getIsLike() {
        return isLike;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public long getReleaseTimeStamp() {
        return releaseTimeStamp;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public int getSex() {
        return sex;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWide() {
        return wide;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentStats(int commentStats) {
        this.commentStats = commentStats;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public void setReleaseTimeStamp(long releaseTimeStamp) {
        this.releaseTimeStamp = releaseTimeStamp;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Each write has a fixed type (int, String, double, long or string list); reading any position
     * with a different type breaks every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(memberId);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeInt(vipLevel);
        dest.writeInt(realAuth);
        dest.writeString(content);
        dest.writeInt(msgType);
        dest.writeStringList(urlList);
        dest.writeString(location);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(commentStats);
        dest.writeInt(wide);
        dest.writeInt(high);
        dest.writeInt(duration);
        dest.writeInt(isLike);
        dest.writeInt(likeCount);
        dest.writeInt(isComment);
        dest.writeInt(commentCount);
        dest.writeInt(memberType);
        dest.writeString(smallUrl);
        dest.writeLong(releaseTimeStamp);
    }

    /**
     * Refills an existing instance in place, using the same sequence as the Parcel constructor;
     * fields the stream does not carry keep whatever they held before.
     */
    public void readFromParcel(Parcel source){
        id = source.readInt();
        memberId = source.readInt();
        nickName = source.readString();
        sex = source.readInt();
        vipLevel = source.readInt();
        realAuth = source.readInt();
        content = source.readString();
        msgType = source.readInt();
        urlList = source.createStringArrayList();
        location = source.readString();
        longitude = source.readDouble();
        latitude = source.readDouble();
        commentStats = source.readInt();
        wide = source.readInt();
        high = source.readInt();
        duration = source.readInt();
        isLike = source.readInt();
        likeCount = source.readInt();
        isComment = source.readInt();
        commentCount = source.readInt();
        memberType = source.readInt();
        smallUrl = source.readString();
        releaseTimeStamp = source.readLong();
    }
}
