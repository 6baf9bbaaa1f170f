package tempchat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.network.im.ChatMessageSender;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.Observer;

/**
 * Sender of the temporary (guest) chat, chatType 1. Every message travels as a MsgBody4Guest JSON
 * (ty = message type, f = own uid, t = peer uid, m = content, m2 = peer name, m3 = own nickname,
 * which guest.GuestMessageHandler shows on the receiving side) under IM type 43. The send runs on
 * a worker thread; once the send call returned 0 (queued), an outgoing text, location or contact
 * message is stored in the peer's message list and the observer is told on the main thread.
 */
public class TempChatMessageSender {

    private static final String TAG = TempChatMessageSender.class.getSimpleName();
    /** IM protocol type of a guest (temporary chat) message. */
    public static final int IM_TYPE_GUEST = 43;

    public static void sendText(Activity activity, String toUid, String chatName, String text, Observer observer) {
        String fp = Protocal.genFingerPrint();
        send(activity, toUid, chatName, 0, text, fp, MessageExt.createChatMsgEntity_OUTGO_TEXT(text, fp), observer);
    }

    public static void sendLocation(Activity activity, String toUid, String chatName, LocationMeta meta, Observer observer) {
        String fp = Protocal.genFingerPrint();
        send(activity, toUid, chatName, 8, new Gson().toJson(meta), fp, MessageExt.createChatMsgEntity_OUTGO_LOCATION(meta, fp), observer);
    }

    public static void sendContact(Activity activity, String toUid, String chatName, ContactMeta meta, Observer observer) {
        String fp = Protocal.genFingerPrint();
        send(activity, toUid, chatName, 7, new Gson().toJson(meta), fp, MessageExt.createChatMsgEntity_OUTGO_CONTACT(meta, fp), observer);
    }

    /** The revoke command travels with the fingerprint the caller cached it under. */
    public static void sendRevoke(Activity activity, String revokeCmdFp, String toUid, String chatName, RevokedMeta meta, Observer observer) {
        send(activity, toUid, chatName, 91, new Gson().toJson(meta), revokeCmdFp, null, observer);
    }

    private static void send(final Activity activity, final String toUid, final String chatName, final int msgType,
                             final String content, final String fingerPrint, final Message outgoing, final Observer observer) {
        if (content == null || content.length() == 0 || toUid == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MsgBody4Guest body = new MsgBody4Guest();
                body.setTy(msgType);
                body.setF(myUid());
                body.setT(toUid);
                body.setM(content);
                body.setM2(chatName);
                body.setM3(myNickname());
                int code = ChatMessageSender.sendMessageWithFingerprint(activity, toUid, new Gson().toJson(body), true, fingerPrint, IM_TYPE_GUEST);
                if (code != 0) {
                    Log.w(TAG, "guest message to " + toUid + " not sent, code=" + code);
                    return;
                }
                if (outgoing != null) {
                    AppImManager im = MyApplication.from(activity).getImManager();
                    if (im != null && im.getMessageCache() != null)
                        im.getMessageCache().addMessage(activity, toUid, outgoing);
                }
                if (observer != null)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            observer.update(null, new Object[]{content, fingerPrint});
                        }
                    });
            }
        }, "guest-send").start();
    }

    private static String myNickname() {
        try {
            return DataManager.Companion.getInstance().getMyInfo().getNickName();
        } catch (Exception e) {
            return null;
        }
    }

    private static String myUid() {
        try {
            return String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId());
        } catch (Exception e) {
            return null;
        }
    }
}
