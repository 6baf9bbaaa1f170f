/*
 * Carries the reply to a friend request, naming the replying user by uid and nickname and the
 * other side by srcUserUid; all fields are plain mutable properties.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 处理（同意/拒绝）加好友请求的指令体.
 */
public class CMDBody4ProcessFriendRequest {
    private String localUserUid;
    private String localUserNickName;
    private String srcUserUid;

    public String getLocalUserUid() { return localUserUid; }
    public void setLocalUserUid(String v) { this.localUserUid = v; }
    public String getLocalUserNickName() { return localUserNickName; }
    public void setLocalUserNickName(String v) { this.localUserNickName = v; }
    public String getSrcUserUid() { return srcUserUid; }
    public void setSrcUserUid(String v) { this.srcUserUid = v; }
}
