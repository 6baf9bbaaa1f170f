/*
 * Matches QoS acknowledgements and lost-packet reports against the ghost map of the message cache
 * held by ImManager; the chat and group variants use that same cache. A confirmed fingerprint gets
 * send status 1 and secondary status 3, and the stored status is updated. A MessageStatusEvent is
 * posted and the entry leaves the ghost map. The lost-packet handlers mark matched type-2 packets
 * with status 2 and remove them from both the ghost map and the caller's list. They notify cache
 * observers once, so a second handler given the same list sees only what the first left.
 */
package com.renvovan.rainbowchat.network.im;

import app.alarm.ChatMessageCache;

import event.MessageStatusEvent;

import android.content.Context;
import android.util.Log;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.ArrayList;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

public class QoSLostPacketHelper {
    private static final String logTag = "c";

    /**
     * Returns false if the cache is null or the fingerprint is not in the ghost map. Unlike
     * confirmChatMessage, a miss records nothing.
     */
    public static boolean confirmGroupMessage(Context context, String messageFP) {
        boolean sentOK = false;
        ChatMessageCache cache = MyApplication.from(context).getImManager().getMessageCache();
        if (cache == null) {
            return sentOK;
        }
        Message message = cache.getGhostMessages().get(messageFP);
        if (null != message) {
            message.setSendStatus(1);
            message.setSendStatusSecondary(3);
            MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, messageFP, 1);
            MessageStatusEvent busBean = new MessageStatusEvent(1, message);
            EventBus.getDefault().post(busBean);
            sentOK = true;
            Log.d(logTag, "【QoS】[BBS/群聊]指纹是" + messageFP + "的应答包在待决群聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
        } else {
            Log.w(logTag, "【QoS】[BBS/群聊]指纹是" + messageFP + "的应答包不在待决群聊天消息ghost列表里.");
        }

        // The entry leaves the ghost map only after its status has been updated and the event
        // posted.
        if (sentOK) {
            // 从待决列表中移除此指纹的包
            cache.confirmGhostMessage(messageFP);
        }
        return sentOK;
    }

    /**
     * Does the same as confirmGroupMessage but does not check for a null cache. On a miss it
     * passes the fingerprint to rememberEarlyAck.
     */
    public static boolean confirmChatMessage(Context context, String messageFP) {
        boolean sentOK = false;

        Message message = MyApplication.from(context).getImManager().getMessageCache().getGhostMessages().get(messageFP);
        if (null != message) {
            message.setSendStatus(1);
            message.setSendStatusSecondary(3);
            MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, messageFP, 1);
            MessageStatusEvent busBean = new MessageStatusEvent(1, message);
            EventBus.getDefault().post(busBean);
            sentOK = true;
            Log.d(logTag, "【QoS】[正式聊天]指纹是" + messageFP + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
        } else {
            Log.w(logTag, "【QoS】[正式聊天]指纹是" + messageFP + "的应答包不在待决聊天消息ghost列表里.");
            sentOK = false;
            MyApplication.from(context).getImManager().getMessageCache().rememberEarlyAck(messageFP);
        }

        if (sentOK) {
            // 从待决列表中移除此指纹的包
            MyApplication.from(context).getImManager().getMessageCache().confirmGhostMessage(messageFP);
        }
        return sentOK;
    }

    public static void handleLostGroupMessages(Context context, ArrayList<Protocal> messagesBeLost) {
        ChatMessageCache cache = MyApplication.from(context).getImManager().getMessageCache();
        if (cache == null) {
            return;
        }
        boolean needUIRefresh = false;
        // Walks from the end so remove(i) never shifts entries not yet visited. With three
        // entries, removing index 2 leaves indices 0 and 1 in place.
        for (int i = messagesBeLost.size() - 1; i >= 0; i--) {
            Protocal fromProtocal = messagesBeLost.get(i);
            boolean isCommonChatMessageLost = false;
            if (fromProtocal == null) {
                continue;
            }
            // Only type 2 is handled. Other types are logged and stay in the list for the caller.
            if (fromProtocal.getType() == 2) {
                Log.d(logTag, "【QoS】[BBS/群聊]====当前待决消息ghost列表中共有"
                        + cache.getGhostMessages().size() + "条未决的消息=====");

                Message message = cache.getGhostMessages().get(fromProtocal.getFp());
                if (null != message) {
                    isCommonChatMessageLost = true;
                    message.setSendStatus(2);
                    MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, fromProtocal.getFp(), 2);
                    needUIRefresh = true;
                    Log.d(logTag, "【QoS】[BBS/群聊]指纹是" + fromProtocal.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
                } else {
                    Log.w(logTag, "【QoS】[BBS/群聊]指纹是" + fromProtocal.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
                }
            } else {
                Log.w(logTag, "【QoS】[BBS/群聊]目前不能支持协议类型=" + fromProtocal.getType() + "的丢包处理哦~！！");
            }

            // A packet leaves the list only when it matched a ghost entry, so packets that did not
            // match remain for any later handler.
            if (isCommonChatMessageLost) {
                // 删除此次丢失的服务指纹
                messagesBeLost.remove(i);

                // 从待决列表中移除此指纹的包
                cache.removeGhostMessage(fromProtocal.getFp());
            }
        }

        // Observers are notified at most once per call, however many packets matched.
        if (needUIRefresh) {
            cache.notifyAllObservers();
        }

    }

    /**
     * Same walk as handleLostGroupMessages. It runs first on the shared list, so the group handler
     * sees only the packets it did not match.
     */
    public static void handleLostChatMessages(Context context, ArrayList<Protocal> messagesBeLost) {
        boolean needUIRefresh = false;
        for (int i = messagesBeLost.size() - 1; i >= 0; i--) {
            Protocal fromProtocal = messagesBeLost.get(i);
            boolean isCommonChatMessageLost = false;
            if (fromProtocal == null) {
                continue;
            }
            if (fromProtocal.getType() == 2) {
                Log.d(logTag, "【QoS】[正式聊天]====当前待决消息ghost列表中共有"
                        + MyApplication.from(context).getImManager().getMessageCache().getGhostMessages().size() + "条未决的消息=====");

                Message message = MyApplication.from(context).getImManager().getMessageCache().getGhostMessages().get(fromProtocal.getFp());
                if (null != message) {
                    isCommonChatMessageLost = true;
                    message.setSendStatus(2);
                    MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, fromProtocal.getFp(), 2);
                    needUIRefresh = true;
                    Log.d(logTag, "【QoS】[正式聊天]指纹是" + fromProtocal.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
                } else {
                    Log.w(logTag, "【QoS】[正式聊天][正式聊天]指纹是" + fromProtocal.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
                }
            } else {
                Log.w(logTag, "【QoS】[正式聊天]目前不能支持协议类型=" + fromProtocal.getType() + "的丢包处理哦~！！");
            }

            if (isCommonChatMessageLost) {
                // 删除此次丢失的服务指纹
                messagesBeLost.remove(i);

                // 从待决列表中移除此指纹的包
                MyApplication.from(context).getImManager().getMessageCache().removeGhostMessage(fromProtocal.getFp());
            }
        }

        if (needUIRefresh) {
            MyApplication.from(context).getImManager().getMessageCache().notifyAllObservers();
        }
    }
}
