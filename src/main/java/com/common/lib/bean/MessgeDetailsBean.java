/*
 * Plain data holder for one message detail item: each setter stores its argument and each getter
 * returns the stored value. There is no constructor, so the ints and the timestamp stay 0 and the
 * strings stay null until they are set. The class is not Parcelable, unlike the list beans beside
 * it, so it cannot be placed in an Intent or Bundle as a Parcelable.
 */
package com.common.lib.bean;

/*
消息详情
 */
public class MessgeDetailsBean {
    /*原接口返回值*/
    private int cireleId;	//动态id
    private int cireleType;	//动态类型
    private int sendMemberId;	//发送者会员id
    private String sendNickName	;//  发送者昵称
    private String sendSmallUrl;	//发送者头像
    private String toNickName;	//  接收者昵称
    private int toMemberId;	//  接收者会员id
    private int commentId;	//评论id
    private int commentType;	//  评论类型
    private String commentMsg;	//  评论内容
    private long timestamp;	//时间戳
    private String message;//  动态内容
    /**
     * Has getter and setter methods like the other fields, but no comment explains its values; it
     * holds whatever setMsgType receives.
     */
    private int msgType;
    public int getCireleId() {
        return cireleId;
    }
    public int getCireleType() {
        return cireleType;
    }
    public int getCommentId() {
        return commentId;
    }
    public String getCommentMsg() {
        return commentMsg;
    }
    public int getCommentType() {
        return commentType;
    }
    public String getMessage() {
        return message;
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
    /**
     * Kept as a long, so values beyond the int range are stored without loss.
     */
    public long getTimestamp() {
        return timestamp;
    }
    public int getToMemberId() {
        return toMemberId;
    }
    public String getToNickName() {
        return toNickName;
    }
    public int getMsgType() {
        return msgType;
    }

    /**
     * Setters assign with no checks; zero, negative or repeated ids are stored exactly as given.
     */
    public void setCireleId(int cireleId) {
        this.cireleId = cireleId;
    }

    public void setCireleType(int cireleType) {
        this.cireleType = cireleType;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentMsg(String commentMsg) {
        this.commentMsg = commentMsg;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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
