/*
 * Shows status-bar notifications for chat events and clears them again. Each notify method picks a
 * fixed notification id, a click intent and an icon, then builds ticker, title and body strings
 * from resources or literals and passes everything to NotificationPoster. Most click intents come
 * from ActivityIntents; the rest use the routed main screen from newMainActivityIntent or an empty
 * intent. cancelAllNotifications clears by id, and its set covers every id these methods post.
 * Only the group-chat path works on a worker thread, because it queries stored @-mentions before
 * posting.
 */
package com.renvovan.rainbowchat.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.lib.bean.GroupMention;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;

import java.text.MessageFormat;
import java.util.List;

import text.StringUtils;
import router.RouteNavigator.PostcardBuilder;
import router.RouteNavigator;

public class NotificationHelper
{
	public static void cancelAllNotifications(Context context)
	{
		// If the notification service is not available, this method does nothing.
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(nm != null)
		{
			// Ids 1 to 7 and 9 to 12 are cancelled one at a time; a notification posted under any
			// other id is left showing.
			nm.cancel(1);
			nm.cancel(2);
			nm.cancel(3);
			nm.cancel(4);
			nm.cancel(5);
			nm.cancel(6);
			nm.cancel(7);
			nm.cancel(9);
			nm.cancel(10);
			nm.cancel(11);
			nm.cancel(12);
		}
	}

	/** 通过路由获取主界面的Intent */
	public static Intent newMainActivityIntent(){

		// The main screen is looked up through the router by path rather than by a class
		// reference. The intent is bound to the application instance from MyApplicationUtils, not
		// to a caller's context.
		PostcardBuilder postcard = RouteNavigator.getInstance().build("/app/MainActivity");
		Class destination = postcard.getDestination();
		return new Intent(MyApplicationUtils.getInstance(), destination);
	}

	/** 群新消息通知 */
	public static void notifyGroupChatMessage(final Context context, boolean isFromMine, int messageType, String messageContent, final String groupNickName, final String groupId, String localUserNickName) {
		// 封装的只适用于通知栏提示的消息内容
		final String messageNoticeContent = MessageExt.parseMessageContentPreview(context, messageContent, messageType);
		// This check decides whether the body gets a speaker prefix. It is used only when the
		// message is not from the local user.
		boolean isLocalUserSpeaking = StringUtils.isEmpty(groupNickName, true);

		// isFromMine selects resource strings for the ticker, title and body. Otherwise a fixed
		// literal ticker is used and the local user's nickname becomes the title.
		final String tickerText = isFromMine
				? context.getResources().getString(R.string.notification_bbs_text_chatting_message_ticker_text)
				: "收到1条群聊消息!";

		final String contentTitle = isFromMine
				? context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_title)
				: localUserNickName;

