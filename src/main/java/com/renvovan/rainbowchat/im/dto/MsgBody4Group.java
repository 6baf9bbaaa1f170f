/*
 * Extends the shared body with a sender nickname and parentFp. Two factories build system notices
 * and member messages, and parseFromSender turns received JSON back into this type.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

/**
 * 群聊消息体：在公共部分之外带有发送者昵称和群消息的父指纹（服务端扩散给各成员时共用的指纹）.
 */
public class MsgBody4Group extends MsgBodyRoot {
    /** 群系统通知的消息类型 */
    public static final int TYPE_SYSTEM_INFO = 90;
    /** 系统通知的发送者uid */
    public static final String SYSTEM_SENDER_UID = "0";

    private String nickName;
    private String parentFp;

    /**
     * System notices are sent from uid "0" with type 90, and nickName and parentFp stay null.
     */
    public static MsgBody4Group constructGroupSystenMsgBody(String gid, String text) {
        MsgBody4Group b = new MsgBody4Group();
        b.setTy(TYPE_SYSTEM_INFO);
        b.setF(SYSTEM_SENDER_UID);
        b.setT(gid);
        b.setM(text);
        return b;
    }

    /**
     * The group id goes into t, the same field a friend body uses for the receiver uid.
     */
    public static MsgBody4Group constructGroupChatMsgBody(int msgType, String fromUid, String nickName, String toGid,
                                                          String content, String parentFp) {
        MsgBody4Group b = new MsgBody4Group();
        b.setTy(msgType);
        b.setF(fromUid);
        b.setNickName(nickName);
        b.setT(toGid);
        b.setM(content);
        b.setParentFp(parentFp);
        return b;
    }

    /**
     * Hides MsgBodyRoot.parseFromSender so that group JSON keeps nickName and parentFp; malformed
     * JSON yields null rather than an exception.
     */
    public static MsgBody4Group parseFromSender(String json) {
        try {
            return new Gson().fromJson(json, MsgBody4Group.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getParentFp() { return parentFp; }
    public void setParentFp(String parentFp) { this.parentFp = parentFp; }
}
