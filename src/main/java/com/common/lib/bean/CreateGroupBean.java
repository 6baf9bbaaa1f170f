/*
 * Describes one group both as a Room row in the table myGroup and as a Parcelable, so the same
 * object can be stored locally and passed between Android components. writeToParcel, the Parcel
 * constructor and readFromParcel must all handle the same fields in the same order, because a
 * Parcel carries no field names; shifting one entry would put every later value into the wrong
 * field. The CREATOR field is what the platform uses to rebuild instances from a Parcel.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "myGroup")
public class CreateGroupBean implements Parcelable {

    private String initveBeNickName;
    // 类型
    @ColumnInfo(name = "type")
    private int type = 1;
    @ColumnInfo(name = "banStats")
    private int banStats;
    @PrimaryKey
    @ColumnInfo(name = "groupId")
    private int groupId;
    @ColumnInfo(name = "memberCount")
    private int memberCount;
    //群状态
    @ColumnInfo(name = "stats")
    private int stats;

    // 公告
    @ColumnInfo(name = "bulletin")
    private String bulletin;

    // 群名称
    @ColumnInfo(name = "groupName")
    private String groupName;
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;
    @ColumnInfo(name = "rongGroupId")
    private String rongGroupId;

    @ColumnInfo(name = "smallUrl")
    private String smallUrl;
    @ColumnInfo(name = "memberId")
    private int memberId;
    @ColumnInfo(name = "groupMemberId")
    private int groupMemberId;
    @ColumnInfo(name = "operatorNickname")
    private String operatorNickname;
    /**
     * isInsert is an ordinary int column and also travels through the Parcel, unlike
     * initveBeNickName.
     */
    @ColumnInfo(name = "isInsert")
    private int isInsert;
    //是否允许群成员互加好友
    @ColumnInfo(name = "allowAddStats")
    private int allowAddStats;

    public int getAllowAddStats() {
        return allowAddStats;
    }

    public int getBanStats() {
        return banStats;
    }

    public String getBulletin() {
        return bulletin;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupMemberId() {
        return groupMemberId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getInitveBeNickName() {
        return initveBeNickName;
    }

    public int getIsInsert() {
        return isInsert;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getOperatorNickname() {
        return operatorNickname;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getRongGroupId() {
        return rongGroupId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public int getStats() {
        return stats;
    }

    public int getType() {
        return type;
    }

    public void setAllowAddStats(int allowAddStats) {
        this.allowAddStats = allowAddStats;
    }

    public void setBanStats(int banStats) {
        this.banStats = banStats;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberId(int groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInitveBeNickName(String initveBeNickName) {
        this.initveBeNickName = initveBeNickName;
    }

    public void setIsInsert(int isInsert) {
        this.isInsert = isInsert;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setOperatorNickname(String operatorNickname) {
        this.operatorNickname = operatorNickname;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setRongGroupId(String rongGroupId) {
        this.rongGroupId = rongGroupId;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CreateGroupBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four ints, five strings, type, two ints,
     * one string, then two ints.
     */
    protected CreateGroupBean(Parcel in) {
        this.banStats = in.readInt();
        this.groupId = in.readInt();
        this.memberCount = in.readInt();
        this.stats = in.readInt();
        this.bulletin = in.readString();
        this.groupName = in.readString();
        this.originalUrl = in.readString();
        this.rongGroupId = in.readString();
        this.smallUrl = in.readString();
        // Overwrites the field's default of 1, so the value written by the sender wins.
        this.type = in.readInt();

        this.memberId = in.readInt();
        this.groupMemberId = in.readInt();
        this.operatorNickname = in.readString();
        this.isInsert = in.readInt();
        this.allowAddStats = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.banStats);
        dest.writeInt(this.groupId);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.stats);
        dest.writeString(this.bulletin);
        dest.writeString(this.groupName);
        dest.writeString(this.originalUrl);
        dest.writeString(this.rongGroupId);
        dest.writeString(this.smallUrl);
        dest.writeInt(this.type);
        dest.writeInt(this.memberId);
        dest.writeInt(this.groupMemberId);
        dest.writeString(this.operatorNickname);
        dest.writeInt(this.isInsert);
        dest.writeInt(this.allowAddStats);
    }

    /**
     * Required by the Parcelable contract: createFromParcel hands the Parcel to the protected
     * constructor, and newArray gives a typed array of nulls of the requested size.
     */
    public static final Creator<CreateGroupBean> CREATOR = new Creator<CreateGroupBean>() {
        @Override
        public CreateGroupBean createFromParcel(Parcel source) {
            return new CreateGroupBean(source);
        }

        @Override
        public CreateGroupBean[] newArray(int size) {
            return new CreateGroupBean[size];
        }
    };

    /**
     * Refills this existing instance in place, in the same order as the constructor, so the Parcel
     * must be positioned at the start of a bean written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.banStats = source.readInt();
        this.groupId = source.readInt();
        this.memberCount = source.readInt();
        this.stats = source.readInt();
        this.bulletin = source.readString();
        this.groupName = source.readString();
        this.originalUrl = source.readString();
        this.rongGroupId = source.readString();
        this.smallUrl = source.readString();
        this.type = source.readInt();
        this.memberId = source.readInt();
        this.groupMemberId = source.readInt();
        this.operatorNickname = source.readString();
        this.isInsert = source.readInt();
        this.allowAddStats = source.readInt();
    }
}
