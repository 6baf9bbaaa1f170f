/*
 * Builds a guest-chat message for one recipient, records it in the local message cache and the
 * alarm list, then hands the network send to g_2.h. The three public methods differ only in the
 * type code they pass: 0 text, 1 image, 2 voice. send does all the work. notifyResult delivers the
 * send's result code, or -1 when there is no local user, toUid or content, to the optional
 * observer.
 */
package msgsend;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.network.im.ChatMessageSender;

import net.x52im.mobileimsdk.android.utils.g_2;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.Observer;

import app.alarm.AlarmCenter;

/**
 * 陌生人（临时会话）消息的发送：消息体为 MsgBody4Guest 的 JSON，IM 业务类型 43，带 QoS。
 * 发出前先放入本地消息列表（QoS 应答到达前为"发送中"），并更新首页的临时会话提醒；
 * 结果码（0 成功）通过 observer 回调（主线程）.
 */
public class MessageSender {
    private static final String TAG = MessageSender.class.getSimpleName();
    /** 临时会话消息在 IM 通道上的业务类型 */
    public static final int TYPEU_GUEST_MESSAGE = 43;

    public static void sendTextMessage(Activity activity, String toUid, String toNickname, String text, Observer observer) {
        send(activity, toUid, toNickname, 0, text, observer);
    }

    /** 图片消息（content 为图片文件名/地址）. */
    public static void sendMessageOfTypeOne(Activity activity, String toUid, String toNickname, String content,
                                            String versionNO, Observer observer) {
        send(activity, toUid, toNickname, 1, content, observer);
    }

    /** 语音消息（content 为语音文件名）. */
    public static void sendMessageOfTypeTwo(Activity activity, String toUid, String toNickname, String content,
                                            String versionNO, Observer observer) {
        send(activity, toUid, toNickname, 2, content, observer);
    }

    private static void send(final Activity activity, final String toUid, final String toNickname, final int msgType,
                             final String content, final Observer observer) {
        AppImManager im = MyApplication.from(activity).getImManager();
        RosterElementEntity me = im == null ? null : im.getLocalUserInfo();
        // A missing IM manager counts as not logged in; in each of these cases nothing is cached
        // or sent, and the observer still gets -1.
        if (me == null || toUid == null || content == null) {
            Log.w(TAG, "未登录或参数无效，临时会话消息未发送");
            notifyResult(observer, -1);
            return;
        }
        // The same fingerprint goes on the local message, the alarm entry and the sent packet,
        // which links the three.
        final String fp = Protocal.genFingerPrint();
        MsgBody4Guest body = new MsgBody4Guest();
        body.setTy(msgType);
        body.setF(me.getUser_uid());
        body.setT(toUid);
        body.setM(content);
        body.setM3(me.getNickname());
        final String json = new Gson().toJson(body);

        // The local copy is credited to the current user under a fixed display name and the
        // current time, and it is cached before the send starts.
        Message local = new Message(me.getUser_uid(), "我", System.currentTimeMillis(), content, msgType);
        local.setFingerPrintOfProtocal(fp);
        if (im.getMessageCache() != null) {
            im.getMessageCache().addMessage(activity, toUid, local);
        }
        AlarmCenter alarms = im.getAlarmsProvider();
        if (alarms != null) {
            alarms.putAlarm(AlarmCenter.TYPE_GUEST_CHAT, toUid, toNickname,
                    MessageExt.parseMessageContentPreview(activity, content, msgType),
                    System.currentTimeMillis(), 0, fp, true);
        }
        g_2.h(() -> {
            // The last argument is the guest business type. The code returned here is what the
            // observer receives.
            int code = ChatMessageSender.sendMessageWithFingerprint(activity, toUid, json, true, fp, TYPEU_GUEST_MESSAGE);
            notifyResult(observer, code);
        });
    }

    private static void notifyResult(final Observer observer, final int code) {
        if (observer != null) {
            // Without an observer the code is dropped; otherwise it is passed as update's
            // argument, with a null Observable.
            g_2.i(() -> observer.update(null, code));
        }
    }
}
