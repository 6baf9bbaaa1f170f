/*
 * Receives every IM packet and every real-time audio/video SDK event, and routes each one by its
 * numeric type. The types cover presence, guest and group messages, account notices, broadcasts,
 * blacklist edits, friend-list changes and call signalling. Database work is sent to
 * ThreadManager's work thread, and one-to-one chat packets go to FriendMessageTask, which then
 * continues in FriendMessageDispatchTask on the UI thread. Call signalling goes to Observer fields
 * that screens register through the setters; when an observer is unset, the code falls back to a
 * notification or a log line. Results reach other modules mostly as EventBus string events.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.common.lib.bean.BroadcastOffine;
import com.common.lib.bean.CircleCommBean;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.LanguageUtil;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatMessage;
import com.im.lib.im.bean.EventWriteOff;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.log.LogUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.NotificationHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import app.chat.ChatMessageSender;
import app.chat.ImCommandHelper;
import app.chat.RevokeMessageHandler;
import event.ImMessageListener;
import guest.GuestMessageHandler;
import guest.GuestMessageParser;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import roster.AppVersion;
import voice.VoiceCallCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;
import java.util.Vector;

import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

import org.greenrobot.eventbus.EventBus;
import app.alarm.AlarmCenter;

/**
 * IM消息接收事件的回调处理类。实时音视频事件通过主线程Handler进行中转.
 */
public class ChatMessageEventListener implements ImMessageListener, IReceiveEventListener {

	/**
	 * Also exposed through getTag(), so the package's task classes log under the same tag.
	 */
	private static final String TAG = "ChatMessageEventListener";

	/**
	 * Used for database access, resources and notifications, including from work-thread runnables.
	 * The task classes reach it through getContext().
	 */
	private Context context = null;
	/**
	 * Shared by all instances. It is handed as the observer to every RevokeMessageHandler receive
	 * call made here and in FriendMessageDispatchTask.
	 */
	private static Observer defaultObserver = null;

	/**
	 * First choice for an incoming video request (type 17). When it is null, a system notification
	 * is raised instead.
	 */
	private Observer videoCallInviteObserver=null;
	/**
	 * First choice for an incoming voice request (type 31), ahead of voiceCallObserver.
	 */
	private Observer voiceCallInviteObserver=null;
	/**
	 * Second choice for type 31, used only when voiceCallInviteObserver is null.
	 */
	private Observer voiceCallObserver=null;

	/**
	 * Gets 1 when the callee accepts (IM type 19 or SDK event 1) and 0 when the callee refuses
	 * (type 20).
	 */
	private Observer videoCallOutObserver = null;// 视频聊天对象-呼出的
	/**
	 * Gets the canceller's uid as the update argument on type 18.
	 */
	private Observer videoCallComeObserver = null;// 视频聊天对象-呼入的
	/**
	 * Gets 1 from notifyVoiceCallAccepted (SDK event 2) and 0 on IM type 34.
	 */
	private Observer realTimeVoiceCallOutObserver = null;// 实时音频聊天呼出对象
	/**
	 * Gets the canceller's uid on type 32.
	 */
	private Observer realTimeVoiceCallComeObserver = null;// 实时音频聊天呼入对象
	/**
	 * giftObserver and chatObserver both receive the same {giftId, GiftInPackageMeta} array from
	 * GiftLoadObserver and GiftReceivedObserver.
	 */
	private Observer giftObserver = null;// 观察礼物
	private Observer chatObserver = null;

	public ChatMessageEventListener(Context context) {
		super();
		this.context = context;
	}

