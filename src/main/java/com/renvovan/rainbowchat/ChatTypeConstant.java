package com.renvovan.rainbowchat;

/**
 * 聊天类型（界面与发送器之间传递的会话类型，字符串形式）.
 */
public interface ChatTypeConstant {
    /** 好友（一对一）聊天 */
    String CHAT_TYPE_C2C = "0";
    /** 陌生人（临时会话）聊天 */
    String CHAT_TYPE_C2C_OF_GUEST = "1";
    /** 群聊 */
    String CHAT_TYPE_GROUP = "2";
}
