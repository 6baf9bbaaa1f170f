/*
 * Routes outgoing chat traffic along two paths. Command-style sends (friend requests and the typed
 * commands) go straight to the network-layer ChatMessageSender and return its int result code at
 * once. Chat content goes through dispatchMessage, which queues a FriendSendTask on a worker
 * thread. That task checks the contact record, the blacklist and the friend status, then posts
 * either a local tip task or a SendToFriendTask to the UI thread, and the latter runs an AsyncTask
 * that does the send. Each chat method wraps the caller's Observer in one that may first save an
 * outgoing Message locally, and the wrapper fires only when the send returns 0.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.Observable;
import java.util.Observer;

import app.alarm.AlarmCenter;
import imcore.ImManager;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import org.greenrobot.eventbus.EventBus;

public class ChatMessageSender {
    /**
     * Log tag, read by the nested AsyncTask through getTag().
     */
    private static final String TAG = ChatMessageSender.class.getSimpleName();

    /**
     * Sends the serialized request to target "0" and returns the network layer's result code
     * synchronously; none of the friend, blacklist or observer handling of dispatchMessage applies
     * on this path.
     */
    public static int sendProcessFriendRequest(Context context, CMDBody4ProcessFriendRequest cMDBody4ProcessFriendRequest) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, "0", new Gson().toJson((Object)cMDBody4ProcessFriendRequest), true, 9);
    }

    /**
     * Argument order matters: string is the fingerprint and string2 the friend uid, the reverse of
     * sendMediaMeta. No local Message is saved here; the wrapper only forwards a null-argument
     * update to observer2, and only after a send whose result is 0.
     */
    public static void sendRevokeMessage(Activity activity, String string, String string2, RevokedMeta revokedMeta, Observer observer2) {
        Observer observer3 = new Observer(){

            @Override
            public void update(Observable observable, Object object) {
                if (observer2 != null) {
                    observer2.update(null, null);
                }
            }
        };
        dispatchMessage(activity, 91, string2, new Gson().toJson((Object)revokedMeta), string, observer3);
    }

    /**
     * Here string is the friend uid and string2 the caller-chosen fingerprint. The wrapper saves
     * nothing locally, so any outgoing history entry for this media message has to be written
     * elsewhere.
     */
    public static void sendMediaMeta(Activity activity, String string, FileMeta fileMeta, String string2, Observer observer) {
        Observer observer2 = new Observer(){

            @Override
            public void update(Observable observable, Object object) {
                if (observer != null) {
                    observer.update(null, null);
                }
            }
        };
        dispatchMessage(activity,6, string, new Gson().toJson((Object)fileMeta), string2, observer2);
    }

    /**
     * The sendCommandType methods share one shape: the first string is the target uid, the second
     * value the content, and the network code is returned with no database lookup, blacklist check
     * or observer.
     */
    public static int sendCommandType14(Context context, String string, String string2) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, string, string2, true, 14);
    }

    public static int sendCommandType16(Context context, String string) {
        // The content is the local user's own uid, taken from the IM manager's local user info,
        // rather than a caller-supplied value; sendCommandType15 does the same with a different
        // type.
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, string, MyApplication.from(context).getImManager().getLocalUserInfo().getUser_uid(), true, 16);
    }

    public static int sendCommandType15(Context context, String string) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, string, MyApplication.from(context).getImManager().getLocalUserInfo().getUser_uid(), true, 15);
    }

    public static int sendCommandType18(Context context, String string, String string2) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, string, string2, true, 18);
    }

    public static int sendCommandType20(Context context, String string, String string2) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, string, string2, true, 20);
    }

    public static int sendCommandType17(Context context, String string, String string2) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, string, string2, true, 17);
    }

    /**
     * string is the friend uid, string2 the content and string3 the fingerprint. A null or empty
     * string2 means dispatchMessage sends nothing and the observer never fires.
     */
    public static void sendMessageType2(Activity activity, String string, String string2, String string3, Observer observer) {
        Observer processObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                if (observer != null) {
                    observer.update(null, null);
                }
            }
        };
        dispatchMessage(activity, 2, string, string2, string3, processObserver);
    }

    /**
     * Package-level accessor for TAG, used by SendFriendMessageAsyncTask when it logs.
     */
    static String getTag(){
        return TAG;
    }

    /**
     * Posted to the UI thread by FriendSendTask in its friend-status branch. The chat message is
     * not sent; a local tip built from the tip_remote_in_deled string takes its place in the
     * conversation.
     */
    static class DeletedNoticeTask implements Runnable {
        final FriendSendTask friendSendTask;

        DeletedNoticeTask(FriendSendTask friendSendTask) {
            this.friendSendTask = friendSendTask;
        }

        @Override
        public void run() {
            // When logged out no tip is written, but the send has already been abandoned by
            // FriendSendTask.
            if (!LoginStatusChecker.isLoggedIn()) return;

            int noticeResId = R.string.tip_remote_in_deled;

            Message tipMessage = new Message(
                    ImManager.getInstance().getCurrentUserId(), "我",
                    AppCommonUtils.getCurrentTimeMillis(),
                    friendSendTask.activity.getResources().getString(noticeResId)
                    , 90, 3);
            // A fresh fingerprint links the tip Message to the alarms-provider entry added next,
            // since both receive the same fp.
            String fp = Protocal.genFingerPrint();
            tipMessage.setFingerPrintOfProtocal(fp);

            // Adds an alarms-provider entry for this friend carrying the tip text and the same
            // fingerprint.
            MyApplication.from(friendSendTask.activity).getImManager().getAlarmsProvider().addAlarm(
                    friendSendTask.activity,
                    friendSendTask.friendUid,
                    "我",
                    friendSendTask.activity.getResources().getString(noticeResId),
                    0, fp);

            // The tip is stored in the chat history before clear_edit is posted on EventBus, so
            // subscribers reacting to the event already find it saved.
            RevokeMessageHandler.saveMessage(friendSendTask.activity, friendSendTask.friendUid, tipMessage);
            EventBus.getDefault().post(CodeApi.clear_edit);
        }
    }

    /**
     * Same flow as DeletedNoticeTask but with the tip_remote_in_blacked text; FriendSendTask posts
     * it when the friend uid is in the local blacklist.
     */
    static class BlockedNoticeTask implements Runnable {

        final FriendSendTask friendSendTask;

        BlockedNoticeTask(FriendSendTask friendSendTask) {
            this.friendSendTask = friendSendTask;
        }

        @Override
        public void run() {
            if (!LoginStatusChecker.isLoggedIn()) return;

            int noticeResId = R.string.tip_remote_in_blacked;

            Message tipMessage = new Message(
                    ImManager.getInstance().getCurrentUserId(), "我",
                    AppCommonUtils.getCurrentTimeMillis(),
                    friendSendTask.activity.getResources().getString(noticeResId)
                    , 90, 3);
            // New fingerprint shared by the tip Message and the alarm entry below.
            String fp = Protocal.genFingerPrint();
            tipMessage.setFingerPrintOfProtocal(fp);

            MyApplication.from(friendSendTask.activity).getImManager().getAlarmsProvider().addAlarm(
                    friendSendTask.activity,
                    friendSendTask.friendUid,
                    "我",
                    friendSendTask.activity.getResources().getString(noticeResId),
                    0, fp);
            // Save first, then post clear_edit, matching the order in DeletedNoticeTask.
            RevokeMessageHandler.saveMessage(friendSendTask.activity, friendSendTask.friendUid, tipMessage);
            EventBus.getDefault().post(CodeApi.clear_edit);
        }
    }

    /**
     * Worker-thread gate between dispatchMessage and the real send. It keeps the send arguments
     * unchanged and decides, in order, between a not-a-friend tip, the blacklist tip, the
     * friend-status tip and an actual send; only the last path can ever reach the observer.
     */
    static class FriendSendTask  implements Runnable {
        final Activity activity;
        final String friendUid;
        final String content;
        final int msgType;
        /**
         * Passed through to sendFriendMessage so the network packet carries the same fingerprint
         * as the Message the wrapping observer saves.
         */
        final String fingerPrint;
        /**
         * Wrapping observer from the public send method; it is handed to the AsyncTask and fires
         * only when the send result is 0.
         */
        final Observer observer;

        FriendSendTask(Activity activity, String friendUid, String content, int msgType, String fingerPrint, Observer observer) {
            this.activity = activity;
            this.friendUid = friendUid;
            this.content   = content;
            this.msgType   = msgType;
            this.fingerPrint = fingerPrint;
            this.observer = observer;
        }

        @Override
        public void run() {
            // Looks up the friend by numeric member id. friendUid must parse as an int, or
            // Integer.valueOf throws NumberFormatException here on the worker thread. A null
            // result means there is no friend record.
            FriendVoListDTO friendDto = BCDBManager.getInstance(activity).getFriendDao().getAllFriendListDB(Integer.valueOf(friendUid));

            int myselfUid = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            // When the local user is the customer service account (memberIdKF), the database
            // result is replaced by a synthetic record with this uid, the customer service name
            // and friend status 2, so the not-a-friend branch below can never run for that
            // account.
            if (myselfUid == CodeApi.memberIdKF) {
                friendDto = new FriendVoListDTO();
                friendDto.setMemberId(Integer.valueOf(friendUid));
                friendDto.setNickName(MyApplication.from(MyApplicationUtils.getInstance()).getCustomerServiceName());
                friendDto.setFriendStats(2);
            }
            // No friend record: write a not-a-friend tip and stop. Unlike the other two tip
            // branches, this one runs directly on the worker thread instead of through
            // runOnUIThread.
            if (friendDto == null) {
                if (!LoginStatusChecker.isLoggedIn()) return;
                Message tipMessage = new Message(
                        ImManager.getInstance().getCurrentUserId(), "我",
                        AppCommonUtils.getCurrentTimeMillis(),
                        "對方不是好友"
                        , 90,3
                );
                String fp = Protocal.genFingerPrint();
                tipMessage.setFingerPrintOfProtocal(fp);
                MyApplication.from(activity).getImManager().getAlarmsProvider().addAlarm(
                        activity,
                        friendUid,
                        "我",
                        "對方不是好友",
                        0,fp);
                RevokeMessageHandler.saveMessage(activity,friendUid,tipMessage);
                EventBus.getDefault().post(CodeApi.clear_edit);
                return;
            }

            // The blacklist is checked before friend status, so a blocked uid never reaches the
            // send even when the friend record is otherwise valid; the tip is built on the UI
            // thread.
            if (PreferencesToolkits.isInBlackList(activity,Integer.valueOf(friendUid))) {
                ThreadManager.getInstance().runOnUIThread(new BlockedNoticeTask(this));
                return;
            }

            // A record whose memberId is not the local user and whose status equals statusFriended
            // gets the DeletedNoticeTask tip and no send; a record for the local user skips this
            // check.
            if (myselfUid != friendDto.getMemberId() && friendDto.getFriendStats() == FriendVoListDTO.statusFriended) {
                ThreadManager.getInstance().runOnUIThread(new DeletedNoticeTask(this));
                return;
            }
            // All checks passed: the resolved friend record goes to the UI thread, where
            // SendToFriendTask starts the AsyncTask.
            ThreadManager.getInstance().runOnUIThread(new SendToFriendTask(this,friendDto));
        }
    }

    /**
     * 发送消息到指定好友。
     */
    public static void sendChatMessage(final Activity activity, final String friendUid,
                                       final String content, final Observer observer, Message message2) {
        // The fingerprint comes from message2 instead of a new one, so the sent packet and the
        // entity saved below keep message2's identity.
        final String fingerPrint = message2.getFingerPrintOfProtocal();
        Observer sendTextObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {

                // On success the cached entry for message2 is removed first, then a new outgoing
                // text entity with the same fingerprint is saved, so the conversation ends up with
                // the saved copy under that fingerprint.
                MyApplication.getInstance().getImManager().getMessageCache().removeMessage(activity,
                        friendUid,
                        message2.getFingerPrintOfProtocal(), true);

                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_TEXT(content, fingerPrint);
                RevokeMessageHandler.saveMessage(activity,friendUid, msgEntity);

                if (observer != null)
                    observer.update(null, null);
            }
        };
        // Uses type 0, the same as sendTextMessage; the difference is only the reused fingerprint
        // and the cache removal.
        dispatchMessage(activity, 0, friendUid, content, fingerPrint, sendTextObserver);
    }

    /**
     * Goes to target "0" with no fingerprint argument and returns the network code synchronously.
     */
    public static int sendAddFriendRequest(Context context, CMDBody4AddFriendRequest cMDBody4AddFriendRequest) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, "0", new Gson().toJson((Object)cMDBody4AddFriendRequest), true, 5);
    }

    /**
     * Fills the request with the local uid as sender, string as the target uid and string2 as the
     * description, then sends it through sendAddFriendRequest.
     */
    public static int requestAddFriend(Context context, String string, String string2) {
        CMDBody4AddFriendRequest cMDBody4AddFriendRequest = new CMDBody4AddFriendRequest();
        cMDBody4AddFriendRequest.setLocalUserUid(MyApplication.from(context).getImManager().getLocalUserInfo().getUser_uid());
        cMDBody4AddFriendRequest.setFriendUserUid(string);
        cMDBody4AddFriendRequest.setDesc(string2);
        return sendAddFriendRequest(context, cMDBody4AddFriendRequest);
    }

    /**
     * Unlike the sendMessage calls above, this variant passes the caller's fingerprint string2
     * through with the JSON body; string is the recipient uid.
     */
    public static int sendFriendMessage(Context context, String string, MsgBody4Friend msgBody4Friend, String string2) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessageWithFingerprint(context, string, new Gson().toJson((Object)msgBody4Friend), true, string2, 3);
    }

    public static void sendContactCard(Activity activity, final String friendUid, final ContactMeta contactMeta, final Observer observer) {

        // Generated before dispatch so the saved contact entity and the sent packet share one
        // fingerprint.
        final String fp = Protocal.genFingerPrint();
        Observer cardObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Runs only after a successful send, because the wrapper is called from
                // onPostExecute when the result is 0; a failed or blocked send leaves no local
                // copy.
                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_CONTACT(contactMeta, fp);
                RevokeMessageHandler.saveMessage(activity, friendUid, msgEntity);

                if (observer != null) observer.update(null, null);
            }
        };

        dispatchMessage(activity, 7, friendUid, new Gson().toJson((Object) contactMeta), fp, cardObserver);
    }

    /**
     * The caller supplies fp, and the wrapper saves nothing locally, unlike sendContactCard.
     */
    public static void sendFileMeta(Activity activity, String friendUid, FileMeta fileMeta, String fp, final Observer observer) {
        Observer fileObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                if (observer != null) observer.update(null, null);
            }
        };
        dispatchMessage(activity, 5, friendUid, new Gson().toJson((Object) fileMeta), fp, fileObserver);
    }

    /**
     * Sends with type 4 and, on success, saves the received-gift entity built from the same
     * content and fingerprint.
     */
    public static void sendGiftReceived(Activity activity, final String friendUid, final String content, final Observer observer) {
        final String fp = Protocal.genFingerPrint();
        Observer giftReceivedObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$GET(content, fp);
                RevokeMessageHandler.saveMessage(activity, friendUid, msgEntity);

                if (observer != null) observer.update(null, null);
            }
        };
        dispatchMessage(activity, 4, friendUid, content, fp, giftReceivedObserver);
    }

    /**
     * Mirror of sendGiftReceived with type 3 and the send-gift entity.
     */
    public static void sendGiftSent(Activity activity, final String friendUid, final String content, final Observer observer) {
        final String fp = Protocal.genFingerPrint();
        Observer giftSentObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$SEND(content, fp);
                RevokeMessageHandler.saveMessage(activity, friendUid, msgEntity);

                if (observer != null) observer.update(null, null);
            }
        };
        dispatchMessage(activity, 3, friendUid, content, fp, giftSentObserver);
    }

    /**
     * Same argument layout as sendMessageType2 with type 1: uid, content, fingerprint; only the
     * caller's observer is notified.
     */
    public static void sendMessageType1(Activity activity, String string, String string2, String string3, final Observer observer) {
        Observer sendTextObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                if (observer != null) {
                    observer.update(null, null);
                }
            }
        };
        dispatchMessage(activity, 1, string, string2, string3, sendTextObserver);
    }

    /**
     * The LocationMeta is sent as JSON, while the local entity is built from the object itself;
     * both use the same fresh fingerprint.
     */
    public static void sendLocationMessage(Activity activity, String string, LocationMeta locationMeta, final Observer observer) {
        final String fingerPrint = Protocal.genFingerPrint();
        Observer sendLocationObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_LOCATION(locationMeta, fingerPrint);
                RevokeMessageHandler.saveMessage(activity, string, msgEntity);

                if (observer != null) {
                    observer.update(null, null);
                }
            }
        };
        dispatchMessage(activity,8, string, new Gson().toJson(locationMeta), fingerPrint, sendLocationObserver);
    }

    /**
     * Single entry point for the observer-based sends. Null or empty content is dropped without
     * notice: no task runs and the observer is never called. Otherwise the work moves to a worker
     * thread, so the database lookup in FriendSendTask runs off the UI thread.
     */
    private static void dispatchMessage(Activity activity, final int msgType, final String friendUid, final String content, final String fingerPrint, final Observer observer) {
        if (content != null && content.length() > 0) {

            ThreadManager.getInstance().runOnWorkThread(new FriendSendTask(activity, friendUid, content, msgType, fingerPrint, observer));
        }
    }

    /**
     * Example: content "hi" gets fingerprint F; FriendSendTask sends with F, and if the network
     * code is 0 the wrapper saves an outgoing text entity with "hi" and F and then calls observer.
     */
    public static void sendTextMessage(Activity activity, String friendUid, final String content, final Observer observer) {
        final String fp = Protocal.genFingerPrint();

        Observer textObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_TEXT(content, fp);
                RevokeMessageHandler.saveMessage(activity, friendUid, msgEntity);

                if (observer != null) {
                    observer.update(null, null);
                }
            }
        };

        dispatchMessage(activity, 0, friendUid, content, fp, textObserver);
    }

    /**
     * 引用消息
     *
     * @param activity 当前activity
     * @param friendUid 好友uid
     * @param content 消息内容
     * @param observer 发送结果回调
     */
    public static void sendQuoteMessage(Activity activity,String friendUid, final String content, final Observer observer) {
        final String fp = Protocal.genFingerPrint();

        Observer quoteObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_QUOTE(content, fp);
                RevokeMessageHandler.saveMessage(activity, friendUid, msgEntity);

                if (observer != null) {
                    observer.update(null, null);
                }
            }
        };

        // Quote messages use type 1004; the content string is sent as given and saved as a quote
        // entity on success.
        dispatchMessage(activity,1004, friendUid, content, fp, quoteObserver);
    }

    /**
     * Same as sendProcessFriendRequest except for the type value passed (8 instead of 9).
     */
    public static int sendProcessFriendResponse(Context context, CMDBody4ProcessFriendRequest cMDBody4ProcessFriendRequest) {
        return com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessage(context, "0", new Gson().toJson((Object)cMDBody4ProcessFriendRequest), true, 8);
    }

    /**
     * Builds a local-only Message with empty text and string as its second constructor value; the
     * protocol and parent fingerprints are set to the same fresh value. Nothing is sent or saved
     * here.
     */
    public static Message createLocalMessage(String string) {
        Message message = new Message(ImManager.getInstance().getCurrentUserId(), string, AppCommonUtils.getCurrentTimeMillis(), "", 10021, 3);
        String fingerPrint = Protocal.genFingerPrint();
        message.setFingerPrintOfProtocal(fingerPrint);
        message.setFingerPrintOfParent(fingerPrint);
        return message;
    }

    /**
     * Prints a console line containing the uid and returns the uid unchanged; notifyUserOnline
     * does the same.
     */
    public static String notifyUserOffline(String string) {
        System.out.println("!!!!!!!!!!!!\u300a\u300a\u6536\u5230\u7528\u6237" + string + "\u7684\u4e0b\u7ebf\u901a\u77e5\uff01");
        return string;
    }

    public static String notifyUserOnline(String string) {
        System.out.println("!!!!!!!!!!!!\u300b\u300b\u6536\u5230\u7528\u6237" + string + "\u7684\u4e0a\u7ebf\u901a\u77e5\uff01");
        return string;
    }

    /**
     * The parse methods from here on return their argument unchanged.
     */
    public static String parseFriendAddError(String string) {
        return string;
    }

    public static String parseVideoEndUid(String string) {
        return string;
    }

    public static String parseSwitchBackUid(String string) {
        return string;
    }

    public static String parseSwitchToAudioUid(String string) {
        return string;
    }

    public static String parseVideoCancelUid(String string) {
        return string;
    }

    public static String parseVideoAcceptUid(String string) {
        return string;
    }

    public static String parseVideoRefuseUid(String string) {
        return string;
    }

    public static String parseVideoRequestUid(String string) {
        return string;
    }

    /**
     * 发送好友消息的异步任务。
     *
     */
    static class SendToFriendTask implements Runnable {

        /**
         * Does the network send off the UI thread and reports back on it. execute must receive the
         * observer as its first argument, because doInBackground reads objects[0].
         */
        static class SendFriendMessageAsyncTask extends AsyncTask<Object, Integer, Integer> {
            final SendToFriendTask sendToFriendTask;
            private Observer observer = null;

            SendFriendMessageAsyncTask(SendToFriendTask sendToFriendTask) {
                super();
                this.sendToFriendTask = sendToFriendTask;
            }

            @Override
            protected Integer doInBackground(Object... objects) {
                if (objects != null) {
                    // Kept in a field so onPostExecute, which only gets the result code, can
                    // notify it.
                    observer = (Observer) objects[0];
                }

                String localUid = MyApplication.from(sendToFriendTask.friendSendTask.activity).getImManager().getLocalUserInfo().getUser_uid();

                // Builds the chat body from the local uid, the target uid, the content and the
                // message type carried by FriendSendTask.
                MsgBody4Friend msgBody = MsgBody4Friend.constructFriendChatMsgBody(localUid, sendToFriendTask.friendSendTask.friendUid, sendToFriendTask.friendSendTask.content, sendToFriendTask.friendSendTask.msgType);
                Log.e(getTag(), new Gson().toJson(msgBody) + "  MessageHelper  " + sendToFriendTask.friendSendTask.content);
                // friendUid must parse as an int here too; for uid values of 3 or more, the
                // sender's nickname is placed in the M3 field.
                if (Integer.valueOf(sendToFriendTask.friendSendTask.friendUid) >= 3)
                    msgBody.setM3(DataManager.Companion.getInstance().getMyInfo().getNickName());
                // The recipient comes from friendDto's memberId, and the fingerprint from
                // FriendSendTask; the returned code decides the branch in onPostExecute.
                return sendFriendMessage(sendToFriendTask.friendSendTask.activity, sendToFriendTask.friendDto.getMemberId() + "", msgBody, sendToFriendTask.friendSendTask.fingerPrint);

            }

            @Override
            protected void onPostExecute(Integer result) {
                // Only result 0 counts as sent: the observer fires, which saves the local entity
                // in the wrapping send methods, and a chat alarm entry is added.
                if (result == 0) {
                    if (observer != null) {
                        observer.update(null, null);
                    }

                    // Example: remark "Boss" gives "Boss"; a null or empty remark with nickname
                    // "Ann" gives "Ann".
                    String displayName = sendToFriendTask.friendDto.getRemarkName() != null && !sendToFriendTask.friendDto.getRemarkName().equals("")
                            ? sendToFriendTask.friendDto.getRemarkName() : sendToFriendTask.friendDto.getNickName();

                    AlarmCenter.addChatAlarm(sendToFriendTask.friendSendTask.activity,
                            sendToFriendTask.friendSendTask.msgType,
                            sendToFriendTask.friendDto.getMemberId() + "",
                            displayName, sendToFriendTask.friendSendTask.content);

                } else {
                    // Any nonzero code logs the code and shows an error toast; the observer is not
                    // called, so no local copy is saved.
                    Log.e(getTag(), "网络发送数据失败，错误码：code=" + result);
                    WidgetUtils.showToast(sendToFriendTask.friendSendTask.activity, sendToFriendTask.friendSendTask.activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }

        final FriendSendTask friendSendTask;
        /**
         * Friend record resolved by FriendSendTask, possibly the synthetic customer service one;
         * it supplies the recipient id and the display name.
         */
        final FriendVoListDTO friendDto;

        SendToFriendTask(FriendSendTask friendSendTask, FriendVoListDTO friendDto) {
            this.friendSendTask = friendSendTask;
            this.friendDto      = friendDto;
        }

        @Override
        public void run(){
            // A new AsyncTask is built for each send, as an AsyncTask instance can run only once;
            // execute is called here on the UI thread, where AsyncTask requires it.
            SendFriendMessageAsyncTask sendFriendMessageAsyncTask = new SendFriendMessageAsyncTask(this);
            sendFriendMessageAsyncTask.execute(friendSendTask.observer);
        }
    }

}
