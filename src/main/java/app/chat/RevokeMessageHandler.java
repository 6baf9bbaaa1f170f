package app.chat;

import android.content.Context;
import android.util.Log;

import chat.voice.RevokeManager;

import com.blankj.utilcode.util.AppUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.NotificationHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import java.util.Observer;

/** 
 * 收到聊天消息时的处理类（含消息撤回指令的处理）。
 */
public class RevokeMessageHandler {
	private static final String LOG_TAG = RevokeMessageHandler.class.getSimpleName();

	/**
	 * 统一的准备收到消息的处理流程：保存消息、播放提示音、显示系统通知等。
	 *
	 * @param context 上下文对象
	 * @param fingerPrintOfProtocal 消息指纹
	 * @param fromRoster 好友信息
	 * @param messageContent 消息内容
	 * @param messageTimestamp 消息时间戳
	 * @param doPlayNewMessagePrompt 是否需要播放提示音
	 * @param notificationModeEnabled 是否显示系统通知
	 * @param incomingMsgType 消息类型
	 * @param messageListObserver  消息列表界面Observer
	 */
	public static void receiveMessage(Context context, String fingerPrintOfProtocal
			, RosterElementEntity fromRoster, String messageContent, long messageTimestamp
			, boolean doPlayNewMessagePrompt, boolean notificationModeEnabled, int incomingMsgType, Observer messageListObserver) {
		//############ 【收到消息撤回指令】特别处理逻辑：msgType=91
		if(incomingMsgType == 91){
			// This branch calls fromRoster.getUser_uid() with no null test, so a revoke command
			// needs a non-null roster. It also leaves messageTimestamp, the two prompt flags and
			// the observer unused.
			Log.i(LOG_TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType="+incomingMsgType
					+"，fingerPrint = "+fingerPrintOfProtocal+"，messageContent="+messageContent);

			// 先处理被撤回的消息
			handleRevokeCommand(0
					, fingerPrintOfProtocal, fromRoster.getUser_uid(), messageContent);
			// 然后把最后一条消息内容更新成撤回提醒
			String sumaryContent = MessageExt.parseMessageContentPreview(context, messageContent, incomingMsgType);
			// The unread flag is 0, so the revoke notice never counts as unread. The fingerprint
			// given is the revoke command's own, not the one of the revoked message.
			MyApplication.from(context).getImManager().getAlarmsProvider()
					.addAlarm(context
							, fromRoster.getUser_uid()
							, fromRoster.getNickNameWithRemark()
							, sumaryContent
							, 0
							, fingerPrintOfProtocal);

			// 撤回指令已处理完毕，不再继续后续流程
			return;
		}
        //################################

	    // 保存消息内容
		if(fromRoster != null) {
            //生成本地消息通用模型Message
            Message msg = MessageExt.prepareChatMessageData_incoming(fromRoster.getUser_uid()
                    , fromRoster.getNickNameWithRemark()
                    , messageContent
                    , context
                    , messageTimestamp
                    ,incomingMsgType
            );
            // handleRevokeCommand finds cached messages by uid and fingerprint through
            // findMessage, so this value is what a later revoke command must carry to match this
            // message.
            msg.setFingerPrintOfProtocal(fingerPrintOfProtocal);

            // Only addMessage is called here. receiveChatMessage also calls storeMessage first.
            MyApplication.from(context).getImManager().getMessageCache().addMessage(context, fromRoster.getUser_uid()
                    , msg);
        }

		//生成消息的预览内容
		String sumaryContent = MessageExt.parseMessageContentPreview(context, messageContent, incomingMsgType);

		//播放提示音
		if(doPlayNewMessagePrompt && PreferencesToolkits.isGroupMuted(context , fromRoster.getUser_uid()))
		{
			// Reached only when the caller flag is true and PreferencesToolkits.isGroupMuted
			// returns true for this sender's uid. The same two-part test guards the system
			// notification below.
			SoundPlayerUtils.playMessageSoundIfEnabled(context);
		}

		//未读标识
		int isNotFront = 0;
		//未读标识的处理逻辑：如果此刻不在显示和该好友的聊天界面，则显示未读标识；如果此刻正显示的是和该好友的聊天界面，则不需要显示未读标识
		if(MyApplication.from(context).getImManager().getCurrentChattingGroupId() == null
				|| !MyApplication.from(context).getImManager().getCurrentChattingGroupId().equals(fromRoster.getUser_uid()))
		{
			//显示系统通知的前提是该好友打开了新消息提醒
			if(notificationModeEnabled && PreferencesToolkits.isGroupMuted(context , fromRoster.getUser_uid())) {
				// A system notification appears only while the app is in the background. In the
				// foreground the message still gets the unread flag.
				if(!AppUtils.isAppForeground()){
					NotificationHelper.showFriendMessageNotification(context, fromRoster.getUser_uid(), fromRoster.getNickNameWithRemark(), sumaryContent);
				}
			}
			// For example, with the open chat id "u1", a message from "u2" sets 1 and a message
			// from "u1" keeps 0. A null open chat id also gives 1.
			isNotFront = 1;
		}

		//处理消息界面列表数据
        MyApplication.from(context).getImManager().getAlarmsProvider().addAlarm(context
                , fromRoster.getUser_uid()
                , fromRoster.getNickNameWithRemark()
                , sumaryContent
                , isNotFront
                , fingerPrintOfProtocal);

		//通知观察者刷新界面
		if(messageListObserver != null)
			messageListObserver.update(null, null);
	}

