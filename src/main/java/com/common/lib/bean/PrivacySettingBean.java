package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room uses the table name exactly as spelled; changing it makes Room look at a different table.
 */
@Entity(tableName = "pricacySetting")
public class PrivacySettingBean {

    @ColumnInfo(name = "accountStats")
    private int accountStats;

    @ColumnInfo(name = "addGroupStats")
    private int addGroupStats;

    @ColumnInfo(name = "addMicrocodeStats")
    private int addMicrocodeStats;

    @ColumnInfo(name = "addNameCardStats")
    private int addNameCardStats;

    @ColumnInfo(name = "friendStats")
    private int friendStats;

    @ColumnInfo(name = "groupStats")
    private int groupStats;

    /**
     * With autoGenerate, an id of 0 means "assign one", so an instance inserted twice without its
     * id being read back becomes two rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Neither constructor sets this field, so it stays 0 unless setIsLoadingNear is called.
     */
    @ColumnInfo(name = "isLoadingNear")
    private int isLoadingNear;

  @ColumnInfo(name = "isKeepProcess")
  private int isKeepProcess;

    @ColumnInfo(name = "locStats")
    private int locStats;

    @ColumnInfo(name = "nickStats")
    private int nickStats;

    @ColumnInfo(name = "phoneStats")
    private int phoneStats;

    public PrivacySettingBean() {
    }

    /**
     * Room ignores this constructor. Its arguments follow field order but skip id, isLoadingNear
     * and isKeepProcess, which all stay 0. Every parameter is an int, so passing two settings in
     * swapped order still compiles.
     */
    @Ignore
    public PrivacySettingBean(int accountStats, int addGroupStats, int addMicrocodeStats, int addNameCardStats, int friendStats, int groupStats, int locStats, int nickStats, int phoneStats) {
        this.accountStats = accountStats;
        this.addGroupStats = addGroupStats;
        this.addMicrocodeStats = addMicrocodeStats;
        this.addNameCardStats = addNameCardStats;
        this.friendStats = friendStats;
        this.groupStats = groupStats;
        this.locStats = locStats;
        this.nickStats = nickStats;
        this.phoneStats = phoneStats;
    }

    /**
     * Works like the nine-argument form with isKeepProcess appended last; isLoadingNear and id
     * still stay 0.
     */
    @Ignore
    public PrivacySettingBean(int accountStats, int addGroupStats, int addMicrocodeStats, int addNameCardStats, int friendStats, int groupStats, int locStats, int nickStats, int phoneStats, int isKeepProcess) {
        this.accountStats = accountStats;
        this.addGroupStats = addGroupStats;
        this.addMicrocodeStats = addMicrocodeStats;
        this.addNameCardStats = addNameCardStats;
        this.friendStats = friendStats;
        this.groupStats = groupStats;
        this.locStats = locStats;
        this.nickStats = nickStats;
        this.phoneStats = phoneStats;
        this.isKeepProcess = isKeepProcess;
    }

    public int getAccountStats() {
        return this.accountStats;
    }

    public int getAddGroupStats() {
        return this.addGroupStats;
    }

    public int getAddMicrocodeStats() {
        return this.addMicrocodeStats;
    }

    public int getAddNameCardStats() {
        return this.addNameCardStats;
    }

    public int getFriendStats() {
        return this.friendStats;
    }

    public int getGroupStats() {
        return this.groupStats;
    }

    public int getId() {
        return this.id;
    }

    public int getIsKeepProcess() {
        return this.isKeepProcess;
    }

    public int getIsLoadingNear() {
        return this.isLoadingNear;
    }

    public int getLocStats() {
        return this.locStats;
    }

    public int getNickStats() {
        return nickStats;
    }

    public int getPhoneStats() {
        return phoneStats;
    }

    public void setAccountStats(int accountStats) {
        this.accountStats = accountStats;
    }

    public void setAddGroupStats(int addGroupStats) {
        this.addGroupStats = addGroupStats;
    }

    public void setAddMicrocodeStats(int addMicrocodeStats) {
        this.addMicrocodeStats = addMicrocodeStats;
    }

    public void setAddNameCardStats(int addNameCardStats) {
        this.addNameCardStats = addNameCardStats;
    }

    public void setFriendStats(int friendStats) {
        this.friendStats = friendStats;
    }

    public void setGroupStats(int groupStats) {
        this.groupStats = groupStats;
    }

    /**
     * Room uses this to put the stored key back on the instances it reads. A non-zero id set
     * before insert is used as the key instead of a generated one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIsKeepProcess(int isKeepProcess) {
        this.isKeepProcess = isKeepProcess;
    }

    public void setIsLoadingNear(int isLoadingNear) {
        this.isLoadingNear = isLoadingNear;
    }

    public void setLocStats(int locStats) {
        this.locStats = locStats;
    }

    public void setNickStats(int nickStats) {
        this.nickStats = nickStats;
    }

    public void setPhoneStats(int phoneStats) {
        this.phoneStats = phoneStats;
    }
}
