/*
 * Carries a group rename notice: the group id, the new name in the field nnewGroupName and the
 * notification text to show, all held as plain mutable fields with getters and setters.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 群名称被修改的通知指令体.
 */
public class CMDBody4GroupNameChangedNotification {
    private String gid;
    private String nnewGroupName;
    private String notificationContent;

    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getNnewGroupName() { return nnewGroupName; }
    public void setNnewGroupName(String v) { this.nnewGroupName = v; }
    public String getNotificationContent() { return notificationContent; }
    public void setNotificationContent(String v) { this.notificationContent = v; }
}