	/**
	 * 接收sender发来的消息，接收过程会自动解析sender发过来的协议。
	 *
	 * @param context 上下文对象
	 * @param fingerPrintOfProtocal 消息指纹
	 * @param fromRoster 好友信息
	 * @param messageContent 消息内容
	 * @param messageTimestamp 消息时间戳
	 * @param doPlayNewMessagePrompt 是否需要播放提示音
	 * @param notificationModeEnabled 是否显示系统通知
	 * @param roomMessagesObserver 聊天内容Observer
	 */
	public static void receiveMessageFromSender(Context context, String fingerPrintOfProtocal
			, RosterElementEntity fromRoster, String messageContent, long messageTimestamp
			, boolean doPlayNewMessagePrompt, boolean notificationModeEnabled, Observer roomMessagesObserver) {
		// 解析sender的文本内容数据
		MsgBodyRoot mbj = MsgBodyRoot.parseFromSender(messageContent);
		// The parsed type replaces any caller-supplied type, so a sender payload whose type is 91
		// takes the revoke path in receiveMessage.
		receiveMessage(context, fingerPrintOfProtocal, fromRoster, mbj.getM(), messageTimestamp, doPlayNewMessagePrompt
				, notificationModeEnabled, mbj.getTy(), roomMessagesObserver);
	}

