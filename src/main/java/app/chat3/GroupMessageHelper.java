/*
 * Stores incoming and locally generated group messages and raises the matching sound, status-bar
 * and conversation-list alerts. The three add methods share one flow. A body of type 91 goes to
 * RevokeMessageHandler and gets only a list entry with status 0. Any other body becomes an
 * incoming Message stored in group history, then the sound and notification rules run and the list
 * entry is added with status 0 if that group is open and 1 otherwise. saveMessageWithParentFp
 * serves ChatMessageSender's outgoing path, and the group-operation helpers build system text and
 * route it through sendGroupSystemMsg into addGroupSystemMessage.
 */
package app.chat3;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.NotificationHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import java.util.ArrayList;

import app.chat.RevokeMessageHandler;
import text.StringUtils;

/**
 * 群消息持久化 + 通知。
 */
public class GroupMessageHelper {
    private static final String LOG_TAG = GroupMessageHelper.class.getSimpleName();

    /**
     * 持久化群消息并发送通知。
     */
    public static void addGroupChatMessage(Context ctx,
                                                   String fingerPrintOfProtocal,
                                                   String groupId,
                                                   String groupName,
                                                   MsgBody4Group msgBody4Group,
                                                   long ts,
                                                   boolean offline,
                                                   boolean checkGroupNotifySettingsForAddChatMsg,
                                                   boolean checkAPPForegroundForAddChatMsg,
                                                   boolean checkAppForegroundForNotify) {

        // Stays 0 when the revoke branch runs or this group is the one open in chat, otherwise
        // becomes 1. It is then passed to addGuestAlarm or addGroupChatAlarm.
        int alarmStatus = 0;

        // 91 为消息撤回指令类型
        if(msgBody4Group.getTy() == 91){
            // 【这是消息撤回指令】
            Log.i(LOG_TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType=" + msgBody4Group.getTy()
                    + "，fingerPrint = " + fingerPrintOfProtocal + "，messageContent=" + msgBody4Group.getM());
            //执行消息撤回的专有逻辑
            RevokeMessageHandler.handleRevokeCommand(2, fingerPrintOfProtocal, groupId, msgBody4Group.getM());

            // 加入会话列表项通知到UI
            if(GroupEntity.isWorldChat(groupId)){
                // World-chat groups get a guest entry built from the whole body, and other groups
                // get a group entry. In this method the revoke entry is keyed by the protocol
                // fingerprint, while the later entry and both other add methods pass the parent
                // fingerprint.
                MyApplication.from(ctx).getImManager().getAlarmsProvider().addGuestAlarm(msgBody4Group, 0);
            }
            else{
                MyApplication.from(ctx).getImManager().getAlarmsProvider().addGroupChatAlarm(msgBody4Group.getTy(), groupId, groupName, msgBody4Group.getNickName()
                        , msgBody4Group.getM(), ts, 0, fingerPrintOfProtocal);
            }
            // Returning here means a revoke is never stored as a chat message and never plays a
            // sound or raises a notification.
            return;
        }

        // 消息本地化并显示通知
        String newMsg = msgBody4Group.getM();
        // A ts of 0 or less is replaced by the current time for the stored message only. For
        // example, ts = 0 stores the current time, while addGroupChatAlarm below still receives 0.
        Message _imChattingEntity = MessageExt.prepareChatMessageData_incoming(msgBody4Group.getF()
                ,msgBody4Group.getNickName(), newMsg, ctx
                , ts<=0?AppCommonUtils.getCurrentTimeMillis():ts
                , msgBody4Group.getTy());

        // A null entry skips storage and the send-status update, but the sound, notification and
        // list-entry steps still run.
        if(_imChattingEntity != null){

            // Of the three add methods, only this one gives the stored entry send status 1.
            _imChattingEntity.setSendStatus(1);

            _imChattingEntity.setFingerPrintOfProtocal(fingerPrintOfProtocal);
            _imChattingEntity.setFingerPrintOfParent(msgBody4Group.getParentFp());
            // The following status update uses the body's parent fingerprint.
            // saveMessageWithParentFp gives outgoing entries a parent fingerprint equal to their
            // own, so an outgoing entry with a matching fingerprint is set to status 1.
            MyApplication.from(ctx).getImManager().getGroupChatHistory().addMessage(ctx,groupId,_imChattingEntity);
            // 更新消息发送状态
            MyApplication.from(ctx).getImManager().getGroupChatHistory().updateGroupSendStatus(ctx, msgBody4Group.getParentFp(), 1);
        }

        // 是否该声音通知
        if (checkGroupNotifySettingsForAddChatMsg) {
            // The sound plays only when the flag is set and PreferencesToolkits.isGroupMuted
            // returns true for this group.
            boolean shouldNotify = PreferencesToolkits.isGroupMuted(ctx, groupId);
            if (shouldNotify) {
                SoundPlayerUtils.playMessageSoundIfEnabled(ctx);
            }
        }

        // 是否该状态栏上通知
        if (MyApplication.from(ctx).getImManager().getCurrentChattingGroupId() != null
                &&  MyApplication.from(ctx).getImManager().getCurrentChattingGroupId().equals(groupId))
            alarmStatus = 0;
        else {
            alarmStatus = 1;
            // Here the status-bar notification depends only on checkAppForegroundForNotify and
            // AppUtils.isAppForeground(). No group setting is consulted.
            if(checkAppForegroundForNotify) {
                // The status-bar notification is raised only while the app is in the background.
                if (!AppUtils.isAppForeground()) {
                    NotificationHelper.notifyGroupChatMessage(ctx, GroupEntity.isWorldChat(groupId), msgBody4Group.getTy()
                            , msgBody4Group.getM(), msgBody4Group.getNickName(), groupId, groupName);
                }
            }
        }

        // 加入会话列表项通知到UI
        if(GroupEntity.isWorldChat(groupId)){
            // Same world-chat split as in the revoke branch, now with the computed status and the
            // parent fingerprint.
            MyApplication.from(ctx).getImManager().getAlarmsProvider().addGuestAlarm(msgBody4Group, alarmStatus);
        }
        else{
            MyApplication.from(ctx).getImManager().getAlarmsProvider().addGroupChatAlarm(msgBody4Group.getTy(), groupId, groupName, msgBody4Group.getNickName()
                    , msgBody4Group.getM(), ts, alarmStatus, msgBody4Group.getParentFp());
        }
    }

