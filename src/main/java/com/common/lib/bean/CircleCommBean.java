package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "circleComm")
public class CircleCommBean {

    /**
     * Room treats an id of 0 as unset and assigns a new key on insert. A non-zero id makes the
     * insert use that exact key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "address")
    private String address;
    @ColumnInfo(name = "birthday")
    private String birthday;
    /**
     * The column and the field both use the spelling cireleId, so queries must use it too.
     * Renaming only the field keeps the column name, while changing the name attribute changes the
     * table schema.
     */
    @ColumnInfo(name = "cireleId")
    private int cireleId;
    @ColumnInfo(name = "cireleType")
    private int cireleType;
    @ColumnInfo(name = "commentMsg")
    private String commentMsg;
    @ColumnInfo(name = "memberId")
    private int memberId;
    @ColumnInfo(name = "message")
    private String message;
    @ColumnInfo(name = "msgType")
    private int msgType;
    @ColumnInfo(name = "nickName")
    private String nickName;
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;
    @ColumnInfo(name = "realAuth")
    private int realAuth;
    @ColumnInfo(name = "sex")
    private int sex;
    @ColumnInfo(name = "signature")
    private String signature;
    @ColumnInfo(name = "smallUrl")
    private String smallUrl;
    /**
     * Stored as a long column. Nothing here converts between units or time zones.
     */
    @ColumnInfo(name = "timestamp")
    private long timestamp;
    @ColumnInfo(name = "vipLevel")
    private int vipLevel;
    /**
     * Read state is kept as an int column, and no check limits it to 0 or 1.
     */
    @ColumnInfo(name = "isRead")
    private int isRead;

    /**
     * Room reaches each private field through its getter and setter, so any new column needs both,
     * named after the field.
     */
    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCireleId() {
        return cireleId;
    }

    public int getCireleType() {
        return cireleType;
    }

    public String getCommentMsg() {
        return commentMsg;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCireleId(int cireleId) {
        this.cireleId = cireleId;
    }

    public void setCireleType(int cireleType) {
        this.cireleType = cireleType;
    }

    public void setCommentMsg(String commentMsg) {
        this.commentMsg = commentMsg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
