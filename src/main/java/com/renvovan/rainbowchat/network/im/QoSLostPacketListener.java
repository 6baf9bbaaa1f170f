/*
 * Receives QoS callbacks from the SDK. A lost-packet notice first goes to the chat handler and
 * then to the group handler on the same list. An acknowledgement fingerprint is tried against
 * chat, group, the media manager and the receipt matcher in that order, stopping at the first
 * match.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import imevent.QoSEventListener;

import java.util.ArrayList;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 消息QoS的丢包通知及应答包通知的处理.
 */
public class QoSLostPacketListener implements QoSEventListener {
    private final static String logTag = "d";

    private Context context = null;

    public QoSLostPacketListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLostMessages(ArrayList<Protocal> messagesBeLost) {
        Log.d(logTag, "【QoS丢包通知】收到系统的未实时送达消息通知，当前共有" + messagesBeLost.size() + "个包QoS保证机制结束，判定为【无法实时送达】！");
        SoundPlayerUtils.initVibrator(context);
        if (messagesBeLost.size() > 0) {
            QoSLostPacketHelper.handleLostChatMessages(context, messagesBeLost);
        }
        // Checked again because the chat handler removes the packets it matched; if it matched all
        // of them, the group handler is skipped.
        if (messagesBeLost.size() > 0) {
            QoSLostPacketHelper.handleLostGroupMessages(context, messagesBeLost);
        }
    }

    @Override
    public void onResponseFingerprint(String messageFP) {
        Log.d(logTag, "【QoS丢包通知】收到系统的未实时送达消息通知，当前共有  messagesBeReceived");
        // A null fingerprint is dropped before any matching is tried.
        if (messageFP == null) {
            return;
        }
        // Each later matcher runs only while every earlier one returned false.
        boolean sentOK = QoSLostPacketHelper.confirmChatMessage(context, messageFP);
        if (!sentOK) {
            sentOK = QoSLostPacketHelper.confirmGroupMessage(context, messageFP);
        }
        if (!sentOK) {
            sentOK = MyApplication.getInstance().getMediaManager().confirm(context, messageFP);
        }
        if (!sentOK) {
            sentOK = MyApplication.getInstance().getReceiptMatcher().matchFingerprint(messageFP);
        }

        if (!sentOK) {
            // 单聊、群聊及其它处理都未匹配到此应答包
            Log.d(logTag, "【QoS】指纹是" + messageFP + "的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
        }

    }
}
