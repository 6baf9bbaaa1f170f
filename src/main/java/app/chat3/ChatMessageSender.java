/*
 * Sends outgoing group chat messages of several kinds and parses incoming group JSON. Each public
 * send method creates or receives a fingerprint and wraps the caller's Observer in one that runs
 * only after a successful send. It then passes type, content and fingerprint through
 * dispatchToWorkThread to a GroupSendTask on a worker thread. That task checks the group and hands
 * off to GroupSendAsyncTask, whose background step calls sendGroupChatMessage; that builds the
 * MsgBody4Group with mention data and serializes it for sendToServer. Because the wrapper runs
 * only on result 0, text, quote, location and contact entries are stored locally only after the
 * send succeeded.
 */
package app.chat3;

import app.alarm.GroupCache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.lib.db.ThreadManager;
import com.google.gson.Gson;
import com.im.lib.im.bean.GroupMemberChoose;
import com.im.lib.im.mention.ImMentionManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageSender {
    private static final String LOG_TAG = ChatMessageSender.class.getSimpleName();

    /**
     * Gives GroupSendAsyncTask this class's tag, so its failure log lines use the sender's tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }


    /**
     * Called from GroupSendAsyncTask.doInBackground, off the main thread. It returns the
     * transport's result code, and the caller treats only 0 as success; typing is always passed as
     * true through sendGroupMsgDefault.
     */
    static int sendGroupChatMessage(Context mContext,
                                   int chatType,
                                   String toGid,
                                   String msgContent,
                                   String chatMsgFingerPrint) {
        return sendGroupMsgDefault(mContext, chatType, toGid, msgContent, chatMsgFingerPrint);
    }



    /**
     * The sender nickname is read per group from GroupCache, and the sender id comes from the
     * local user info, which is dereferenced directly.
     */
    private static MsgBody4Group buildGroupMsgBody(Context mContext, String chatMsgFingerPrint, int chatType, String toGid, String msgContent) {
        String myName = GroupCache.getGroupNickname(mContext, toGid);
        return MsgBody4Group.constructGroupChatMsgBody(chatType, MyApplication.from(mContext).getImManager().getLocalUserInfo().getUser_uid(), myName, toGid, msgContent, chatMsgFingerPrint);
    }

    /**
     * Observer body for sendContactCard: it stores the outgoing contact entry with its parent
     * fingerprint set to its own, then notifies the caller's observer with null arguments. The
     * observable and data parameters are ignored.
     */
    private static void saveContactMessage(Activity moActivity, String groupId, ContactMeta mate, String chatMsgFingerPrint, Observer moObserver, Observable observable, Object data) {
        Message msgEntity_text = MessageExt.createChatMsgEntity_OUTGO_CONTACT(mate, chatMsgFingerPrint);
        GroupMessageHelper.saveMessageWithParentFp(moActivity, groupId, msgEntity_text);
        if (moObserver != null) {
            moObserver.update(null, null);
        }
    }

    /**
     * 解析群聊接收消息
     */
    public static MsgBody4Group parseGroupMsgBody(String json) {
        // The raw JSON is printed to standard output, then Gson maps it onto MsgBody4Group with no
        // further checks.
        System.out.println("!!!!!!收到服务端发过来的群聊聊天信息：" + json);
        MsgBody4Group msgBody4Group = new Gson().fromJson(json, MsgBody4Group.class);
        return msgBody4Group;
    }

    public static CMDBody4GroupNameChangedNotification parseGroupNameChangedCmd(String json) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed：" + json);
        CMDBody4GroupNameChangedNotification msgBody4GroupNameChangedNotification = new Gson().fromJson(json, CMDBody4GroupNameChangedNotification.class);
        return msgBody4GroupNameChangedNotification;
    }

    /**
     * Resends using the original message's fingerprint instead of a new one, so the retry reaches
     * sendToServer under the same key. On success the old local entry is removed (the trailing
     * true is passed through to removeMessage), a fresh outgoing text entry with that fingerprint
     * is stored, and then the caller is notified.
     */
    public static void resendTextMessage(Activity moActivity, String groupId, String moText, Observer moObserver, Message message) {
        String chatMsgFingerPrint = message.getFingerPrintOfProtocal();
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                MyApplication.getInstance().getImManager().getGroupChatHistory().removeMessage(moActivity, groupId, message.getFingerPrintOfProtocal(), true);
                Message msgEntity_text = MessageExt.createChatMsgEntity_OUTGO_TEXT(moText, chatMsgFingerPrint);
                GroupMessageHelper.saveMessageWithParentFp(moActivity, groupId, msgEntity_text);
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        // Type 0 matches sendTextMessage; if moText is empty nothing is sent and the old entry
        // stays in place.
        dispatchToWorkThread(moActivity, groupId, 0, moText, chatMsgFingerPrint, observer);
    }

    /**
     * Builds the body and attaches mention data before serializing. When mention-all is flagged
     * for the group, m2 gets a GroupMemberChoose with mentionAll 1 and an empty selection, and the
     * string event CLEARMENTION is posted on the default EventBus. Otherwise
     * ImMentionManager.onSendToggleClick receives the body and the group id.
     */
    private static int sendGroupMsgWithMention(Context mContext, int chatType, String toGid, String msgContent, boolean typing, String chatMsgFingerPrint) {
        MsgBody4Group msgBody4Group = buildGroupMsgBody(mContext, chatMsgFingerPrint, chatType, toGid, msgContent);
        if (ImMentionManager.getInstance().getMentionAllUser(toGid)) {
            GroupMemberChoose choose = new GroupMemberChoose();
            choose.setMentionAll(1);
            choose.setSelectUser(new ArrayList<>());
            String mentionMsg = new Gson().toJson(choose);
            msgBody4Group.setM2(mentionMsg);
            EventBus.getDefault().post("CLEARMENTION");
        } else {
            ImMentionManager.getInstance().onSendToggleClick(msgBody4Group, toGid);
        }
        Log.e(LOG_TAG, new Gson().toJson(msgBody4Group));
        return sendGroupMsgJson(mContext, msgBody4Group, typing, chatMsgFingerPrint);
    }

    /**
     * The body goes out as Gson JSON with the fixed transport type 44; the caller's chatType
     * travels inside the body instead.
     */
    private static int sendGroupMsgJson(Context mContext, MsgBody4Group msgBody4Group, boolean typing, String chatMsgFingerPrint) {
        String dataContent = new Gson().toJson(msgBody4Group);
        return sendToServer(mContext, dataContent, typing, chatMsgFingerPrint, 44);
    }

    private static int sendGroupMsgDefault(Context mContext, int chatType, String toGid, String msgContent, String chatMsgFingerPrint) {
        return sendGroupMsgWithMention(mContext, chatType, toGid, msgContent, true, chatMsgFingerPrint);
    }

    /**
     * Contact cards get a new fingerprint here and are sent as ContactMeta JSON with type 7; the
     * local entry is saved only after a successful send.
     */
    public static void sendContactCard(Activity moActivity, String groupId, ContactMeta mate, Observer moObserver) {
        String chatMsgFingerPrint = Protocal.genFingerPrint();
        Observer observer = (observable, data) -> saveContactMessage(moActivity, groupId, mate, chatMsgFingerPrint, moObserver, observable, data);
        String jsonText = new Gson().toJson(mate);
        dispatchToWorkThread(moActivity, groupId, 7, jsonText, chatMsgFingerPrint, observer);
    }

    /**
     * File metadata is sent as JSON with type 5 under the caller's fingerprint. The wrapper only
     * forwards the callback, so this class stores no local entry.
     */
    public static void sendFileMeta(Activity moActivity, String groupId, FileMeta meta, String chatMsgFingerPrint, Observer moObserver) {
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        String jsonText = new Gson().toJson(meta);
        dispatchToWorkThread(moActivity, groupId, 5, jsonText, chatMsgFingerPrint, observer);
    }

    /**
     * The image content string is sent unchanged with type 1; as with files, only the caller's
     * observer is notified on success.
     */
    public static void sendImageMessage(Activity moActivity, String groupId, String imageMeta, String chatMsgFingerPrint, Observer moObserver) {
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        dispatchToWorkThread(moActivity, groupId, 1, imageMeta, chatMsgFingerPrint, observer);
    }

    /**
     * Location gets a new fingerprint and is sent as JSON with type 8. On success an outgoing
     * location entry is stored before the caller is notified.
     */
    public static void sendLocation(Activity moActivity, String groupId, LocationMeta mate, Observer moObserver) {
        String chatMsgFingerPrint = Protocal.genFingerPrint();
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                Message msgEntity_text = MessageExt.createChatMsgEntity_OUTGO_LOCATION(mate, chatMsgFingerPrint);
                GroupMessageHelper.saveMessageWithParentFp(moActivity, groupId, msgEntity_text);
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        String jsonText = new Gson().toJson(mate);
        dispatchToWorkThread(moActivity, groupId, 8, jsonText, chatMsgFingerPrint, observer);
    }

    /**
     * Delegates to the network-layer sender of the same simple name with the fixed string "0" as
     * the second argument. Its return code goes back to GroupSendAsyncTask.onPostExecute.
     */
    private static int sendToServer(Context mContext, String dataContent, boolean typing, String chatMsgFingerPrint, int chatType) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessageWithFingerprint(mContext, "0", dataContent, typing, chatMsgFingerPrint, chatType); // 消息发送
    }

    /**
     * Null or empty content is dropped silently: no task is queued and the observer never fires,
     * so callers get no error. Otherwise the task runs on ThreadManager's work thread, where
     * GroupSendTask does its database checks.
     */
    private static void dispatchToWorkThread(Activity mContext, String toGid, int chatType, String msgContent, String chatMsgFingerPrint, Observer moObserver) {
        if (msgContent != null && msgContent.length() > 0) {
            ThreadManager.getInstance().runOnWorkThread(new GroupSendTask(mContext, toGid, chatType, msgContent, chatMsgFingerPrint, moObserver));
        }
    }


    /**
     * A new fingerprint per text is used both for the send and for the entry stored on success, so
     * the stored entry and the sent message share one key.
     */
    public static void sendTextMessage(Activity moActivity, String groupId, String moText, Observer moObserver) {
        String chatMsgFingerPrint = Protocal.genFingerPrint();
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                Message msgEntity_text = MessageExt.createChatMsgEntity_OUTGO_TEXT(moText, chatMsgFingerPrint);
                GroupMessageHelper.saveMessageWithParentFp(moActivity, groupId, msgEntity_text);
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        dispatchToWorkThread(moActivity, groupId, 0, moText, chatMsgFingerPrint, observer);
    }

    /**
     * Same flow as sendTextMessage, but with type 1004 and a quote entry stored on success.
     */
    public static void sendQuoteMessage(Activity moActivity, String groupId, String moText, Observer moObserver) {
        String chatMsgFingerPrint = Protocal.genFingerPrint();
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                Message msgEntity_text = MessageExt.createChatMsgEntity_OUTGO_QUOTE(moText, chatMsgFingerPrint);
                GroupMessageHelper.saveMessageWithParentFp(moActivity, groupId, msgEntity_text);
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        dispatchToWorkThread(moActivity, groupId, 1004, moText, chatMsgFingerPrint, observer);
    }

    /**
     * Revoke commands go out with type 91, under the fingerprint the caller supplies, with the
     * RevokedMeta as JSON; nothing is stored here.
     */
    public static void sendRevokeCommand(Activity moActivity, String chatMsgFingerPrint, String groupId, RevokedMeta mate, Observer moObserver) {
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        String jsonText = new Gson().toJson(mate);
        dispatchToWorkThread(moActivity, groupId, 91, jsonText, chatMsgFingerPrint, observer);
    }

    /**
     * Same as sendFileMeta except that the type is 6.
     */
    public static void sendAttachmentMeta(Activity moActivity, String groupId, FileMeta meta, String chatMsgFingerPrint, Observer moObserver) {
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        String jsonText = new Gson().toJson(meta);
        dispatchToWorkThread(moActivity, groupId, 6, jsonText, chatMsgFingerPrint, observer);
    }

    /**
     * Video content is sent unchanged with type 2 under the caller's fingerprint; only the
     * callback is forwarded.
     */
    public static void sendVideoMessage(Activity moActivity, String groupId, String msgContent, String mChatMsgFingerPrint, Observer moObserver) {
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (moObserver != null) {
                    moObserver.update(null, null);
                }
            }
        };
        dispatchToWorkThread(moActivity, groupId, 2, msgContent, mChatMsgFingerPrint, observer);
    }
}