	/**
	 * 接收对方发来的聊天消息。
	 *
	 * @param context 上下文对象
	 * @param fingerPrintOfProtocal 消息指纹
	 * @param fromRoster 好友信息
	 * @param messageContent 消息内容
	 * @param messageTimestamp 消息时间戳
	 * @param doPlayNewMessagePrompt 是否需要播放提示音
	 * @param notificationModeEnabled 是否显示系统通知
	 * @param incomingMsgType 消息类型
	 * @param messageListObserver  消息列表界面Observer
	 * */
	public static void receiveChatMessage(Context context, String fingerPrintOfProtocal, RosterElementEntity fromRoster
			, String messageContent, long messageTimestamp
			, boolean doPlayNewMessagePrompt, boolean notificationModeEnabled, int incomingMsgType, Observer messageListObserver) {
		//############ 【收到消息撤回指令】特别处理逻辑：msgType=91
		if(incomingMsgType == 91){
			Log.i(LOG_TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType="+incomingMsgType
					+"，fingerPrint = "+fingerPrintOfProtocal+"，messageContent="+messageContent);

			// 先处理被撤回的消息
			handleRevokeCommand(0
					, fingerPrintOfProtocal, fromRoster.getUser_uid(), messageContent);
			// 然后把最后一条消息内容更新成撤回提醒
			String sumaryContent = MessageExt.parseMessageContentPreview(context, messageContent, incomingMsgType);
			// This is the same revoke handling as in receiveMessage: summary with unread flag 0
			// keyed by the command fingerprint. Nothing is stored and the observer is not
			// notified.
			MyApplication.from(context).getImManager().getAlarmsProvider()
					.addAlarm(context
							, fromRoster.getUser_uid()
							, fromRoster.getNickNameWithRemark()
							, sumaryContent
							, 0
							, fingerPrintOfProtocal);

			// 撤回指令已处理完毕，不再继续后续流程
			return;
		}
		//################################


        // 保存消息内容
		Message msg = null;
        // msg stays null when no roster is given. Nothing below reads msg, but the steps after
        // this block still dereference fromRoster.
        if(fromRoster != null) {
            //生成本地消息通用模型Message
           msg = MessageExt.prepareChatMessageData_incoming(fromRoster.getUser_uid()
                    , fromRoster.getNickNameWithRemark()
                    , messageContent
                    , context
                    , messageTimestamp
                    , incomingMsgType
            );
            msg.setFingerPrintOfProtocal(fingerPrintOfProtocal);

			// storeMessage and addMessage both receive the same Message instance, in this order.
			// receiveMessage and saveMessage call only addMessage.
			MyApplication.from(context).getImManager().getMessageCache().storeMessage(context, fromRoster.getUser_uid(), msg);
			MyApplication.from(context).getImManager().getMessageCache().addMessage(context, fromRoster.getUser_uid()
					, msg);
        }

		//生成消息的预览内容
		String sumaryContent = MessageExt.parseMessageContentPreview(context, messageContent, incomingMsgType);

		//播放提示音
		if(doPlayNewMessagePrompt && PreferencesToolkits.isGroupMuted(context , fromRoster.getUser_uid()))
		{
			SoundPlayerUtils.playMessageSoundIfEnabled(context);
		}

		//未读标识
		int isNotFront;
		//未读标识的处理逻辑：如果此刻不在显示和该好友的聊天界面，则显示未读标识；如果此刻正显示的是和该好友的聊天界面，则不需要显示未读标识
		if(MyApplication.from(context).getImManager().getCurrentChattingGroupId() != null
				&& MyApplication.from(context).getImManager().getCurrentChattingGroupId().equals(fromRoster.getUser_uid()))
		{
			// This is the inverse of the test in receiveMessage. 0 applies only when an open chat
			// id exists and equals the sender uid. Every other case takes the notification branch
			// and the value 1.
			isNotFront = 0;
		}
		else
		{
			//显示系统通知的前提是该好友打开了新消息提醒
			if(notificationModeEnabled && PreferencesToolkits.isGroupMuted(context , fromRoster.getUser_uid())) {
				if(!AppUtils.isAppForeground()){
					NotificationHelper.showFriendMessageNotification(context, fromRoster.getUser_uid(), fromRoster.getNickNameWithRemark(), sumaryContent);
				}
			}
			isNotFront = 1;
		}

		//处理消息界面列表数据
        MyApplication.from(context).getImManager().getAlarmsProvider().updateFriendMessageSummaryWithTime(context
                , fromRoster.getUser_uid()
                , fromRoster.getNickNameWithRemark()
                , sumaryContent
                , isNotFront
                , messageTimestamp);

		//通知观察者刷新界面
		if(messageListObserver != null)
			messageListObserver.update(null, null);
	}

