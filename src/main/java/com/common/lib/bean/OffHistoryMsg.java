/*
 * Plain holder of one offline history message: ids, names, contents, a type code and a time, each
 * with a getter and setter and no checks or conversions. Instances are the elements of the list in
 * OffHistoryMsgNew. A field that is never set reads back as null for strings and 0 for numbers, so
 * a real id of 0 cannot be told apart from a missing one.
 */
package com.common.lib.bean;

public class OffHistoryMsg {
    private String chatType;
    private int friendUserUid;
    private int groupId;
    private String groupName;
    /**
     * historyId is an int while OffHistoryMsgNew.maxHistoryId is a long, so any comparison between
     * them first widens this value to long.
     */
    private int historyId;
    /**
     * Kept as a long, unlike the String history_time2 in OfflineMsgMeDTO, so ordering by this
     * value is numeric.
     */
    private long historyTime2;
    private String m2;
    private String msgContent;
    private String msgContent2;
    private int msgType;
    private String nickName;
    private String parentFp;
    private int userUid;

    public String getChatType() {
        return this.chatType;
    }

    public int getFriendUserUid() {
        return this.friendUserUid;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getHistoryId() {
        return this.historyId;
    }

    public long getHistoryTime2() {
        return this.historyTime2;
    }

    public String getM2() {
        return this.m2;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public String getMsgContent2() {
        return this.msgContent2;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getParentFp() {
        return this.parentFp;
    }

    public int getUserUid() {
        return this.userUid;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setFriendUserUid(int friendUserUid) {
        this.friendUserUid = friendUserUid;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public void setHistoryTime2(long historyTime2) {
        this.historyTime2 = historyTime2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgContent2(String msgContent2) {
        this.msgContent2 = msgContent2;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentFp(String parentFp) {
        this.parentFp = parentFp;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }
}
