/*
 * Builds Message records for the chat history and turns stored messages into short readable
 * previews. Outgoing builders require a logged-in user, take the sender id from the IM login info,
 * label the sender "我", stamp the current time and attach the protocol fingerprint. Incoming
 * builders take sender details from the caller and use the current time only when the given
 * timestamp is zero or negative. prepareChatMessageData_incoming routes a raw received payload to
 * the matching incoming builder by numeric type, decoding JSON first for file, short-video,
 * location and contact payloads. parseMessageContentPreview maps the same type codes to bracketed
 * labels and hands revoke payloads to getMessageContentPreviewForRevoked.
 */
package com.renvovan.rainbowchat.logic.chat_root.model;

import android.content.Context;

import com.google.gson.Gson;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import java.text.MessageFormat;

import app.chat.sendfile.FilePathUtils;
import app.shortvideo.MediaPathHelper;
import imcore.ImManager;
import text.StringUtils;

/**
 * Stateless holder of static factories. The integer type code given to each Message constructor is
 * the code that parseMessageContentPreview and prepareChatMessageData_incoming switch on, so a
 * builder and both switches must agree on each code.
 */
public class MessageExt
{
	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_CONTACT(ContactMeta data, String fingerPrint)
	{
		// Returns null rather than throwing when nobody is logged in, so callers of the outgoing
		// builders must null-check the result; the same guard opens every OUTGO builder.
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		// The contact meta is serialized to JSON here, and prepareChatMessageData_incoming decodes
		// received contact content with ContactMeta.fromJSON, so both sides rely on the same field
		// layout.
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), new Gson().toJson(data), 7);
		// The fingerprint is set after construction; only the outgoing builders here set it, and
		// the incoming builders do not.
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_FILE(FileMeta data, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), new Gson().toJson(data), 5, 1);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_GIFT$FOR$GET(String dataContent, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		// Gift content arrives already serialized and is stored untouched; codes 4 and 3 match the
		// two gift cases in the preview switch.
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), dataContent, 4);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_GIFT$FOR$SEND(String dataContent, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), dataContent, 3);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_IMAGE(String dataContent, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), dataContent, 1, 1);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_LOCATION(LocationMeta data, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		// The location JSON written here is what parseMessageContentPreview later decodes with
		// LocationMeta.fromJSON to show the location title.
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), new Gson().toJson(data), 8);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_QUOTE(String dataContent, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		// Quote messages use code 1004, which has its own case in both the preview switch and the
		// incoming dispatcher.
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), dataContent, 1004);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_SHORTVIDEO(FileMeta data, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), new Gson().toJson(data), 6, 1);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_VOICE(String dataContent, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), dataContent, 2, 1);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	/**
	 * 创建一条聊天记录对象（发出的消息）。
	 */
	public static Message createChatMsgEntity_OUTGO_TEXT(String dataContent, String fingerPrint)
	{
		if(!LoginStatusChecker.isLoggedIn())
			return null;
		
		Message cme = new Message(ImManager.getLocalLoginInfo().getLoginUserId(),
				"我", AppCommonUtils.getCurrentTimeMillis(), dataContent, 0);
		cme.setFingerPrintOfProtocal(fingerPrint);
		return cme;
	}

	
	
	// ############################# 以下是收到消息时需要构造消息对象的方法 ###############################
	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_CONTACT(String fromUid, String fromUserName, ContactMeta data, long timestamp)
	{
		// A timestamp of zero or below counts as missing. For example, 0 becomes the local current
		// time, while 1234 is kept as is. Every incoming builder applies this same rule.
		Message entity =  new Message(fromUid,
				fromUserName, (timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), new Gson().toJson(data), 7);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_FILE(String fromUid, String fromUserName, FileMeta data, long timestamp)
	{
		// 文件在本机上的存放路径：文件接收目录 + 文件名
		String newPath = (data == null ? null : FilePathUtils.getSendFileDir() + baseFileName(data.getFileName()));
		
		// setFilePath writes the local path into data before serialization, so the caller's
		// FileMeta object is changed as well. Only the base name of the sender's file name is
		// appended to the receive directory. When data is null, Gson serializes it as the text
		// "null", and that text is stored as the content.
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), new Gson().toJson(data == null ? null : data.setFilePath(newPath)), 5);
		return entity;
	}

	/**
	 * 取文件名中最后一个路径分隔符之后的部分（仅保留文件名本身）。
	 */
	private static String baseFileName(String fileName)
	{
		// A null name passes through as null.
		if(fileName == null)
			return null;
		// Both separator styles are checked, and the later one wins. For example, "a/b\c.txt"
		// gives max(1, 3) = 3 and returns "c.txt". A name with no separator gives -1 and is
		// returned whole, and a name ending in a separator yields an empty string.
		int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(idx + 1);
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_GIFT$FOR$GET(String fromUid, String fromUserName, String dataContent, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 4);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_GIFT$FOR$SEND(String fromUid, String fromUserName, String dataContent, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 3);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_IMAGE(String fromUid, String fromUserName, String dataContent, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 1);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_LOCATION(String fromUid, String fromUserName, LocationMeta data, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), new Gson().toJson(data), 8);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_QUOTE(String fromUid, String fromUserName, String dataContent, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 1004);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_REVOKE(String fromUid, String dataContent, long timestamp)
	{
		// Revoke records carry an empty sender name; getMessageContentPreviewForRevoked later
		// builds the readable text from the RevokedMeta JSON in the content.
		Message entity =  new Message(fromUid, "",
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 91);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_SHORTVIDEO(String fromUid, String fromUserName, FileMeta data, long timestamp)
	{
		// 小视频在本机上的存放路径：小视频目录 + 文件名
		String newPath = (data == null ? null : MediaPathHelper.getShortVideoDir() + baseFileName(data.getFileName()));
		
		// Works like the file case, but the base name is placed under the short-video directory
		// from MediaPathHelper.
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), new Gson().toJson(data == null ? null : data.setFilePath(newPath)), 6);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_SYSTEAMINFO(String fromUid, String dataContent, long timestamp)
	{
		// System info records also get an empty sender name, and their content is kept untouched.
		Message entity =  new Message(fromUid, "",
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 90);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_TEXT(String fromUid, String fromUserName, String dataContent, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 0);
		return entity;
	}

	/**
	 * 创建一条聊天记录对象（收到的消息）。
	 */
	public static Message createChatMsgEntity_INCOME_VOICE(String fromUid, String fromUserName, String dataContent, long timestamp)
	{
		Message entity =  new Message(fromUid, fromUserName,
				(timestamp <= 0L ? AppCommonUtils.getCurrentTimeMillis() : timestamp), dataContent, 2);
		return entity;
	}

	
	/**
	 * 消息撤回功能时，获得一个友好的可读的消息撤回内容（如：“你 撤回了 一条消息”等）
	 * 
	 * @param context 上下文
	 */
	public static String getMessageContentPreviewForRevoked(Context context
			, RevokedMeta metaObj)
	{
		// Without a context no string resources can be read, so an empty preview is returned.
		if(context == null)
			return "";

		// This default text is returned unchanged when the caller passes no meta object.
		String who = context.getString(R.string.chat_message_revoked_by_default);
		
		if(metaObj != null)
		{
			String uid = metaObj.getUid();			// 发起撤回请求的人的uid
			String alias = metaObj.getNickName();	// 发起撤回请求的人的昵称
			String beRevedUid = metaObj.getBeUid();			// 被撤回的消息的原所有者（即原发送人）的uid
			String beRevedAlias = metaObj.getBeNickName();	// 被撤回的消息的原所有者（即原发送人）的昵称
			
			// The local user comes from the application's IM manager. If it is null, the revoker
			// is always shown by quoted nickname, and the owner part is either empty or the quoted
			// original sender.
			RosterElementEntity loginUser = MyApplication.getInstance().getImManager().getLocalUserInfo();

			// 发起撤回的人是否是自己
			String byPreFix = "";
			// The revoker is shown as "你" when their uid equals the local user's uid; otherwise
			// their nickname is shown in double quotes, followed by a space.
			if(loginUser != null && uid != null && uid.equals(loginUser.getUser_uid()))
				byPreFix += "你";
			else
				byPreFix += "\""+alias+"\" ";
			
			String byPostFix = "";
			// The owner part stays empty when either uid is missing or when the revoker withdrew
			// their own message. Otherwise it reads "你的" if the local user owns the message, or
			// the quoted original sender followed by "的".
			if(beRevedUid == null || uid == null || beRevedUid.equals(uid))
			{
				byPostFix = "";
			}
			else if(loginUser != null && beRevedUid.equals(loginUser.getUser_uid()))
				byPostFix += "你的";
			else
				byPostFix += " \""+beRevedAlias+"\" "+"的";
			
			// Example: user A revokes user B's message while B is logged in, giving prefix "\"A\"
			// " and postfix "你的". These are passed to MessageFormat as arguments 0 and 1 of the
			// format resource.
			who = MessageFormat.format(context.getString(R.string.chat_message_revoked_by_other_for_someone), new Object[]{byPreFix, byPostFix});
		}
		
		return who;
	}
	
	/**
	 * 根据消息类型和消息内容来解析出一个可读的消息预览（主要用于聊天界面上好友列表给出
	 * 好友状态和消息的简单预览，尤其是非文本类型的消息）.
	 * 
	 * @param messageContent 待预览的消息内容
	 * @param messageType 待预览的消息类型
	 */
	public static String parseMessageContentPreview(Context context, String messageContent, int messageType)
	{
		// Null content gives an empty preview. Any type code without a case below, such as 0 or
		// 90, returns the content unchanged.
		if(messageContent == null)
			return "";

		switch(messageType)
		{
			// 图片消息
		case 1:
			messageContent = ("[" + context.getString(R.string.general_image_desc) + "]");
			break;
			// 语音消息
		case 2:
			messageContent = ("[" + context.getString(R.string.general_voice_desc) + "]");
			break;
			//文件消息
		case 5:
			// Only the file case appends the file name, separated by a space, and only when the
			// JSON decodes to a non-null FileMeta.
			FileMeta entity = FileMeta.fromJSON(messageContent);
			messageContent = "[" + context.getString(R.string.general_bigfile_desc) + "]" + (entity != null ? (" "+entity.getFileName()) : "");
			break;
			//小视频文件消息
		case 6:
			messageContent = ("[" + context.getString(R.string.general_shortvideo_desc) + "]" );
			break;
			//礼品消息
		case 3:
			messageContent = ("[" + context.getString(R.string.general_gift_send_desc) + "]" );
			break;
		case 4:
			messageContent = ("[" + context.getString(R.string.general_gift_get_desc) + "]" );
			break;
			//引用消息
		case 1004:
			messageContent = ("[" + context.getString(R.string.general_quote_desc) + "]" );
			break;
			//位置消息
		case 8:
			LocationMeta locationEntity = LocationMeta.fromJSON(messageContent);
			String titleStr = "";
			// The location title is appended right after the closing bracket with no space, and
			// only when StringUtils.isEmpty(title, true) reports it non-empty; otherwise only the
			// bare label is shown.
			if(locationEntity != null && !StringUtils.isEmpty(locationEntity.getLocationTitle(), true))
			{
				titleStr = locationEntity.getLocationTitle();
			}
			messageContent = ("[" + context.getString(R.string.general_location_desc) + "]") + titleStr;
			break;
			//名片消息
		case 7:
			messageContent = ("[" + context.getString(R.string.general_contact_desc) + "]" );
			break;
			//撤回消息
		case 91:
			// Revoke previews are the only ones not in brackets: the content is decoded back to
			// RevokedMeta and turned into a sentence naming who revoked whose message.
			RevokedMeta metaObj = RevokedMeta.fromJSON(messageContent);
			messageContent = MessageExt.getMessageContentPreviewForRevoked(context, metaObj);
			break;
		}
		
		return messageContent;
	}

	/**
	 * 帮助接收消息的通用方法，可用于：聊天、群聊等需要按照相同格式要求来处理的
	 * 各种消息内容。
	 * 
	 * @param from 此消息的发送人的用户id(uid)
	 * @param fromUserName 此消息的发送人的用户名（昵称）
	 * @param message 消息的内容
	 * @param currentClassContext  当前正在使用此方法的上下文
	 * @param timestamp 此消息的发送时间（精确到毫秒）
	 * @param chatType 此消息的类型，从{@link Message}中定义
	 */
	public static Message prepareChatMessageData_incoming(final String from, final String fromUserName, String message, Context currentClassContext, final long timestamp, final int chatType)
	{		
		// 1)聊天消息
		if (chatType == 0)
		{
			// 构造聊天记录实体对象
			Message tme = MessageExt.createChatMsgEntity_INCOME_TEXT(from
					, fromUserName, message, timestamp);
			// The final fallback at the end of this method also builds a text record, so an
			// unknown code such as 42 is stored with type 0 and its original code is lost.
			return tme;
		}
		// 6)小视频文件消息
		else if(chatType == 6)
		{
			// 构造聊天记录实体对象
			FileMeta xfdto = FileMeta.fromJSON(message);
			// File and short-video payloads are decoded here, and the builders then rewrite the
			// local file path before serializing them again.
			Message tme = MessageExt.createChatMsgEntity_INCOME_SHORTVIDEO(from
					, fromUserName, xfdto, timestamp);
			return tme;
		}
		// 5) 文件消息
		else if(chatType == 5)
		{
			// 构造聊天记录实体对象
			FileMeta xfdto = FileMeta.fromJSON(message);
			Message tme = MessageExt.createChatMsgEntity_INCOME_FILE(from
					, fromUserName, xfdto, timestamp);
			return tme;
		}
		// 3) 礼品消息
		else if(chatType == 3)
		{
			// 构造聊天记录实体对象
			Message tme = MessageExt.createChatMsgEntity_INCOME_GIFT$FOR$SEND(from
					, fromUserName, message, timestamp);
			return tme;
		}
		// 4) 礼品消息
		else if(chatType == 4)
		{
			// 构造聊天记录实体对象
			Message tme = MessageExt.createChatMsgEntity_INCOME_GIFT$FOR$GET(from
					, fromUserName, message, timestamp);
			return tme;
		}
		// 8）位置消息
		else if(chatType == 8)
		{
			// 构造聊天记录实体对象
			LocationMeta lm = LocationMeta.fromJSON(message);
			Message tme = MessageExt.createChatMsgEntity_INCOME_LOCATION(from
					, fromUserName, lm, timestamp);
			return tme;
		}
		// 7）名片消息
		else if(chatType == 7)
		{
			// 构造聊天记录实体对象
			ContactMeta cm = ContactMeta.fromJSON(message);
			Message tme = MessageExt.createChatMsgEntity_INCOME_CONTACT(from
					, fromUserName, cm, timestamp);
			return tme;
		}
		// 2)图片或语音消息
		else if(chatType == 1
				|| chatType == 2)
		{
			// 此消息是语音消息
			if(chatType == 2)
			{
				// 构造聊天记录实体对象
				Message tme = MessageExt.createChatMsgEntity_INCOME_VOICE(from
						, fromUserName, message, timestamp);
				// Voice and image payloads are stored as the received strings, without decoding.
				return tme;
			}
			else // 此消息是图片消息
			{
				// 构造聊天记录实体对象
				Message tme = MessageExt.createChatMsgEntity_INCOME_IMAGE(from
						, fromUserName, message, timestamp);
				return tme;
			}
		}
		// 系统消息
		else if(chatType == 90)
		{
			// The system info and revoke builders take no sender name, so fromUserName is ignored
			// for codes 90 and 91.
			Message tme = MessageExt.createChatMsgEntity_INCOME_SYSTEAMINFO(from
					, message, timestamp);
			return tme;
		}
		// 撤回消息
		else if(chatType == 91)
		{
			Message tme = MessageExt.createChatMsgEntity_INCOME_REVOKE(from
					, message, timestamp);
			return tme;
		}
		// 引用消息
		else if(chatType == 1004)
		{
			Message tme = MessageExt.createChatMsgEntity_INCOME_QUOTE(from
					, fromUserName, message, timestamp);
			return tme;
		}
		// 其它类型按文本消息处理
		return MessageExt.createChatMsgEntity_INCOME_TEXT(from
				, fromUserName, message, timestamp);
	}
}