    /**
     * 持久化群消息并发送通知。
     */
    public static void addGroupSystemMessage(Context ctx,
                                                   String fingerPrint,
                                                   String groupId,
                                                   String groupName,
                                                   MsgBody4Group msgBody4Group,
                                                   long ts,
                                                 boolean checkAPPForegroundForAddChatMsg,
                                                 boolean checkGroupNotifySettingsForAddChatMsg) {

        // Follows the same flow as addGroupChatMessage, but its revoke list entry is keyed by the
        // parent fingerprint.
        int alarmStatus = 0;

        // 91 为消息撤回指令类型
        if(msgBody4Group.getTy() == 91){
            // 【这是消息撤回指令】
            Log.i(LOG_TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType=" + msgBody4Group.getTy()
                    + "，fingerPrint = " + fingerPrint + "，messageContent=" + msgBody4Group.getM());
            //执行消息撤回的专有逻辑
            RevokeMessageHandler.handleRevokeCommand(2, fingerPrint, groupId, msgBody4Group.getM());

            // 加入会话列表项通知到UI
            if(GroupEntity.isWorldChat(groupId)){
                MyApplication.from(ctx).getImManager().getAlarmsProvider().addGuestAlarm(msgBody4Group, 0);
            }
            else{
                MyApplication.from(ctx).getImManager().getAlarmsProvider().addGroupChatAlarm(msgBody4Group.getTy(), groupId, groupName, msgBody4Group.getNickName()
                        , msgBody4Group.getM(), ts, 0, msgBody4Group.getParentFp());
            }
            return;
        }

        // 消息本地化并显示通知
        String newMsg = msgBody4Group.getM();
        // The same ts rule applies as in addGroupChatMessage: ts <= 0 stores the current
        // time, while the list entry gets the raw ts.
        Message _imChattingEntity = MessageExt.prepareChatMessageData_incoming(msgBody4Group.getF()
                ,msgBody4Group.getNickName(), newMsg, ctx
                , ts<=0?AppCommonUtils.getCurrentTimeMillis():ts
                , msgBody4Group.getTy());

        // Unlike addGroupChatMessage, no send status is set here.
        if(_imChattingEntity != null) {
            // fingerPrint is null for messages built by sendGroupSystemMsg and
            // addGroupTipMessage.
            _imChattingEntity.setFingerPrintOfProtocal(fingerPrint);
            _imChattingEntity.setFingerPrintOfParent(msgBody4Group.getParentFp());
            // No updateGroupSendStatus call follows, so existing outgoing entries are left
            // untouched.
            MyApplication.from(ctx).getImManager().getGroupChatHistory().addMessage(ctx, groupId, _imChattingEntity);
        }

        // 是否该声音通知
        if (checkGroupNotifySettingsForAddChatMsg) {
            // As in addGroupChatMessage, the sound needs both the flag and a true result from
            // isGroupMuted.
            boolean shouldNotify = PreferencesToolkits.isGroupMuted(ctx, groupId);
            if (shouldNotify) {
                SoundPlayerUtils.playMessageSoundIfEnabled(ctx);
            }
        }

        // 是否该状态栏上通知
        if (MyApplication.from(ctx).getImManager().getCurrentChattingGroupId() != null
                &&  MyApplication.from(ctx).getImManager().getCurrentChattingGroupId().equals(groupId))
            alarmStatus = 0;
        else {
            alarmStatus = 1;
            // Needs this flag, a true isGroupMuted result and the app in the background.
            // sendGroupSystemMsg fills the flag from its isOffline argument, and every
            // group-operation helper below passes false, so they never raise a status-bar
            // notification.
            if(checkAPPForegroundForAddChatMsg) {
                boolean shouldNotify = PreferencesToolkits.isGroupMuted(ctx, groupId);
                if (shouldNotify) {
                    if (!AppUtils.isAppForeground()) {
                        NotificationHelper.notifyGroupChatMessage(ctx, GroupEntity.isWorldChat(groupId), msgBody4Group.getTy()
                                , msgBody4Group.getM(), msgBody4Group.getNickName(), groupId, groupName);
                    }
                }
            }
        }
        // Logs the raw ts, which can be 0 even though the stored message got the current time.
        Log.i(LOG_TAG,ts+"  time ");
        // 加入会话列表项通知到UI
        if(GroupEntity.isWorldChat(groupId)){
            MyApplication.from(ctx).getImManager().getAlarmsProvider().addGuestAlarm(msgBody4Group, alarmStatus);
        }
        else{
            Log.i(LOG_TAG,ts+"  addAGroupChatMsgAlarm ");
            MyApplication.from(ctx).getImManager().getAlarmsProvider().addGroupChatAlarm(msgBody4Group.getTy(), groupId, groupName, msgBody4Group.getNickName()
                    , msgBody4Group.getM(), ts, alarmStatus, msgBody4Group.getParentFp());
        }
    }

