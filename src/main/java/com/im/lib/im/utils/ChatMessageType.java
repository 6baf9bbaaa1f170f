/*
 * Integer codes for friend-related chat messages, one each for invite, request, agreement and
 * deletion, numbered 92 to 95.
 */
package com.im.lib.im.utils;

public class ChatMessageType {
    /**
     * 邀请好友信息
     */
    public static final int TYPE_INVITE_FRIEND = 92;

    /**
     * 请求好友信息
     */
    public static final int TYPE_INFO_FRIEND = 93;

    /**
     * 同意好友信息
     */
    public static final int TYPE_AGREE_FRIEND = 94;

    /**
     * 删除好友信息
     */
    public static final int TYPE_DELETE_FRIEND = 95;
}
