/*
 * Sends a failed outgoing group message again, choosing the sender by its message type. Text goes
 * back through resendTextMessage with the original Message object passed along. Every other
 * supported type first drops the failed copy from the group chat history by its fingerprint, then
 * sends the content as a new message. Null or incoming messages, and types with no case, only
 * raise an alert.
 */
package chatsend;

import android.app.Activity;
import android.content.Context;

import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;

import app.chat.sendfile.FileSender;
import app.chat3.ChatMessageSender;
import app.shortvideo.ShortVideoSender;
import app.voice2.VoiceSender;

/**
 * Sends a group chat message that failed once more (the group counterpart of app.chat.MessageResender):
 * the failed copy is taken out of the group's message list and the content is sent again the way it was sent
 * first (text, image, voice, file, short video, contact card, location).
 */
public class MessageResender {

    public static void resend(Activity activity, Message message, String groupId) {
        // Only outgoing messages can be resent; a null message is stopped here before any getter
        // is called on it.
        if (message == null || !message.isOutgoing()) {
            WidgetUtils.showAlert(activity, activity.getResources().getString(R.string.general_prompt), "数据不完整，无法进行消息重发！");
            return;
        }
        switch (message.getMsgType()) {
            case 0:
                // Type 0 is the only type that keeps its failed copy here, because the original
                // message is handed to the sender.
                ChatMessageSender.resendTextMessage(activity, groupId, message.getText(), null, message);
                break;
            case 1:
                removeFailed(activity, groupId, message);
                // Images and voice carry their content in getText(), and each sender gets
                // NumericStrings.TWO in the same position.
                PreviewAndSendActivity.sendImageMessage(activity, groupId, NumericStrings.TWO, message.getText());
                break;
            case 2:
                removeFailed(activity, groupId, message);
                VoiceSender.sendVoiceMessage(activity, groupId, NumericStrings.TWO, message.getText());
                break;
            case 5: {
                // The FileMeta is read before the copy is removed, and its path and MD5 let the
                // file be sent again from the local path.
                FileMeta f = (FileMeta) message.getTextObject();
                removeFailed(activity, groupId, message);
                FileSender.sendLargeFile(activity, groupId, null, NumericStrings.TWO, f.getFilePath(), f.getFileMd5());
                break;
            }
            case 6: {
                FileMeta f = (FileMeta) message.getTextObject();
                removeFailed(activity, groupId, message);
                ShortVideoSender.sendShortVideo(activity, groupId, null, NumericStrings.TWO, f.getFilePath(), f.getFileMd5());
                break;
            }
            case 7:
                removeFailed(activity, groupId, message);
                // Contact cards and locations are sent from the parsed object held in
                // getTextObject(), cast to the type that matches the case.
                ChatMessageSender.sendContactCard(activity, groupId, (ContactMeta) message.getTextObject(), null);
                break;
            case 8:
                removeFailed(activity, groupId, message);
                ChatMessageSender.sendLocation(activity, groupId, (LocationMeta) message.getTextObject(), null);
                break;
            default:
                // This covers types 3 and 4 and any unknown value; nothing is removed, so the
                // failed copy stays in the list.
                WidgetUtils.showAlert(activity, activity.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为" + message.getMsgType() + "的消息！");
                break;
        }
    }

    /**
     * The message is found by its protocol fingerprint, so only the entry with that fingerprint in
     * this group's history is removed.
     */
    private static void removeFailed(Context context, String groupId, Message message) {
        MyApplication.getInstance().getImManager().getGroupChatHistory()
                .removeMessage(context, groupId, message.getFingerPrintOfProtocal(), true);
    }
}
