/*
 * Room entity for the groupConfig table, holding one group's settings and display data: name,
 * bulletin, avatars, member count, status ints and a chat group id string. The class stores and
 * returns values without checks, so meanings of banStats and stats come only from the code that
 * sets them.
 */
package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Table name is groupConfig, not the class name, so queries must use that name.
 */
@Entity(tableName = "groupConfig")
public class GroupVo {
    @ColumnInfo(name = "banStats")
    private int banStats;
    @ColumnInfo(name = "bulletin")
    private String bulletin; //群公告

    @ColumnInfo(name = "groupId") //当前群的id
    private int groupId;
    @ColumnInfo(name = "groupName") //群名
    private String groupName;
    @PrimaryKey(autoGenerate = true) //自增
    private int id;
    @ColumnInfo(name = "memberCount") //群成员数量
    private int memberCount;
    @ColumnInfo(name = "originalUrl") //原头像
    private String originalUrl;
    @ColumnInfo(name = "rongGroupId") //融云群ID
    private String rongGroupId;
    @ColumnInfo(name = "smallUrl") //小头像
    private String smallUrl;
    @ColumnInfo(name = "stats")
    private int stats;

    /**
     * Mapped to its own column alongside groupId. Nothing here ties it to a GroupMemberVo row.
     */
    @ColumnInfo(name = "groupMemberId")
    private int groupMemberId;

    public int getBanStats() {
        return banStats;
    }

    public void setBanStats(int banStats) {
        this.banStats = banStats;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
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

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public int getGroupMemberId() {
        return groupMemberId;
    }

    public void setGroupMemberId(int groupMemberId) {
        this.groupMemberId = groupMemberId;
    }
}
