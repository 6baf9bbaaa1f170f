/*
 * Holds a group id, a timestamp and groupBlackVoList, which is kept as one String rather than a
 * list. The fields are package-private, so code in the same package can bypass the setters.
 */
package com.common.lib.bean;

public class AddGroupBlackBean {

    String groupBlackVoList;
    int groupId;
    long timestamp;

    public String getGroupBlackVoList() {
        return groupBlackVoList;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setGroupBlackVoList(String groupBlackVoList) {
        this.groupBlackVoList = groupBlackVoList;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