	/**
	 * 保存消息。
	 *
	 * @param context 上下文对象
	 * @param toUid 聊天对象的uid
	 * @param message 消息Entity
	 *
	 * @return 消息Entity
	 * */
	public static Message saveMessage(Context context, String toUid, Message message) {
		// Only adds to the message cache. The same instance is returned so callers can keep using
		// it.
		MyApplication.from(context).getImManager().getMessageCache().addMessage(context, toUid
				, message);
		return message;
	}

    /**
	 * 撤回消息时的特别处理逻辑。
	 *
     * @param chatType 聊天类型（0和1为单聊，2为群聊）
     * @param fpForRevokeCmd 撤回指令的指纹
     * @param chattingFriendUid 聊天对象的uid
     * @param messageContent 撤回指令的消息内容
     */
    public static void handleRevokeCommand(int chatType, String fpForRevokeCmd, String chattingFriendUid, String messageContent) {
        // fromJSON may yield null. A null result, or a missing fpForMessage, skips every update
        // and only logs the warning at the end.
        RevokedMeta messageContentObj = RevokedMeta.fromJSON(messageContent);
        if(messageContentObj != null && messageContentObj.getFpForMessage()!=null){
            // 【消息撤回】更新数据库中的消息
            long updateSQLite4MessageRst = RevokeManager.updateSQLiteForMessage(chatType, messageContentObj.getFpForMessage(), messageContentObj);
            // The database row is updated before the model lookup, so the stored message changes
            // even when no in-memory Message is found or chatType is unknown. The returned count
            // is only logged.
            Log.i(LOG_TAG, "【消息撤回】被撤回消息时，updateSQLiteForMessage完成，影响row="+updateSQLite4MessageRst+"。"
                    + "(messageContentObj=" + messageContentObj + "，fpForRevokeCmd=" + fpForRevokeCmd + ")");

            // 获取原始消息Model
            Message originalMessage = null;
            // chatType 0 or 1 searches the message cache under the friend uid, and 2 searches
            // group chat history under the same id. Any other value returns here, after SQLite has
            // already been updated. Callers in this class always pass 0.
            if(chatType == 0
                    || chatType == 1){
                originalMessage = MyApplication.getInstance()
                        .getImManager().getMessageCache()
                        .findMessage(chattingFriendUid, messageContentObj.getFpForMessage());
            }else if(chatType == 2){
                originalMessage = MyApplication.getInstance()
                        .getImManager().getGroupChatHistory()
                        .findGroupMessage(chattingFriendUid, messageContentObj.getFpForMessage());
            }else{
                Log.w(LOG_TAG, "【消息撤回】未知的chatType="+chatType+", processRevokeMessage_incoming无法继续！");
                return;
            }
            // 修改对应消息Model
            if(originalMessage != null) {
                // Receives both the revoke command fingerprint and the revoked message's
                // fingerprint. Its boolean result only chooses between the two log lines.
                boolean update4ModelResult = RevokeManager.updateModelForMessage(messageContentObj, originalMessage
                        , fpForRevokeCmd, messageContentObj.getFpForMessage());
                if(update4ModelResult)
                    Log.i(LOG_TAG, "【消息撤回】被撤回消息时，updateModelForMessage成功了。"
                            + "(messageContentObj=" + messageContentObj + "，fpForRevokeCmd=" + fpForRevokeCmd + ")");
                else
                    Log.w(LOG_TAG, "【消息撤回】被撤回消息时，updateModelForMessage失败了！"
                            + "(messageContentObj=" + messageContentObj + "，originalMessage="+originalMessage+"，fpForRevokeCmd=" + fpForRevokeCmd + ")");
            }else{
                // With no in-memory match, only the SQLite change from above takes effect.
                Log.w(LOG_TAG, "【消息撤回】被撤回消息时，正准备updateModelForMessage，但数据为空，originalMessage=null");
            }
        }else{
            Log.w(LOG_TAG, "【消息撤回】被撤回消息时，正准备updateSQLiteForMessage等，但数据为空，messageContentObj="+messageContentObj);
        }
    }
}