	/**
	 * A single if/else chain on typeu. 1 and 2 are presence, 43 is guest, 45 to 51 are group
	 * events, 53 is account notices, 54 is broadcasts, and 55 is blacklist and history clearing.
	 * 6, 7, 8, 10 and 12 (with 92 to 95) are friend changes, 14 to 20 are video signalling, 31 to
	 * 35 are voice signalling, and 3 is one-to-one chat. Any Exception from a branch, such as a
	 * JSON parse failure or a null infoType in an equals call, is caught at the end and only
	 * logged.
	 */
	@Override
	public void onReceiveMessage(final String fingerPrintOfProtocal, final String fromUid, final String dataContent, final int typeu) {
		try {
			Log.d(TAG, "[typeu=" + typeu + "] IM通道收到来自对象" + fromUid + "的数据dataContent="
					+ dataContent + "，fingerPrintOfProtocal="
					+ fingerPrintOfProtocal);

			// 接收到的是在线状态变化通知
			if (typeu == 1) {
				ChatMessageSender.notifyUserOnline(dataContent);
				ThreadManager.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						// Integer.valueOf(fromUid) requires fromUid to be a decimal member id.
						// This runs on the work thread, outside this method's try block.
						FriendVoListDTO friendVoList = BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(Integer.valueOf(fromUid));
						ThreadManager.getInstance().runOnUIThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					}
				});

			}
			// 接收到的是离线状态变化通知
			else if (typeu == 2) {
				// notifyUserOffline returns the uid parsed from the payload. That uid is looked up
				// in the in-memory roster, and a user missing from the roster is ignored.
				String userid = ChatMessageSender.notifyUserOffline(dataContent);
				RosterElementEntity friendInfo = MyApplication.from(context).getImManager().getFriendsListProvider().getRosterElement(userid);
				if(friendInfo != null) {
					friendInfo.offline();
				}
			}
			else if (typeu == 43) {
				Log.d(TAG, GuestMessageParser.parse(dataContent).toString());
				//解析收到的json
				MsgBody4Guest msgBody4Guest =  GuestMessageParser.parse(dataContent);
				// Guest messages are handled with a zero timestamp and both trailing flags true.
				GuestMessageHandler.handle(context, fingerPrintOfProtocal, msgBody4Guest, 0L, true, true);
			}
			else if (typeu == 45) {
				// Types 45 to 51 each map to one GroupMessageHandler entry point that receives the
				// raw payload. Only 45 and 47 also receive the protocol fingerprint.
				GroupMessageHandler.handleGroupMessage(context, fingerPrintOfProtocal, dataContent);
			}
			else if (typeu == 46) {
				GroupMessageHandler.handleGroupJoin(context, dataContent, 0L, false);
			}
			else if (typeu == 47) {
				GroupMessageHandler.handleGroupCommand(context, fromUid, dataContent, fingerPrintOfProtocal, false);
			}
			else if (typeu == 48) {
				GroupMessageHandler.handleGroupDismissed(context, fromUid, dataContent, false);
			}
			else if (typeu == 49) {
				GroupMessageHandler.handleBlackListChange(context, fromUid, dataContent, 0L, false);

			}
			else if (typeu == 50) {
				GroupMessageHandler.handleGroupQuitOrKick(context, fromUid, dataContent, false);
			}
			else if (typeu == 51) {
				GroupMessageHandler.handleGroupNameChanged(context, dataContent, 0L, false);
			} else if (typeu == 1003) {
				// 1003类型不做处理
			} else if(typeu==53){
				// Type 53 carries account-level notices, and infoType picks the action. A payload
				// without infoType makes the first equals throw, which the outer catch logs.
				ChatMessage msg = new Gson().fromJson(dataContent, ChatMessage.class);
				if (msg.getInfoType().equals("circle_like") || msg.getInfoType().equals("circle_comment")|| msg.getInfoType().equals("remove_circle_like")){
					// Likes, comments and like removals all go through saveCircleComment, which
					// stores nothing when the payload carries no circle object.
					saveCircleComment(msg.getInfoType(),msg.getCirclePo());
				} else if (msg.getInfoType().equals("write_off")) {
					try {
						long memberMessage = msg.getTimestamp();
						EventWriteOff eventWriteOff = new EventWriteOff();
						eventWriteOff.setTimestamp(memberMessage);
						// Failures here are caught locally, so they only print a stack trace and
						// do not reach the outer catch.
						EventBus.getDefault().post(eventWriteOff);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.getInfoType().equals("block")){
					// A plain post, not sticky, so only subscribers registered at this moment see
					// block_vip.
					EventBus.getDefault().post("block_vip");
				}else if (msg.getInfoType().equals("open_vip")){
					try {
						// VIP level 20 and the server-sent expiry are written into the cached
						// profile before the sticky event. A screen that subscribes later still
						// gets the event and finds the new level already saved.
						CompleteInfoBean completeInfoBean = DataManager.Companion.getInstance().getMyInfo();
						completeInfoBean.setVipLevel(20);
						completeInfoBean.setVipTimestamp(msg.getVipTime());
						DataManager.Companion.getInstance().saveMyInfo(completeInfoBean);
						EventBus.getDefault().postSticky("open_vip");
					} catch (Exception e){
						e.printStackTrace();
					}
				} else  if(msg.getInfoType().equals("cancel_vip")) {
					CompleteInfoBean completeInfoBean = DataManager.Companion.getInstance().getMyInfo();
					// Cancelling sets the level back to 10 and leaves the stored VIP timestamp as
					// it was.
					completeInfoBean.setVipLevel(10);
					DataManager.Companion.getInstance().saveMyInfo(completeInfoBean);
					EventBus.getDefault().postSticky("cancel_vip");
				} else  if(msg.getInfoType().equals("open_ad")) {
					CompleteInfoBean completeInfoBean = DataManager.Companion.getInstance().getMyInfo();
					// Ad type 10 and the ad timestamp are saved the same way as a VIP opening,
					// before the sticky event.
					completeInfoBean.setAdType(10);
					completeInfoBean.setAdTimestamp(msg.getAdTime());
					DataManager.Companion.getInstance().saveMyInfo(completeInfoBean);
					EventBus.getDefault().postSticky("open_ad");
				} else  if(msg.getInfoType().equals("cancel_ad")) {
					// For cancel_ad, and likewise cancel_real_auth, only the sticky event is
					// posted; the cached profile is not changed.
					EventBus.getDefault().postSticky("cancel_ad");
				} else  if(msg.getInfoType().equals("open_real_auth")) {
					CompleteInfoBean completeInfoBean = DataManager.Companion.getInstance().getMyInfo();
					// realAuth becomes 1 and the server's real-name timestamp is stored alongside
					// it.
					completeInfoBean.setRealAuth(1);
					completeInfoBean.setRealTimestamp(msg.getRealTime());
					DataManager.Companion.getInstance().saveMyInfo(completeInfoBean);
					EventBus.getDefault().postSticky("open_real_auth");
				} else  if(msg.getInfoType().equals("cancel_real_auth")) {
					EventBus.getDefault().postSticky("cancel_real_auth");
				}
			} else if(typeu==54) {//广播消息
				// Type 54 is a broadcast. update_config triggers a version check, and
				// pull_broadcast_message opens a chat for one offline broadcast.
				ChatMessage msg = new Gson().fromJson(dataContent, ChatMessage.class);
				if (msg.getBroadcastType().equals("update_config")) {
					checkAppUpdate();
				} else if (msg.getBroadcastType().equals("pull_broadcast_message")) {
					// broadcastMsgVo is decoded into BroadcastOffine here. The sender lookup then
					// runs on the work thread inside BroadcastPullTask.
					BroadcastOffine broadcastOffine = new Gson().fromJson(msg.getBroadcastMsgVo(), BroadcastOffine.class);
					ThreadManager.getInstance().runOnWorkThread(new BroadcastPullTask(this, broadcastOffine));
				}
			}
			else if (typeu == 55) {//拉黑消息
				// Type 55 edits the blacklist kept in preferences as a JSON array of member ids.
				ChatMessage msg = new Gson().fromJson(dataContent, ChatMessage.class);
				if (msg.getInfoType().equals("add_black")) {
					String blackData = PreferencesToolkits.getBlackList(context);
					if (!TextUtils.isEmpty(blackData)) {
						// An existing list is decoded, appended to and written back. A member
						// already present is appended again, so the stored list can hold
						// duplicates.
						ArrayList<Integer> blackList = GsonUtils.fromJson(blackData, new TypeToken<ArrayList<Integer>>() {
						}.getType());
						blackList.add(msg.getMemberId());
						String black = GsonUtils.toJson(blackList);
						PreferencesToolkits.setBlackList(MyApplicationUtils.getInstance(), black);
					} else {
						// With nothing stored, a new one-element list is written; for example,
						// member 42 is saved as [42].
						ArrayList<Integer> blackList = new ArrayList<Integer>();
						blackList.add(msg.getMemberId());
						String black = GsonUtils.toJson(blackList);
						PreferencesToolkits.setBlackList(MyApplicationUtils.getInstance(), black);
					}
				} else if (msg.getInfoType().equals("remove_black")) {
					String blackData = PreferencesToolkits.getBlackList(context);
					// An empty store returns from onReceiveMessage at once, so nothing is written
					// back.
					if (TextUtils.isEmpty(blackData)) {
						return;
					}
					Vector<Integer> blackList = GsonUtils.fromJson(blackData, new TypeToken<Vector<Integer>>() {
					}.getType());
					// Every occurrence of the id is removed, so duplicates left by add_black are
					// cleared together; for example, [5,7,5] minus 5 gives [7].
					Iterator<Integer> iterator = blackList.iterator();
					while (iterator.hasNext()) {
						if ((iterator.next().intValue() == msg.getMemberId())) {
							iterator.remove();
						}
					}
					String black = GsonUtils.toJson(blackList);
					PreferencesToolkits.setBlackList(MyApplicationUtils.getInstance(), black);
				} else if (msg.getInfoType().equals("clear_single_msg")) {
					// clear_single_msg hands the decoded ChatMessage to GroupMessageHandler to
					// clear a one-to-one history.
					GroupMessageHandler.clearSingleChatHistory(context, msg);
				}
			}else if(typeu==6){
				Log.e(TAG,ChatMessageSender.parseFriendAddError(dataContent));
				// Type 6 is a failed friend request, and the reason text parsed from the payload
				// is shown as a notification.
				NotificationHelper.notifyFriendAddError(context, ChatMessageSender.parseFriendAddError(dataContent));
			} else if (typeu == 7 || typeu == 92) {// 新增好友
				// Types 7 and 92 are incoming friend requests. The request is read from the
				// memberFriendPo field and given friend type 10 before it is stored.
				String memberDbo_new = JsonUtils.getString(dataContent, "memberFriendPo");
				final NewFriendVoListDTO newFriendVoListDTO = new Gson().fromJson(memberDbo_new, NewFriendVoListDTO.class);
				newFriendVoListDTO.setFriendType(10);
				ThreadManager.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						// A request already stored for the same member is updated in place rather
						// than inserted again, so repeated requests keep one row.
						NewFriendVoListDTO newFriendDb = BCDBManager.getInstance(context).getNewFriendDao().getNewFriend(newFriendVoListDTO.getMemberId());
						if (newFriendDb==null){
							BCDBManager.getInstance(context).getNewFriendDao().insertFriendShip(newFriendVoListDTO);
						} else {
							BCDBManager.getInstance(context).getNewFriendDao().updateNewFriend(newFriendVoListDTO.getFriendType(),
									newFriendVoListDTO.getOriginalUrl(), newFriendVoListDTO.getNickName(),
									newFriendVoListDTO.getTimestamp(), newFriendVoListDTO.getMemberId());
						}
					}
				});
				// The unread counter is raised on the calling thread straight away and may change
				// before the work-thread write finishes. Subscribers learn of the change through
				// the sticky UNREAD_COUNT event.
				DataManager.Companion companion=DataManager.Companion;
				int i=companion.getInstance().getUnReadCount()+1;
				companion.getInstance().setUnReadCount(i);
				EventBus.getDefault().postSticky("UNREAD_COUNT");
			} else if (typeu == 8 || typeu == 93) {// 更新好友
				// Types 8 and 93 update a friend. An existing row gets new status, nickname, sex
				// and black flag, and a missing row is handled as a newly added friend.
				String memberDbo = JsonUtils.getString(dataContent, "memberFriendPo");
				final FriendVoListDTO friendVoListDTO = new Gson().fromJson(memberDbo, FriendVoListDTO.class);
				ThreadManager.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						FriendVoListDTO dbList = BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(friendVoListDTO.getMemberId());
						if (dbList != null) {
							BCDBManager.getInstance(context).getFriendDao().updateFriendNameStataus(friendVoListDTO.getFriendStats(), friendVoListDTO.getNickName(), friendVoListDTO.getSex(), friendVoListDTO.getBlack(), friendVoListDTO.getMemberId());

						} else {
							// For a missing row the steps follow types 10 and 94: insert the row,
							// post UPDATEFRIEND, stop the ringtone, notify only when the app is in
							// the background, add an alarm and save a greeting message.
							BCDBManager.getInstance(context).getFriendDao().insertFriendShip(friendVoListDTO);
							EventBus.getDefault().post("UPDATEFRIEND");
							SoundPlayerUtils.stopRingtone(context);
							if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
								NotificationHelper.notifyFriendAddSuccess(context, friendVoListDTO.getNickName(), "" + friendVoListDTO.getMemberId());
							}
							if (dbList == null) {
								MyApplication.from(context).getImManager().getAlarmsProvider().addFriendAddedAlarm(context, "" + friendVoListDTO.getMemberId(), friendVoListDTO.getNickName(), 1);
								AppVersion.toRosterElementEntity(context, friendVoListDTO);
								// 创建消息对象
								com.renvovan.rainbowchat.logic.chat_root.model.Message messageEntity = new com.renvovan.rainbowchat.logic.chat_root.model.Message("" + friendVoListDTO.getMemberId(), friendVoListDTO.getNickName(), AppCommonUtils.getCurrentTimeMillis(), friendVoListDTO.getNickNameWithRemark() + "已是您的好友了，点击开始聊天吧...", 0, 3);
								// The greeting reuses the packet's protocol fingerprint and has
								// send status 1 before RevokeMessageHandler saves it under the
								// friend's id.
								messageEntity.setFingerPrintOfProtocal(fingerPrintOfProtocal);
								messageEntity.setSendStatus(1);

								RevokeMessageHandler.saveMessage(context, "" + friendVoListDTO.getMemberId(), messageEntity);
							}
						}

					}});
			}else if (typeu == 10 ||typeu == 94 ) {//添加好友成功
				// Types 10 and 94 confirm a new friend. The database insert and UPDATEFRIEND run
				// on the work thread, while the roster, alarm and greeting are done on this
				// thread, so the two sets of steps have no fixed order.
				String memberDbo = JsonUtils.getString(dataContent, "memberFriendPo");
				final FriendVoListDTO friendVoListDTO = new Gson().fromJson(memberDbo, FriendVoListDTO.class);
				ThreadManager.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						BCDBManager.getInstance(context).getFriendDao().insertFriendShip(friendVoListDTO);
						EventBus.getDefault().post("UPDATEFRIEND");
					}
				});
				SoundPlayerUtils.stopRingtone(context);
				if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
					NotificationHelper.notifyFriendAddSuccess(context, friendVoListDTO.getNickName(), "" + friendVoListDTO.getMemberId());
				}
				// Unlike the type 8 path, the converted roster entity is added to the in-memory
				// friends list here.
				MyApplication.from(context).getImManager().getFriendsListProvider().add(AppVersion.toRosterElementEntity(context, friendVoListDTO));
				MyApplication.from(context).getImManager().getAlarmsProvider().addFriendAddedAlarm(context, "" + friendVoListDTO.getMemberId(), friendVoListDTO.getNickName(), 1);
				// 创建消息对象
				com.renvovan.rainbowchat.logic.chat_root.model.Message messageEntity = new com.renvovan.rainbowchat.logic.chat_root.model.Message("" + friendVoListDTO.getMemberId(), friendVoListDTO.getNickName(), AppCommonUtils.getCurrentTimeMillis(), friendVoListDTO.getNickNameWithRemark() + "已是您的好友了，点击开始聊天吧...", 0, 3);
				messageEntity.setFingerPrintOfProtocal(fingerPrintOfProtocal);
				messageEntity.setSendStatus(1);

				RevokeMessageHandler.saveMessage(context, "" + friendVoListDTO.getMemberId(), messageEntity);

			} else if (typeu == 12 || typeu == 95 ) {
				// 来自服务端的好友状态变化通知
				String memberDbo = JsonUtils.getString(dataContent, "memberFriendPo");
				// Types 12 and 95 report a status change. A non-zero friendStats is stored, while
				// zero means the friendship is gone, so the friend's chat alarm and database row
				// are removed.
				final FriendVoListDTO friend = new Gson().fromJson(memberDbo, FriendVoListDTO.class);
				ThreadManager.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						if (friend != null) {
							if (friend.getFriendStats()!=0){
								Log.i(TAG,"status"+friend.getFriendStats());
								BCDBManager.getInstance(context).getFriendDao().updateFriendStataus(friend.getFriendStats(), friend.getMemberId());
							}else {
								Log.i(TAG,"status"+friend.getFriendStats());
								// The alarm is found by type TYPE_FRIEND_CHAT and the member id as
								// a string.
								int result= MyApplication.from(context).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_FRIEND_CHAT,""+friend.getMemberId());
								MyApplication.from(context).getImManager().getAlarmsProvider().removeAlarm(context, result, true);
								BCDBManager.getInstance(context).getFriendDao().deleteFriend(friend.getMemberId());

							}

							// Posted after either outcome, but only when the payload decoded to a
							// non-null friend.
							EventBus.getDefault().post("UPDATEFRIEND");
						}
					}
				});


			}
			// 结束本次音视频聊天
			else if (typeu == 14) {
				// Types 14 and 35 end a call the same way. The active VoiceCallCallback gets a
				// peer-left message and is finished; with no active call, only a log line is
				// written.
				String from = ChatMessageSender.parseVideoEndUid(dataContent);
				VoiceCallCallback aco = MyApplication.from(context).getImManager()
						.getVoiceCallCallback();
				if (aco != null) {
					aco.onPeerEvent(context.getString(R.string.partnet_exit_talk), true);
					aco.finish();
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的视频聊天：结束本次音视频聊天指令.");
			}
			// 切换回音视频聊天模式
			else if (typeu == 16) {
				// The mode switches (16 back to audio/video, 15 to audio only) only reach an
				// active VoiceCallCallback, through onStateChanged and onRequestReply
				// respectively.
				String from = ChatMessageSender.parseSwitchBackUid(dataContent);
				VoiceCallCallback aco = MyApplication.from(context).getImManager()
						.getVoiceCallCallback();
				if (aco != null) {
					aco.onStateChanged(true);
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的视频聊天：切换回音视频聊天模式.");
			}
			// 切换到纯音频聊天模式
			else if (typeu == 15) {
				String from = ChatMessageSender.parseSwitchToAudioUid(dataContent);
				VoiceCallCallback aco = MyApplication.from(context).getImManager()
						.getVoiceCallCallback();
				if (aco != null) {
					aco.onRequestReply(true);
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的视频聊天：切换到纯音频聊天模式.");
			}
			// 取消视频聊天请求
			else if (typeu == 18) {
				String from = ChatMessageSender.parseVideoCancelUid(dataContent);
				// A video cancel passes the sender's uid to the callee-side observer.
				if (videoCallComeObserver != null) {
					videoCallComeObserver.update(null, from);
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的取消视频聊天请求，但videoCallOutObserver==null，无法通知上层界面!");
			}
			// 同意视频聊天请求
			else if (typeu == 19) {
				// Acceptance over IM takes the same path as SDK event 1 in messageHandler.
				notifyVideoCallAccepted(ChatMessageSender.parseVideoAcceptUid(dataContent));
			}
			// 此标志位用于响应方的"拒绝"通知回复给呼叫方
			else if (typeu == 20) {
				System.out.println("NTMD:\u6536\u5230\u62d2\u7edd\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				// A refusal sends 0 to the caller-side observer, while acceptance in
				// notifyVideoCallAccepted sends 1.
				String from = ChatMessageSender.parseVideoRefuseUid(dataContent);
				if (videoCallOutObserver != null) {
					// 0 表示拒绝
					videoCallOutObserver.update(null, 0);
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
			}
			// 视频聊天请求
			else if (typeu == 17) {
				String from = ChatMessageSender.parseVideoRequestUid(dataContent);
				// A request without a parsable uid is only logged. Otherwise the invite observer
				// gets the uid, or a notification is raised with the friend's display name, or
				// with null(<uid>) when the uid is not in the roster.
				if (from == null) {
					Log.w(TAG, "收到了好友的视频聊天请求，但传过来的UID=" + from
							+ ",这中间肯定出错了！");
				} else {
					if (videoCallInviteObserver != null) {
						videoCallInviteObserver.update(null, from);
					} else {

						RosterElementEntity friendInfo = MyApplication.from(context).getImManager().getFriendsListProvider()
								.getRosterElement(from);
						NotificationHelper.notifyVideoChatRequest(context, from, friendInfo != null ? friendInfo.getNickNameWithRemark() : "null(" + from + ")");
					}
				}
			}
			// 取消实时语音聊天请求
			else if (typeu == 32) {
				// echoId extracts the canceller's uid for the callee-side voice observer.
				String from = ImCommandHelper.echoId(dataContent);
				if (realTimeVoiceCallComeObserver != null) {
					realTimeVoiceCallComeObserver.update(null, from);
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
			}
			// 同意实时语音聊天
			else if (typeu == 34) {
				String from = ImCommandHelper.echoUrl(dataContent);
				// On IM type 34 the caller-side voice observer gets 0, while SDK event 2 gives it
				// 1 through notifyVoiceCallAccepted.
				if (realTimeVoiceCallOutObserver != null) {
					realTimeVoiceCallOutObserver.update(null, 0);
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
			}
			// 音频呼叫通知
			else if (typeu == 31) {
				// An incoming voice call tries voiceCallInviteObserver, then voiceCallObserver,
				// then falls back to a notification, much as type 17 does for video.
				String from = ImCommandHelper.echoName(dataContent);
				if (from == null) {
					Log.w(TAG, "收到了好友的实时语音聊天请求，但传过来的UID=" + from
							+ ",这中间肯定出错了！");
				} else {
					if (voiceCallInviteObserver != null) {
						voiceCallInviteObserver.update(null, from);
					}else if (voiceCallObserver!=null){
						voiceCallObserver.update(null, from);
					}else {
						RosterElementEntity friendInfo = MyApplication.from(context).getImManager().getFriendsListProvider().getRosterElement(from);
						NotificationHelper.notifyRealTimeChatRequest(context, from, friendInfo != null ? friendInfo.getNickNameWithRemark() : "null(" + from + ")");
					}
				}
			}// 挂断
			else if (typeu == 35) {
				String from = ImCommandHelper.echoText(dataContent);
				VoiceCallCallback aco = MyApplication.from(context).getImManager()
						.getVoiceCallCallback();
				if (aco != null) {
					aco.onPeerEvent(context.getString(R.string.partnet_exit_talk), true);
					aco.finish();
				} else
					Log.d(TAG, "收到了来自" + from
							+ "的实时语音聊天：结束本次实时语音聊天指令.");
			} else {
				// Type 3 needs a database friend lookup, so it leaves this thread in
				// FriendMessageTask. Any other unmatched type is only logged.
				if (typeu == 3) {

					ThreadManager.getInstance().runOnWorkThread(new FriendMessageTask(this, fromUid, dataContent, fingerPrintOfProtocal));
				} else {
					Log.e(TAG, "【非法】来自" + fromUid + "的未定义typeu=" + typeu + "数据包，无法继续处理，请核实协议定义！！！");
				}
			}
		} catch (Exception e) {
			// Work already queued to other threads by the failing branch is not undone.
			Log.w(TAG, e);
		}
	}

	/**
	 * Package-level accessors let the task and observer classes read this listener's private state
	 * through a listener reference.
	 */
	static Context getContext(ChatMessageEventListener chatMessageEventListener) {
		return chatMessageEventListener.context;
	}

	static Observer getChatObserver(ChatMessageEventListener chatMessageEventListener) {
		return chatMessageEventListener.chatObserver;
	}

	static Observer getGiftObserver(ChatMessageEventListener chatMessageEventListener) {
		return chatMessageEventListener.giftObserver;
	}

	static String getTag() {
		return TAG;
	}

	static Observer getDefaultObserver() {
		return defaultObserver;
	}

	/**
	 * Each setter replaces the previous observer. Setting null sends the related branch back to
	 * its log or notification fallback.
	 */
	public void setChatObserver(Observer chatObserver) {
		this.chatObserver = chatObserver;
	}

	public void setGiftReceivedObserver(Observer giftObserver) {
		this.giftObserver = giftObserver;
	}

	public void setVideoCallComeObserver(Observer videoCallComeObserver) {
		this.videoCallComeObserver = videoCallComeObserver;
	}

	public void setVideoCallResponseObserver(Observer videoCallOutObserver) {
		this.videoCallOutObserver = videoCallOutObserver;
	}

	public void setVideoRequestObserver(Observer videoCallInviteObserver){
		this.videoCallInviteObserver=videoCallInviteObserver;
	}

	public void setRealTimeVoiceObserver(Observer voiceCallInviteObserver){
		this.voiceCallInviteObserver=voiceCallInviteObserver;
	}


	/**
	 * Handler() binds to the Looper of the thread that constructs this listener. SDK events posted
	 * by onReceiveEvent are therefore handled on that thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// A missing fromAccount reads as 0, which both cases treat as invalid and only log.
			long fromAccount = data.getLong("fromAccount", 0);  // 对端用户帐号
			// Only event codes 1 and 2 are acted on; every other code falls to the empty default
			// case.
			switch (msg.what) {
				// 实时语音聊天"同意"
				case 2: {
					Log.d(TAG, "《VV》《VOICE》收到来自"+ fromAccount +"的实时语音聊天\"同意\"指令。。。");
					if (fromAccount != 0) {
						notifyVoiceCallAccepted(String.valueOf(fromAccount));
					} else {
						Log.e(TAG, "《VV》《VOICE》收到来自" + fromAccount
								+ "的实时语音聊天\"同意\"指令，可是fromAccount=0！");
					}
				}
				break;
				// 实时视频聊天"同意"
				case 1: {

					System.out.println("NTMD:2\u540c\u610f\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
					Log.d(TAG, "《VV》《VEDEO》收到来自"+ fromAccount +"的实时视频聊天\"同意\"指令。。。");
					if (fromAccount != 0) {
						notifyVideoCallAccepted(String.valueOf(fromAccount));
					} else {
						Log.e(TAG, "《VV》《VEDEO》收到来自" + fromAccount
								+ "的实时视频聊天\"同意\"指令，可是fromAccount=0！");
					}
				}
				break;
				default: {
				}
				break;
			}
		}
	};


	/**
	 * Fetches the remote app config and caches it. Versions are compared by deleting the dots and
	 * reading the rest as an integer: current 1.2.3 becomes 123, and with available 1.2.0 (120)
	 * and newest 1.3.0 (130), UPDATE_APP is posted.
	 */
	private void checkAppUpdate(){

		HttpMethods.Companion.getInstance().getUniappConfig("android", LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(new HttpListener<ConfigBean>() {
			@Override
			public void onSuccess(ConfigBean data, String msg) {
				if (data!=null){
					try {
						DataManager.Companion.getInstance().saveAppConfig(data);
						int availableVersion = Integer.parseInt(data.getAppAvailableVersion().replace(".",""));
						int newVersion = Integer.parseInt(data.getAppNewVersion().replace(".",""));
						int currentVersion = Integer.parseInt(getAppVersionName().replace(".",""));
						Log.i("TAG", "onCreateView:  availableVersion= "+availableVersion +"---- newVersion="+newVersion+"currentVersion="+currentVersion);
						// Below the minimum version the forced Q_UPDATE_APP event is posted; for
						// example, current 110 against available 120.
						if (currentVersion<availableVersion){//最低不行
							EventBus.getDefault().postSticky(CodeApi.Q_UPDATE_APP);
						}else if ((currentVersion >availableVersion && currentVersion<newVersion)
								|| (currentVersion ==availableVersion && newVersion>currentVersion)){//new升级
							// Reached when the current version is at or above the minimum but
							// below the newest. At or above the newest, nothing is posted.
							EventBus.getDefault().postSticky(CodeApi.UPDATE_APP);
						}
					}catch (Exception e){
						// A version string that is still non-numeric without its dots, such as
						// 1.2-beta, makes parseInt throw. Both events are then skipped, though the
						// config has already been saved.
						Log.e("TAG",e.getLocalizedMessage());
					}
				}
			}
			// Server and network errors are ignored. Every later update_config broadcast runs the
			// check again.
			@Override
			public void dataError(int code, String msg) {
			}
			@Override
			public void connectError(Throwable t) {
			}
		}, new CompositeDisposable()));


	}

	/**
	 * Static entry used by BroadcastChatOpenTask. It forwards all arguments to
	 * RevokeMessageHandler.receiveMessage together with the shared defaultObserver.
	 */
	public static void openChatSession(Context context, String messageText,
									   RosterElementEntity friendInfo, String happenedChartHistoryContent,
									   long happenedChartHistoryTime, boolean autoScroll2Bottom,
									   boolean setContentFromBottom, int msgType) {
		RevokeMessageHandler.receiveMessage(context, messageText, friendInfo, happenedChartHistoryContent,
				happenedChartHistoryTime, autoScroll2Bottom, setContentFromBottom, msgType, defaultObserver);
	}

	/**
	 * Takes the same arguments as openChatSession but routes them to receiveChatMessage.
	 */
	public static void openChatSessionWithRecord(Context context, String messageText,
												 RosterElementEntity friendInfo, String happenedChartHistoryContent,
												 long happenedChartHistoryTime, boolean autoScroll2Bottom,
												 boolean setContentFromBottom, int msgType) {
		RevokeMessageHandler.receiveChatMessage(context, messageText, friendInfo, happenedChartHistoryContent,
				happenedChartHistoryTime, autoScroll2Bottom, setContentFromBottom, msgType, defaultObserver);
	}

	/**
	 * Stores the circle item on the work thread when both the item and its DAO exist, then posts
	 * the sticky CIRCLE_UNREAD_COUNT event. A null item does nothing.
	 */
	private void saveCircleComment(final String infoType,final CircleCommBean circleCommBean){
		if (circleCommBean!=null){
			ThreadManager.getInstance().runOnWorkThread(new Runnable() {
				@Override
				public void run() {
					if ((BCDBManager.getInstance(context)).getCircleCommDao()!=null){
						(BCDBManager.getInstance(context)).getCircleCommDao().insert(circleCommBean);
						Log.e("test","getCircleCommDao");
						EventBus.getDefault().postSticky("CIRCLE_UNREAD_COUNT");

					}
				}
			});

		}
	}

	/**
	 * 通知实时语音聊天呼出方：对方已同意.
	 */
	private void notifyVoiceCallAccepted(final String fromUid)
	{
		if(fromUid == null)
			return;

		if (realTimeVoiceCallOutObserver != null){
			// 1 tells the caller side that the callee accepted the voice call.
			realTimeVoiceCallOutObserver.update(null, 1);
		}
		else
			Log.d(TAG, "收到了来自" + fromUid
					+ "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
	}

	private void notifyVideoCallAccepted(final String fromUid)
	{
		if(fromUid == null)
			return;

		// 1 tells the caller side that the callee accepted the video call; a refusal on type 20
		// sends 0 instead.
		if (videoCallOutObserver != null)
			videoCallOutObserver.update(null, 1);
		else
			Log.d(TAG, "收到了来自" + fromUid
					+ "的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
	}

	/**
	 * Returns this package's versionName, such as 1.2.3, which checkAppUpdate strips of dots
	 * before comparing.
	 */
	public String getAppVersionName() {
		String verName;
		PackageManager packageManager = MyApplicationUtils.getInstance().getPackageManager();
		//noinspection UnusedAssignment
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(MyApplicationUtils.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		verName = packageInfo.versionName;
		return verName;
	}


	/**
	 * 设置实时语音聊天中接收方"取消"操作观察者对象.
	 */
	public void setRealTimeVoiceComeObserver(Observer realTimeVoiceComeObserver)
	{
		this.realTimeVoiceCallComeObserver = realTimeVoiceComeObserver;
	}

	/**
	 * 设置实时语音聊天中邀请方对方接听时的观察者对象.
	 */
	public void setVoiceCallResponseObserver(Observer realTimeVoiceOutObserver)
	{
		this.realTimeVoiceCallOutObserver = realTimeVoiceOutObserver;
	}


	@Override
	public void onReceiveEvent(int event, long fromAccount, byte[] detail) {
		// Packs the event code, account and detail bytes into a Message, so handling runs on
		// messageHandler's thread rather than the caller's.
		Message msg = new Message();
		msg.what = event;
		Bundle data = new Bundle();
		data.putLong("fromAccount", fromAccount);
		data.putByteArray("detail", detail);
		msg.setData(data);

		messageHandler.sendMessage(msg);
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg) {
		Log.e(TAG, "收到了服务端返回的错误信息：errorCode=" + errorCode + ", errorMsg=" + errorMsg);
		LogUtils.e("ChatMessageEventLister", "收到了服务端返回的错误信息：errorCode=" + errorCode + ", errorMsg=" + errorMsg);

		// Only code 301 posts LOGIN_IM; all other codes are just logged twice.
		if(errorCode == 301) {
			EventBus.getDefault().post("LOGIN_IM");
		}
	}
}
