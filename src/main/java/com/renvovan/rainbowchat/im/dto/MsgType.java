/*
 * Lists the numeric ty codes for chat bodies; 90 matches MsgBody4Group.TYPE_SYSTEM_INFO, which is
 * used for group system notices.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 聊天消息类型常量.
 */
public interface MsgType {
    int TYPE_TEXT = 0;
    int TYPE_IMAGE = 1;
    int TYPE_VOICE = 2;
    int TYPE_GIFT_SEND = 3;
    int TYPE_GIFT_GET = 4;
    int TYPE_FILE = 5;
    int TYPE_SHORTVIDEO = 6;
    int TYPE_CONTACT = 7;
    int TYPE_LOCATION = 8;
    int TYPE_SYSTEM_INFO = 90;
    int TYPE_REVOKE = 91;
}
