/*
 * Wraps one batch of OffHistoryMsg entries together with two flags and the largest history id.
 * getOfflineMsgVoList returns the stored list itself, not a copy, so a caller's edits show through
 * this object. The list is null until setOfflineMsgVoList is called.
 */
package com.common.lib.bean;

import java.util.ArrayList;

public class OffHistoryMsgNew {
    private boolean hasMsg;
    private long maxHistoryId;
    private ArrayList<OffHistoryMsg> offlineMsgVoList;
    private boolean removeGroupMember;

    public long getMaxHistoryId() {
        return this.maxHistoryId;
    }

    public ArrayList<OffHistoryMsg> getOfflineMsgVoList() {
        return this.offlineMsgVoList;
    }

    public boolean isHasMsg() {
        return this.hasMsg;
    }

    public boolean isRemoveGroupMember() {
        return this.removeGroupMember;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

    public void setMaxHistoryId(long maxHistoryId) {
        this.maxHistoryId = maxHistoryId;
    }

    public void setOfflineMsgVoList(ArrayList<OffHistoryMsg> offlineMsgVoList) {
        this.offlineMsgVoList = offlineMsgVoList;
    }

    public void setRemoveGroupMember(boolean removeGroupMember) {
        this.removeGroupMember = removeGroupMember;
    }
}
