package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "groupMention")
public class GroupMention {
    @ColumnInfo(name = "fingerPrint")
    private String fingerPrint; //唯一标识符

    @ColumnInfo(name = "groupId")
    private int groupId; //群id

    /**
     * Room assigns this on insert when it is 0. Nothing here makes fingerPrint, groupId or
     * memberId unique, so several rows may repeat them.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "memberId")
    private int memberId; //用户id

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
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
}
