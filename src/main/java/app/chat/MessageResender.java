/*
 * Resends an outgoing chat message according to its message type. resend checks the message,
 * switches on getMsgType and calls one private helper per type, and each helper hands the stored
 * payload to the matching sender. The image, voice, file, short-video, contact-card and location
 * helpers first remove the old entry from the IM message cache by its protocol fingerprint. The
 * text helper and the type 3 and type 4 helpers send again without that removal.
 */
package app.chat;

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
import app.shortvideo.ShortVideoSender;
import app.voice2.VoiceSender;

/**
 * 消息重发工具类。
 */
public class MessageResender
{
	/**
	 * Only a non-null outgoing message is resent; any other message gets a prompt alert and
	 * nothing is sent. An unknown type code gets an alert that quotes the code, so type 9 yields a
	 * message containing 9.
	 */
	public static void resend(Activity aActivity, Message message, String to_user_uid)
	{
		if(message != null && message.isOutgoing())
		{
			switch (message.getMsgType())
			{
				case 0:
					resendText(aActivity, to_user_uid, message.getText(), message);

					break;
				case 1:
					resendImage(aActivity, to_user_uid, message.getText(), message);

					break;
				case 2:
					resendVoice(aActivity, to_user_uid, message.getText(), message);

					break;
				case 3:
					resendTypeThree(aActivity, to_user_uid, message.getText());
					break;
				case 4:
					resendTypeFour(aActivity, to_user_uid, message.getText());
					break;
				case 5:
				{
					// Types 5 and 6 expect a FileMeta as the text object. Any other object fails
					// the cast with ClassCastException, and a null object throws
					// NullPointerException at getFilePath.
					FileMeta f = (FileMeta)message.getTextObject();
					resendFile(aActivity, to_user_uid, f.getFilePath(), f.getFileMd5(), message);

					break;
				}
				case 6:
				{
					FileMeta f2 = (FileMeta)message.getTextObject();
					resendFileWithMd5(aActivity, to_user_uid, f2.getFilePath(), f2.getFileMd5(), message);

					break;
				}
				case 7:
					// Types 7 and 8 cast the text object to ContactMeta and LocationMeta
					// respectively before sending.
					resendContact(aActivity, to_user_uid, (ContactMeta)message.getTextObject(), message);

					break;
				case 8:
					resendLocation(aActivity, to_user_uid, (LocationMeta)message.getTextObject(), message);

					break;
				default:
					WidgetUtils.showAlert(aActivity, aActivity.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为"+message.getMsgType()+"的消息！");
					break;
			}
		}
		else
		{
			WidgetUtils.showAlert(aActivity, aActivity.getResources().getString(R.string.general_prompt), "数据不完整，无法进行消息重发！");
		}
	}

	private static void resendLocation(Activity aActivity, String to_user_uid, LocationMeta tag, Message message) {
		// Drops the old message for this peer from the cache, keyed by its protocol fingerprint,
		// and then sends a fresh location message with a null last argument.
		MyApplication.getInstance().getImManager().getMessageCache()
				.removeMessage(aActivity, to_user_uid, message.getFingerPrintOfProtocal(), true);
		ChatMessageSender.sendLocationMessage(aActivity, to_user_uid, tag, null);
	}

	private static void resendFileWithMd5(Context context, String friendUid, String filePath, String fileMd5, Message message)
	{
		MyApplication.getInstance().getImManager().getMessageCache()
				.removeMessage(context, friendUid, message.getFingerPrintOfProtocal(), true);
		// Type 6 is resent through ShortVideoSender with the stored local path and MD5. It passes
		// null and NumericStrings.ZERO in the same positions that FileSender receives them for
		// type 5.
		ShortVideoSender.sendShortVideo(context, friendUid, null, NumericStrings.ZERO, filePath, fileMd5);
	}

	private static void resendContact(Activity aActivity, String to_user_uid, ContactMeta tag, Message message) {
		MyApplication.getInstance().getImManager().getMessageCache()
				.removeMessage(aActivity, to_user_uid, message.getFingerPrintOfProtocal(), true);
		ChatMessageSender.sendContactCard(aActivity, to_user_uid, tag, null);
	}

	private static void resendFile(Context aActivity, String to_user_uid, String filePath, String fileMd5, Message message)
	{
		MyApplication.getInstance().getImManager().getMessageCache()
				.removeMessage(aActivity, to_user_uid, message.getFingerPrintOfProtocal(), true);
		// Type 5 is resent as a large file through FileSender, using the same argument shape as
		// the short-video path.
		FileSender.sendLargeFile(aActivity, to_user_uid, null, NumericStrings.ZERO, filePath, fileMd5);
	}
	
	private static void resendTypeFour(Activity aActivity, String to_user_uid, String commonContent)
	{
		// Types 3 and 4 are rebuilt from the raw text alone, and the cached message is left in
		// place.
		ChatMessageSender.sendGiftReceived(aActivity, to_user_uid, commonContent, null);
	}

	private static void resendTypeThree(Activity aActivity, String to_user_uid, String inText)
	{
		ChatMessageSender.sendGiftSent(aActivity, to_user_uid, inText, null);
	}

	private static void resendImage(Context aActivity, String to_user_uid, String inText, Message message)
	{
		MyApplication.getInstance().getImManager().getMessageCache()
				.removeMessage(aActivity, to_user_uid, message.getFingerPrintOfProtocal(), true);
		// The message text goes to sendImageMessage as its content argument, after the cached copy
		// has been removed.
		PreviewAndSendActivity.sendImageMessage(aActivity, to_user_uid, NumericStrings.ZERO, inText);
	}
	
	private static void resendVoice(Context aActivity, String to_user_uid, String inText, Message message)
	{
		MyApplication.getInstance().getImManager().getMessageCache()
				.removeMessage(aActivity, to_user_uid, message.getFingerPrintOfProtocal(), true);
		VoiceSender.sendVoiceMessage(aActivity, to_user_uid, NumericStrings.ZERO, inText);
	}
	
	private static void resendText(Activity aActivity, String to_user_uid, String inText, Message message)
	{
		// Unlike the other types, text passes the original Message object along to the sender and
		// does no cache removal here.
		ChatMessageSender.sendChatMessage(aActivity, to_user_uid, inText, null, message);
	}
}