    /**
     * 持久化群消息，并按需发送声音及通知栏提醒。
     */
    public static void addGroupNoticeMessage(Context context,
                                                   String fingerPrintOfProtocal,
                                                   String groupId,
                                                   String groupName,
                                                   MsgBody4Group msgBody4Group,
                                                   long ts,
                                                   boolean offline,
                                                   boolean checkGroupNotifySettingsForAddChatMsg,
                                                   boolean checkAPPForegroundForAddChatMsg,
                                                   boolean checkAppForegroundForNotify) {

        // The flow matches addGroupSystemMessage except for the notification rule, which also
        // uses offline. checkAppForegroundForNotify is not read.
        int alarmStatus = 0;

        // 91 为消息撤回指令类型
        if(msgBody4Group.getTy() == 91){
            // 【这是消息撤回指令】
            Log.i(LOG_TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType=" + msgBody4Group.getTy()
                    + "，fingerPrint = " + fingerPrintOfProtocal + "，messageContent=" + msgBody4Group.getM());
            //执行消息撤回的专有逻辑
            RevokeMessageHandler.handleRevokeCommand(2, fingerPrintOfProtocal, groupId, msgBody4Group.getM());

            // 加入会话列表项通知到UI
            if(GroupEntity.isWorldChat(groupId)){
                MyApplication.from(context).getImManager().getAlarmsProvider().addGuestAlarm(msgBody4Group, 0);
            }
            else{
                MyApplication.from(context).getImManager().getAlarmsProvider().addGroupChatAlarm(msgBody4Group.getTy(), groupId, groupName, msgBody4Group.getNickName()
                        , msgBody4Group.getM(), ts, 0, msgBody4Group.getParentFp());
            }
            return;
        }

        // 消息本地化并显示通知
        String newMsg = msgBody4Group.getM();
        Message _imChattingEntity = MessageExt.prepareChatMessageData_incoming(msgBody4Group.getF()
                ,msgBody4Group.getNickName(), newMsg, context
                , ts<=0?AppCommonUtils.getCurrentTimeMillis():ts
                , msgBody4Group.getTy());

        if(_imChattingEntity != null){
            // Stored with the caller's fingerprint and the parent fingerprint but without a send
            // status.
            _imChattingEntity.setFingerPrintOfProtocal(fingerPrintOfProtocal);
            _imChattingEntity.setFingerPrintOfParent(msgBody4Group.getParentFp());
            MyApplication.from(context).getImManager().getGroupChatHistory().addMessage(context,groupId,_imChattingEntity);
        }

        // 是否该声音通知
        if (checkGroupNotifySettingsForAddChatMsg) {
            boolean shouldNotify = PreferencesToolkits.isGroupMuted(context, groupId);
            if (shouldNotify) {
                SoundPlayerUtils.playMessageSoundIfEnabled(context);
            }
        }

        // 是否该状态栏上通知
        if (MyApplication.from(context).getImManager().getCurrentChattingGroupId() != null
                && MyApplication.from(context).getImManager().getCurrentChattingGroupId().equals(groupId)) {
            alarmStatus = 0;
        } else {
            alarmStatus = 1;
            // 强制通知时不检查群设置，否则需 offline 为 true 且通过群设置检查
            boolean shouldNotify = checkAPPForegroundForAddChatMsg
                    || (offline && PreferencesToolkits.isGroupMuted(context, groupId));
            // Example: with checkAPPForegroundForAddChatMsg false and offline true, a notification
            // also needs isGroupMuted to return true; with the first flag true, the group setting
            // is skipped. In both cases only a background app is notified.
            if (shouldNotify) {
                if (!AppUtils.isAppForeground()) {
                    NotificationHelper.notifyGroupChatMessage(context, GroupEntity.isWorldChat(groupId), msgBody4Group.getTy()
                            , msgBody4Group.getM(), msgBody4Group.getNickName(), groupId, groupName);
                }
            }
        }
        Log.i(LOG_TAG,ts+"  time ");
        // 加入会话列表项通知到UI
        if(GroupEntity.isWorldChat(groupId)){
            MyApplication.from(context).getImManager().getAlarmsProvider().addGuestAlarm(msgBody4Group, alarmStatus);
        }
        else{
            Log.i(LOG_TAG,ts+"  addAGroupChatMsgAlarm ");
            MyApplication.from(context).getImManager().getAlarmsProvider().addGroupChatAlarm(msgBody4Group.getTy(), groupId, groupName, msgBody4Group.getNickName()
                    , msgBody4Group.getM(), ts, alarmStatus, msgBody4Group.getParentFp());
        }
    }

