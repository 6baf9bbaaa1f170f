/*
 * Holds eight message-related values: chat type, fingerprint, history content and time, message
 * and full type codes, an id and a user uid. Each field has a matching getter and setter with no
 * checks, so nulls and any int value pass through unchanged.
 */
package com.common.lib.bean;

public class BroadcastOffine {

    private String chatType;
    private String fingerprint;
    private int fullType;
    private String historyContent;
    /**
     * The history time is kept as a String, so any parsing or formatting has to happen in the
     * callers.
     */
    private String historyTime2;
    private int id;
    private int msgType;
    private int userUid;

    public String getChatType() {
        return chatType;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public int getFullType() {
        return fullType;
    }

    public String getHistoryContent() {
        return historyContent;
    }

    public String getHistoryTime2() {
        return historyTime2;
    }

    public int getId() {
        return id;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getUserUid() {
        return userUid;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFullType(int fullType) {
        this.fullType = fullType;
    }

    public void setHistoryContent(String historyContent) {
        this.historyContent = historyContent;
    }

    public void setHistoryTime2(String historyTime2) {
        this.historyTime2 = historyTime2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }
}
