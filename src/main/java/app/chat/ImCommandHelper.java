/*
 * Static pass-through helpers: four echo methods return their argument unchanged, and three send
 * methods forward the recipient and content to ChatMessageSender.sendMessage with the flag true
 * and a fixed type code per method (31, 32 or 34), returning its int result.
 */
package app.chat;

import android.content.Context;

import com.renvovan.rainbowchat.network.im.ChatMessageSender;

/**
 * IM消息发送的简单封装。
 */
public class ImCommandHelper {
	public static String echoText(String text) {
		return text;
	}

	public static String echoId(String id) {
		return id;
	}

	public static String echoUrl(String url) {
		return url;
	}

	public static String echoName(String name) {
		return name;
	}

	public static int sendTypedMessage(Context context, String to_user_id, String content, boolean flag, int typeInt) {
		return ChatMessageSender.sendMessage(context, to_user_id, content, true, 31);
	}

	public static int sendFileMessage(Context context, String to_user_id, String content) {
		return ChatMessageSender.sendMessage(context, to_user_id, content, true, 32);
	}

	public static int sendLocationMessage(Context context, String to_user_id, String content, boolean flag, int typeInt) {
		return ChatMessageSender.sendMessage(context, to_user_id, content, true, 34);
	}
}