		// Example: with isFromMine false, groupNickName "Ann" and preview "hi", the body is "Ann
		// 说:hi". With an empty groupNickName the body is just "hi". When isFromMine is true, the
		// resource pattern gets groupNickName as {0} and the preview as {1}.
		final String contentText = isFromMine
				? MessageFormat.format(context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_text), groupNickName, messageNoticeContent)
				: (isLocalUserSpeaking ? "" : (groupNickName + " 说:")) + messageNoticeContent;

		int logoIconResid = R.mipmap.icon_luach;

		// The member id is read on the calling thread, before the worker task runs, and the
		// Runnable captures it.
		int localUserUid = DataManager.Companion.getInstance().getMyInfo().getMemberId();
		// Clicking opens the main screen rather than the group chat. groupId is used here only for
		// the mention lookup.
		final Intent intent = newMainActivityIntent();

		// When groupId is null, no notification is posted at all.
		if (groupId != null) {
			// The database query runs on a worker thread, and the notification is posted from that
			// same thread after the query returns.
			ThreadManager.getInstance().runOnWorkThread(new Runnable() {
				@Override
				public void run() {
					// 群内有@本人的记录时强制关闭默认声音
					List<GroupMention> mentions = BCDBManager.getInstance(context.getApplicationContext()).getGroupMentionDao().getAllByGroupAndMember(Integer.valueOf(groupId), localUserUid);
					// The query above parses groupId with Integer.valueOf, so a non-numeric id
					// throws before this point and nothing is posted. If any mention is stored,
					// useDefaultSound=true is passed, which NotificationPoster turns into a false
					// default-sound flag.
					if (mentions != null && mentions.size() > 0) {
						NotificationPoster.postNotificationWithOption(11, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true, true);
					} else {
						NotificationPoster.postNotificationWithOption(11, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true, false);
					}
				}
			});
		}
	}

	/** 临时聊天消息通知 */
	public static void notifyTempChatMessage(Context context, int messageType, String messageContent, String groupID, String groupNickName) {
		// 封装的只适用于通知栏提示的消息内容
		String messageNoticeContent = MessageExt.parseMessageContentPreview(context, messageContent, messageType);

		int notifyType = 10;
		// The temp chat opens with groupID as the peer uid and groupNickName as the peer nickname,
		// with "__maxFriend__" set to 0.
		Intent intent = ActivityIntents.newTempChattingIntent(context, groupID, groupNickName);
		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = context.getResources().getString(R.string.notification_temp_text_chatting_message_ticker_text);
		String contentTitle = context.getResources().getString(R.string.notification_temp_text_chatting_message_info_title);
		String contentText = MessageFormat.format(context.getResources().getString(R.string.notification_temp_text_chatting_message_info_text), groupNickName, messageNoticeContent);
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}

	/** 发通知：添加好友时服务端返回错误 */
	public static void notifyFriendAddError(Context context, String errorMsg) {
		int notifyType = 2;

		// The click intent is empty and names no screen.
		Intent intent = new Intent();
		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_ticker_text);
		String contentTitle = context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_info_title);
		String contentText = errorMsg;
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}


	/** 发通知：已加入群聊，群名为空时使用默认文字 */
	public static void notifyGroupJoinedByOther(Context context, String groupNickName, String groupId, String localUserNickName) {
		// A null or empty name is replaced before it goes into the click intent's gname extra and
		// into all three texts.
		if(TextUtils.isEmpty(groupNickName)) {
			groupNickName = "已加入群聊";
		}

		int notifyType = 12;

		Intent intent = ActivityIntents.newGroupChattingIntent(context,groupId,groupNickName);
		int logoIconResid = R.drawable.icon_notifacion;
		// Example: localUserNickName "Bob" and group "Team" give the ticker Bob"Team" and the body
		// Bob"Team"，点击进入... with no separator added between the two parts.
		String tickerText = localUserNickName + "\"" +groupNickName + "\"";
		String contentTitle = groupNickName;
		String contentText = localUserNickName + "\"" +groupNickName + "\"，点击进入...";
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}

	/** 发通知：您已加入群聊 */
	public static void notifyGroupJoined(Context context, String groupNickName, String groupId) {
		int notifyType = 12;

		// Unlike notifyGroupJoinedByOther, this method does not replace an empty name, so a null
		// name shows up as "null" in the concatenated texts.
		Intent intent = ActivityIntents.newGroupChattingIntent(context,groupId,groupNickName);

		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = "您已加入群聊\"" +groupNickName + "\"";
		String contentTitle = "已加入群聊";
		String contentText = "您已加入群聊\"" +groupNickName + "\"，点击进入...";
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}

	/** 发通知：告知添加好友成功 */
	public static void notifyFriendAddSuccess(Context context, String friendNickName, String friendId) {
		int notifyType = 3;
		// Clicking opens the friend chat in its default state, without any call flag.
		Intent intent = ActivityIntents.newFriendChattingIntentDefault(context, friendId);
		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_ticker_text), friendNickName);
		String contentTitle = context.getResources().getString(R.string.notification_sns_add_friend_success_info_title);
		String contentText = MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_info_text), friendNickName);
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}

	/** 发通知：实时聊天请求 */
	public static void notifyRealTimeChatRequest(Context context, String friendId, String friendNickName) {
		int notifyType = 9;
		// The being-called flag is set to true, and the current time is stamped into the intent at
		// posting time; parseRealTimeVoiceArgs reads both back.
		Intent intent = ActivityIntents.newFriendChattingIntent(context, friendId, true, System.currentTimeMillis());
		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = MessageFormat.format(context.getResources().getString(R.string.notification_real_time_chat_request_ticker_text), friendNickName);
		String contentTitle = context.getResources().getString(R.string.notification_real_time_chat_request_info_title);
		String contentText = MessageFormat.format(context.getResources().getString(R.string.notification_real_time_chat_request_info_text), friendNickName);
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}


	/** 发通知：聊天消息 */
	public static void showFriendMessageNotification(Context context, String groupId, String localUserNickName, String messageContent) {
		int notifyType = 7;
		// Clicking opens the routed main screen.
		Intent intent =newMainActivityIntent();
		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_ticker_text), localUserNickName, messageContent);
		String contentTitle = MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_info_title), localUserNickName);
		String contentText = messageContent;
		// withLED is false here, while the other notify methods pass true.
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, false);
	}

	/** 发通知：收到视频通话请求的显示 */
	public static void notifyVideoChatRequest(Context context, String friendId, String friendNickName) {
		int notifyType = 5;
		// Clicking opens the plain friend chat with the default call state, not a video-call
		// screen.
		Intent intent = ActivityIntents.newFriendChattingIntentDefault(context, friendId);
		int logoIconResid = R.drawable.icon_notifacion;
		String tickerText = MessageFormat.format(context.getResources().getString(R.string.notification_video_and_voice_chat_request_ticker_text), friendNickName);
		String contentTitle = context.getResources().getString(R.string.notification_video_and_voice_chat_request_info_title);
		String contentText = MessageFormat.format(context.getResources().getString(R.string.notification_video_and_voice_chat_request_info_text), friendNickName);
		NotificationPoster.postNotification(notifyType, context, intent, logoIconResid, tickerText, contentTitle, contentText, true, true);
	}

}
