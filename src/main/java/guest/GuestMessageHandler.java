package guest;

import android.content.Context;
import android.util.Log;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.NotificationHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import app.alarm.AlarmCenter;

/**
 * 收到陌生人（临时会话）消息后的处理：放入该用户的消息列表、更新首页的会话提醒，
 * 需要时发出系统通知.
 */
public class GuestMessageHandler {
    private static final String TAG = GuestMessageHandler.class.getSimpleName();

    /**
     * @param timestamp    消息时间，<=0 时取当前时间
     * @param countUnread  是否计入未读（当前正在与该用户聊天时不计）
     * @param notify       是否发系统通知
     */
    public static void handle(Context context, String fingerPrint, MsgBody4Guest body, long timestamp,
                              boolean countUnread, boolean notify) {
        if (body == null || body.getF() == null) {
            Log.w(TAG, "无效的临时会话消息，已忽略");
            return;
        }
        AppImManager im = MyApplication.from(context).getImManager();
        if (im == null) {
            return;
        }
        String fromUid = body.getF();
        String nickname = body.getM3() != null ? body.getM3() : fromUid;
        long ts = timestamp > 0 ? timestamp : System.currentTimeMillis();

        Message m = new Message(fromUid, nickname, ts, body.getM(), body.getTy());
        m.setFingerPrintOfProtocal(fingerPrint);
        if (im.getMessageCache() != null) {
            im.getMessageCache().addMessage(context, fromUid, m);
        }

        boolean chattingNow = fromUid.equals(im.getCurrentChattingGroupId());
        String preview = MessageExt.parseMessageContentPreview(context, body.getM(), body.getTy());
        AlarmCenter alarms = im.getAlarmsProvider();
        if (alarms != null) {
            alarms.putAlarm(AlarmCenter.TYPE_GUEST_CHAT, fromUid, nickname, preview, ts,
                    (countUnread && !chattingNow) ? 1 : 0, fingerPrint, true);
        }
        if (notify && !chattingNow && PreferencesToolkits.isGroupMuted(context, fromUid)) {
            NotificationHelper.notifyTempChatMessage(context, body.getTy(), body.getM(), fromUid, nickname);
        }
    }
}