    /**
     * 保存自己要发送的Message
     */
    public static Message saveMessageWithParentFp(Context mContext, String groupId, Message message) {
        // The parent fingerprint is set to the entry's own fingerprint before storage, so both
        // fields hold the same key. A null message is not stored, and null is returned.
        if (message != null) {
            message.setFingerPrintOfParent(message.getFingerPrintOfProtocal());
            MyApplication.from(mContext).getImManager().getGroupChatHistory().addMessage(mContext,groupId,message);
        }
        return message;
    }

    /**
     * 本地持久化一条群系统提示并通过通知机制推到界面。
     *
     * @param context               应用上下文
     * @param groupId               群ID
     * @param groupName             群名（通知/展示用）
     * @param text                  群系统提示文本
     * @param ts                    指定消息时间戳，0表示用当前时间
     * @param isOffline             是否检查并发送通知栏提醒
     * @param checkAPPForegroundForAddChatMsg 是否检查并播放声音提醒
     */
    public static void sendGroupSystemMsg(Context context,
                                           String groupId,
                                           String groupName,
                                           String text,
                                           long ts,
                                           boolean isOffline,
                                           boolean checkAPPForegroundForAddChatMsg) {
        // Mind the argument order: isOffline becomes checkAPPForegroundForAddChatMsg, which
        // controls the status-bar notification. checkAPPForegroundForAddChatMsg becomes
        // checkGroupNotifySettingsForAddChatMsg, which controls the sound.
        MsgBody4Group msgBody = MsgBody4Group.constructGroupSystenMsgBody(groupId, text);
        addGroupSystemMessage(context, null, groupId, groupName, msgBody, ts,
                isOffline, checkAPPForegroundForAddChatMsg);
    }

