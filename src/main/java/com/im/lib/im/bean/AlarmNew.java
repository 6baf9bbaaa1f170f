/*
 * Holds one pending conversation-list entry as plain mutable fields, filled either by the
 * eight-argument constructor or through setters after the no-argument one.
 */
package com.im.lib.im.bean;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * One conversation-list entry collected while syncing offline history, added to the alarms
 * list afterwards in time order. Group entries (from the full constructor) have
 * friendMemberId 0; friend entries carry the friend's id and roster entity.
 */
public class AlarmNew {
    private int msgType;
    private int toGid;
    private String toGname;
    private String fromUserNickName;
    private String msg;
    /**
     * Used to put the collected entries in order before they are added.
     */
    private long time;
    private int flagNumToAdd;
    /**
     * Spelling kept as it stands; the value is stored and returned unchanged.
     */
    private String fingerPrintOfProtocal;
    /**
     * Left 0 by both constructors; only setFriendMemberId gives it a value, which is how friend
     * entries differ from group entries.
     */
    private int friendMemberId;
    /**
     * Null unless set; per the class comment only friend entries carry it.
     */
    private RosterElementEntity rosterElementEntity;

    /**
     * Leaves every int 0 and every reference null, so friend entries are built field by field
     * through the setters.
     */
    public AlarmNew() {
    }

    /**
     * Fills the eight message fields only; friendMemberId stays 0 and rosterElementEntity null,
     * which makes the result a group entry.
     */
    public AlarmNew(int msgType, int toGid, String toGname, String fromUserNickName, String msg, long time,
                    int flagNumToAdd, String fingerPrintOfProtocal) {
        this.msgType = msgType;
        this.toGid = toGid;
        this.toGname = toGname;
        this.fromUserNickName = fromUserNickName;
        this.msg = msg;
        this.time = time;
        this.flagNumToAdd = flagNumToAdd;
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getToGid() {
        return toGid;
    }

    public void setToGid(int toGid) {
        this.toGid = toGid;
    }

    public String getToGname() {
        return toGname;
    }

    public void setToGname(String toGname) {
        this.toGname = toGname;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFlagNumToAdd() {
        return flagNumToAdd;
    }

    public void setFlagNumToAdd(int flagNumToAdd) {
        this.flagNumToAdd = flagNumToAdd;
    }

    public String getFingerPrintOfProtocal() {
        return fingerPrintOfProtocal;
    }

    public void setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
    }

    public int getFriendMemberId() {
        return friendMemberId;
    }

    public void setFriendMemberId(int friendMemberId) {
        this.friendMemberId = friendMemberId;
    }

    public RosterElementEntity getRosterElementEntity() {
        return rosterElementEntity;
    }

    public void setRosterElementEntity(RosterElementEntity rosterElementEntity) {
        this.rosterElementEntity = rosterElementEntity;
    }
}
