/*
 * Sends a text payload to a target through the LocalDataSender singleton, creating a protocol
 * fingerprint only when QoS is requested, so that the acknowledgement handling elsewhere can match
 * that fingerprint later.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import imcore.ImManager;

/**
 * 借助LocalDataSender发送消息的便捷方法.
 */
public class ChatMessageSender {
    private static final String logTag = "e";

    /**
     * When QoS is false the fingerprint is passed as null.
     */
    public static int sendMessage(Context context, String toQQ, String dataContent, boolean QoS, int boardcast) {
        return sendMessageWithFingerprint(context, toQQ, dataContent, QoS,
                (QoS ? Protocal.genFingerPrint() : null), boardcast);
    }

    public static int sendMessageWithFingerprint(Context context, String toQQ, String dataContent,
                                                 boolean QoS, String fingerprint, int boardcast) {
        // The result is -1 if there is no local login info, and 0 if the content is null or empty
        // or the sender instance is null. Otherwise it is whatever sendCommonData returns.
        int localBeginnerCode = 0;
        if (ImManager.getLocalLoginInfo() == null) {
            return -1;
        }
        if (dataContent != null && dataContent.length() > 0) {
            LocalDataSender sender = LocalDataSender.getInstance();
            if (sender != null) {
                localBeginnerCode = sender.sendCommonData(dataContent,
                        toQQ, QoS,
                        fingerprint, boardcast);
            }
        } else {
            Log.w(logTag, "message为null或length<=0，请检查参数. " + QoS);
        }
        return localBeginnerCode;
    }
}