    /**
     * 发送带引用（parentFp）的群系统提示，持久化并推到界面。
     */
    public static void addGroupTipMessage(Context context,
                                                     String groupId,
                                                     String groupName,
                                                     String text,
                                                     long ts,
                                                     boolean isOffline,
                                                     boolean checkAPPForegroundForAddChatMsg,
                                                     String parentFp) {
        // Same as sendGroupSystemMsg, except that the parent fingerprint is set first; it is
        // stored on the entry and also keys the group list entry.
        MsgBody4Group msgBody = MsgBody4Group.constructGroupSystenMsgBody(groupId, text);
        msgBody.setParentFp(parentFp);
        addGroupSystemMessage(context, null, groupId, groupName, msgBody, ts,
                isOffline, checkAPPForegroundForAddChatMsg);
    }

    // —— 群操作触发的系统通知封装 ——

    public static void updateGroupName(Context context, String groupId, String newGroupName) {
        // ts 0 makes the stored entry use the current time. Both flags are false, so there is no
        // sound or status-bar notification, only storage and a list entry, with the new name used
        // as the group name.
        String msg = "你已将群名修改为\"" + newGroupName + "\"";
        sendGroupSystemMsg(context, groupId, newGroupName, msg, 0, false, false);
    }

    public static void notifyJoinedByQrCode(Context context, String sharerName, String groupId, String groupName, int groupPeopleCount) {
        // Example: an empty sharer and count 0 give 你通过扫描二维码加入群聊。, while sharer A and count 5 give
        // 你通过扫描"A"分享的二维码加入群聊，当前群聊参与者共5人。
        String msg = "你通过" + "扫描"
                + (StringUtils.isEmpty(sharerName, true) ? "" : "\"" + sharerName + "\"分享的")
                + "二维码加入群聊"
                + (groupPeopleCount > 0 ? "，当前群聊参与者共" + groupPeopleCount + "人" : "")
                + "。";
        sendGroupSystemMsg(context, groupId, groupName, msg, 0, false, false);
    }

    public static void notifyMembersAdded(Context context, ArrayList<GroupMemberEntity> members, String groupId, String groupName) {
        // An empty list adds nothing. With more than one member only the first nickname is named,
        // so three members with A first give "A 等" 3人, and one member gives "A".
        int cnt = members.size();
        if (cnt <= 0) return;
        String namePart = (cnt > 1) ? ("\"" + members.get(0).getNickname() + " 等\" " + cnt + "人")
                : ("\"" + members.get(0).getNickname() + "\"");
        String msg = "你邀请" + namePart + "加入了群聊";
        sendGroupSystemMsg(context, groupId, groupName, msg, 0, false, false);
    }

    public static void notifyMembersRemoved(Context context, ArrayList<GroupMemberEntity> members, String groupId, String groupName) {
        // Uses the same naming rule as notifyMembersAdded, with removal wording.
        int cnt = members.size();
        if (cnt <= 0) return;
        String namePart = (cnt > 1) ? ("\"" + members.get(0).getNickname() + " 等\" " + cnt + "人")
                : ("\"" + members.get(0).getNickname() + "\"");
        String msg = "你将" + namePart + "移出了本群";
        sendGroupSystemMsg(context, groupId, groupName, msg, 0, false, false);
    }

    public static void notifyOwnerChanged(Context context, String toMemberNickname, String groupId, String groupName) {
        // A null nickname adds nothing; an empty one still produces the message.
        if (toMemberNickname == null) return;
        String msg = "你已将群主权限转让给\"" + toMemberNickname + "\"";
        sendGroupSystemMsg(context, groupId, groupName, msg, 0, false, false);
    }
}
