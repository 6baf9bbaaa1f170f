/*
 * Carries an add-friend request: the requester's uid, the target user's uid and a free-text desc,
 * held in plain mutable fields with getters and setters.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 加好友请求指令体.
 */
public class CMDBody4AddFriendRequest {
    private String localUserUid;
    private String friendUserUid;
    private String desc;

    public String getLocalUserUid() { return localUserUid; }
    public void setLocalUserUid(String v) { this.localUserUid = v; }
    public String getFriendUserUid() { return friendUserUid; }
    public void setFriendUserUid(String v) { this.friendUserUid = v; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
