/*
 * Sends a file-info message to a temporary-chat peer on a background thread: the FileMeta is
 * serialized to JSON, wrapped with message type 5 and both uids in a MsgBody4Guest, sent as IM
 * type 43 under the caller's fingerprint, and on a zero result code the observer is called on the
 * main thread.
 */
package app.chat2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;

import java.util.Observer;

/**
 * 临时聊天（chatType "1"）中文件类消息的发送：消息以MsgBody4Guest的JSON（ty消息类型、f发送者uid、
 * t接收者uid、m内容、m2发送者昵称）作为IM类型43发出，与临时聊天的其它消息相同。
 */
public class ChatMessageSender {
    private static final String TAG = "chat2.ChatMessageSender";

    /** 临时聊天消息的IM协议类型。 */
    private static final int IM_TYPE_GUEST = 43;
    /** 文件消息的消息类型。 */
    private static final int MSG_TYPE_FILE = 5;

    /**
     * 发送大文件上传完成后的文件信息消息（指纹由调用者给出，与已保存的本地消息一致）。
     * 发送成功提交后在主线程通知observer。
     */
    public static void sendFileMeta(final Activity activity, final String fromUid, final String toUid, FileMeta meta,
                                    final String fingerPrint, final Observer observer) {
        // A missing meta or recipient returns silently, and the observer is not called.
        if (meta == null || toUid == null)
            return;
        // Serialized once up front so the same JSON text is both sent and later handed to the
        // observer.
        final String content = new Gson().toJson(meta);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MsgBody4Guest body = new MsgBody4Guest();
                body.setTy(MSG_TYPE_FILE);
                body.setF(fromUid);
                body.setT(toUid);
                body.setM(content);
                body.setM2(myNickname());
                int code = com.renvovan.rainbowchat.network.im.ChatMessageSender.sendMessageWithFingerprint(
                        activity, toUid, new Gson().toJson(body), true, fingerPrint, IM_TYPE_GUEST);
                // Any non-zero code is only logged; the observer hears nothing on failure.
                if (code != 0) {
                    Log.w(TAG, "临时聊天文件消息发送失败，to=" + toUid + ", code=" + code);
                    return;
                }
                if (observer != null)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The observer gets a null Observable and an array holding the content
                            // JSON and the fingerprint.
                            observer.update(null, new Object[]{content, fingerPrint});
                        }
                    });
            }
        }, "guest-file-send").start();
    }

    private static String myNickname() {
        try {
            return DataManager.Companion.getInstance().getMyInfo().getNickName();
        } catch (Exception e) {
            // A failed profile lookup leaves the nickname field null rather than aborting the
            // send.
            return null;
        }
    }
}
