package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MyCollect")
public class MyCollectBean implements Parcelable {
    /**
     * With autoGenerate, Room treats a ccId of 0 as unset on insert and assigns a new key, so new
     * beans should leave it at 0; ccId is parceled, so an item passed through a Parcel keeps its
     * row key.
     */
    @PrimaryKey(autoGenerate = true)
    private int ccId;

    /**
     * This id is separate from the ccId row key and has no uniqueness constraint here, so several
     * rows may share the same value.
     */
    @ColumnInfo(name = "id")             //收藏标识id
    private int id;
    @ColumnInfo(name = "collectBody")
    private String collectBody;
    @ColumnInfo(name = "memberId")            // 收藏人id
    private int memberId;
    @ColumnInfo(name = "collectType")            // 收藏类型
    private int collectType;
    @ColumnInfo(name = "text")            // 内容
    private String text;

    /**
     * rongVideo and localPath are declared here, but in the parcel stream they come last, after
     * timestamp.
     */
    @ColumnInfo(name = "rongVideo")
    private String rongVideo;
    @ColumnInfo(name = "localPath")
    private String localPath;


    @ColumnInfo(name = "video")
    private String video;
    @ColumnInfo(name = "resourceUrl")            // 资源url
    private String resourceUrl;
    /**
     * Has a column but is neither written nor read by the parcel methods.
     */
    @ColumnInfo(name = "thumbPic")            // 缩略图
    private String thumbPic;
    @ColumnInfo(name = "duration")            // 音视频时长
    private int duration;
    @ColumnInfo(name = "locationName")            // 位置名称
    private String locationName;
    @ColumnInfo(name = "latitude")            // 纬度
    private double latitude;
    @ColumnInfo(name = "longitude")            // 经度
    private double longitude;
    @ColumnInfo(name = "nickName")            // 昵称
    private String nickName;
    @ColumnInfo(name = "remarkName")            // 群备注
    private String remarkName;
    @ColumnInfo(name = "timestamp")
    private long timestamp;
    /**
     * Kept as a String, unlike the int memberId, and also left out of the parcel.
     */
    @ColumnInfo(name = "userId")            // userId
    private String userId;
    private boolean isChoose;
    private String fileMd5;
    private String fileName;
    private String fingerPrintOfProtocal;
    /**
     * Both ints default to 0 until setWidth or setHeight is called.
     */
    private int width, height;
    private String videoPath;

    /**
     * Leaves every field at its default; setters fill the bean afterwards.
     */
    public MyCollectBean() {
    }


    /**
     * Reads in the order used by writeToParcel; a field added to one must be added at the same
     * position in the other and in readFromParcel.
     */
    protected MyCollectBean(Parcel in) {
        ccId = in.readInt();
        id = in.readInt();
        collectBody = in.readString();
        memberId = in.readInt();
        collectType = in.readInt();
        text = in.readString();
        video = in.readString();
        resourceUrl = in.readString();
        duration = in.readInt();
        locationName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        nickName = in.readString();
        remarkName = in.readString();
        timestamp = in.readLong();
        // Read last to match their place at the end of writeToParcel, not their declaration
        // position.
        rongVideo = in.readString();
        localPath = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray returns an array
     * with every slot null.
     */
    public static final Creator<MyCollectBean> CREATOR = new Creator<MyCollectBean>() {
        @Override
        public MyCollectBean createFromParcel(Parcel in) {
            return new MyCollectBean(in);
        }

        @Override
        public MyCollectBean[] newArray(int size) {
            return new MyCollectBean[size];
        }
    };

    public String getRongVideo() {
        return rongVideo;
    }

    public void setRongVideo(String rongVideo) {
        this.rongVideo = rongVideo;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFingerPrintOfProtocal() {
        return fingerPrintOfProtocal;
    }

    public void setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Uses the boolean getter and setter naming, isChoose and setChoose, around the isChoose
     * field.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollectBody() {
        return collectBody;
    }

    public void setCollectBody(String collectBody) {
        this.collectBody = collectBody;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Room reads and writes private fields through getter and setter pairs such as this one.
     */
    public int getCcId() {
        return ccId;
    }

    public void setCcId(int ccId) {
        this.ccId = ccId;
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values with fixed types; reading any position with a different type, for
     * example a double where a long was written, shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ccId);
        dest.writeInt(id);
        dest.writeString(collectBody);
        dest.writeInt(memberId);
        dest.writeInt(collectType);
        dest.writeString(text);
        dest.writeString(video);
        dest.writeString(resourceUrl);
        dest.writeInt(duration);
        dest.writeString(locationName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(nickName);
        dest.writeString(remarkName);
        dest.writeLong(timestamp);
        dest.writeString(rongVideo);
        dest.writeString(localPath);
    }

    /**
     * Refills an existing instance in place in the same sequence; fields the stream does not carry
     * keep their current values.
     */
    public void readFromParcel(Parcel source) {
        ccId = source.readInt();
        id = source.readInt();
        collectBody = source.readString();
        memberId = source.readInt();
        collectType = source.readInt();
        text = source.readString();
        video = source.readString();
        resourceUrl = source.readString();
        duration = source.readInt();
        locationName = source.readString();
        latitude = source.readDouble();
        longitude = source.readDouble();
        nickName = source.readString();
        remarkName = source.readString();
        timestamp = source.readLong();
        rongVideo = source.readString();
        localPath = source.readString();
    }

}
