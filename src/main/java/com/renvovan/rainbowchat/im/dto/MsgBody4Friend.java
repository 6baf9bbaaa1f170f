/*
 * Builds one-to-one chat bodies; the factory fills only the shared MsgBodyRoot fields f, t, m and
 * ty, and the class adds no fields of its own.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 好友（一对一）聊天消息体.
 */
public class MsgBody4Friend extends MsgBodyRoot {

    public static MsgBody4Friend constructFriendChatMsgBody(String fromUid, String toUid, String content, int msgType) {
        MsgBody4Friend b = new MsgBody4Friend();
        b.setF(fromUid);
        b.setT(toUid);
        b.setM(content);
        b.setTy(msgType);
        return b;
    }
}
