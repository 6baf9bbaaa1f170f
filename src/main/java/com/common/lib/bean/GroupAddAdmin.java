/*
 * Mutable holder that pairs an int admin type and an int group id with a member id list kept as
 * one String and a long timestamp. Each setter stores its argument unchanged and each getter
 * returns it, with no checks or parsing of the member id list.
 */
package com.common.lib.bean;

public class GroupAddAdmin {
    private int adminType;
    private int groupId;
    private String memberIdList;
    private long timestamp;

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMemberIdList() {
        return memberIdList;
    }

    public void setMemberIdList(String memberIdList) {
        this.memberIdList = memberIdList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
