/*
 * Carries one added comment: its content, id and scmId, the sender's member id, nickname and
 * sendSmallUrl, the recipient's member id and nickname, and a long timestamp. It has only plain
 * getters and setters, and nothing checks that the sender and recipient fields are set together.
 */
package com.common.lib.bean;

public class CommentAddBean {

    private String content;
    private int id;
    private int scmId;
    private int sendMemberId;
    private String sendNickName;
    private String sendSmallUrl;
    private long timestamp;
    /**
     * The recipient has only an id and a nickname, while the sender also carries sendSmallUrl.
     */
    private int toMemberId;
    private String toNickName;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getScmId() {
        return scmId;
    }

    public int getSendMemberId() {
        return sendMemberId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getSendSmallUrl() {
        return sendSmallUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getToMemberId() {
        return toMemberId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScmId(int scmId) {
        this.scmId = scmId;
    }

    public void setSendMemberId(int sendMemberId) {
        this.sendMemberId = sendMemberId;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public void setSendSmallUrl(String sendSmallUrl) {
        this.sendSmallUrl = sendSmallUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToMemberId(int toMemberId) {
        this.toMemberId = toMemberId;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }
}
