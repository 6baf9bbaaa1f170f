package com.renvovan.rainbowchat.im.dto;

/**
 * 陌生人（临时会话）聊天消息体.
 */
public class MsgBody4Guest extends MsgBodyRoot {
}
