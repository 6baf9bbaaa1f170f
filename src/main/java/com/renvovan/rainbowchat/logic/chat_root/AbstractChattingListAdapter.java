/*
 * Turns an observable list of chat messages into ListView rows for one chat, either one-to-one
 * (theUID) or group (groupId non-null). getView asks ChatListTypeManager for a view type, inflates
 * or reuses a row, caches its child views in a ChatItemViewHolder and binds content through
 * ChatMessageViewHelper. Each row's click listeners are created once and hold only a position; on
 * a click they read the message again from getMessages(). Sender names and VIP badges are looked
 * up on worker threads and applied on the UI thread only if the avatar tag still holds the same
 * message. A scroll listener keeps atBottom current, and the voice player shares currentMessage
 * with the adapter.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import app.chat.ui.ChatItemViewHolder;
import app.chat.ui.ChatListTypeManager;
import cache.ImageCachePaths;
import adapter.ArrayListAdapter;
import bitmaploader.AsyncBitmapLoader;
import app.util.DiscoverNavigator;
import app.shortvideo.MediaPathHelper;
import app.alarm.UserAvatarLoader;
import text.StringUtils;
import app.voice2.VoiceFileUtils;
import chat.voice.VoiceMessagePlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.selsatec.android.ArrayListObservable;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.activity.MyPicturePagerActivity;
import com.im.lib.im.audio.manager.AudioPlayManager;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.MessageExtend;
import com.im.lib.im.bean.QuoteMessage;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.mention.ImMentionManager;
import com.im.lib.im.utils.DisplayUtil;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerNewStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 各Chatting场景的ListView适配器的通用适配器父类，它的作用是：
 * <p>
 * <ol>
 * <li>为各Chatting场景的ListView ({@link ListView}}提供已经实现的data操作方法</li>
 * <li>为各Chatting场景的ListView ({@link ListView}}提供message（消息）的详情内容显示视图逻辑实现</li>
 * </ol>
 */
public abstract class AbstractChattingListAdapter extends ArrayListAdapter<Message> {

	private static final String TAG = AbstractChattingListAdapter.class.getSimpleName();

	/** 当前的聊天数据ListView对象 */
	protected ListView theListView = null;
	/** 当前列表是否处于滚动到底的状态 */
	private boolean atBottom = true;
	/** 当前小窝中的对方的uid或id */
	protected String theUID = null;
	/** 消息内容的图片加载器 */
	protected AsyncBitmapLoader messageRenderer = null;
	/** 语音消息的播放器 */
	private VoiceMessagePlayer voicePlayer = null;
	/** 当前正在播放动画的消息实体 */
	private Message currentMessage = null;
	/** 是否进入界面语音自动播放 */
	private boolean autoPlayVoice = true;

	/**
	 * Null means a one-to-one chat. When it is set, the image viewer, the voice "played" flag,
	 * video lookup, VIP lookup, avatar pages and @-mentions all switch to group variants. Those
	 * paths parse it with Integer.valueOf, so it must be numeric. Only the five-argument
	 * constructor sets it.
	 */
	private String groupId;

	/** 是否处于消息选择（当选择转发场景下会用到） */
	protected boolean selectMode;

	/**
	 * 构造方法
	 */
	public AbstractChattingListAdapter(Activity ctx, ListView theListView, String theUID, boolean autoPlayVoice) {
		// Rows are never built from a layout held by the parent adapter; getView inflates them
		// through ChatMessageViewHelper.inflateItemView.
		super(ctx, -1);

		this.theListView = theListView;
		this.theUID = theUID;
		this.autoPlayVoice = autoPlayVoice;

		// Image cache rooted at the app's image dir; getView hands it to bindMessageContent for
		// every content row.
		this.messageRenderer = new AsyncBitmapLoader(ImageCachePaths.getImageDir(ctx));
		// The anonymous player both reads and writes currentMessage, so the adapter and the player
		// agree on which message is animating. updateVoiceIcon relies on voicePlayer.isPlaying to
		// choose the animated icon.
		this.voicePlayer = new VoiceMessagePlayer(ctx, this) {
			@Override
			protected Message getCurrentMessage() {
				return currentMessage;
			}

			@Override
			protected void onPlayStateChanged(Message msg) {
				currentMessage = msg;
			}
		};

		// Without a ListView no scroll listener is installed, so atBottom stays true until
		// setAtBottom or resetAfterSend changes it.
		if (theListView != null) {
			theListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@SuppressLint("LongLogTag")
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					// The last row is in view when the first visible index plus the visible count
					// reaches the total, e.g. first 15 + visible 5 = total 20. Any other position
					// clears atBottom. onScrolledToBottom runs on every scroll callback while at
					// the bottom, not just once.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						setAtBottom(true);
						onScrolledToBottom();
					} else
						setAtBottom(false);
				}
			});
		}
	}

	/**
	 * 构造方法（重点支持群聊）
	 */
	public AbstractChattingListAdapter(Activity ctx,
									   ListView theListView, String theUID,
									   boolean autoPlayVoice, String groupId) {
		// Same setup as the first constructor plus groupId. Here the scroll listener also logs
		// each time the last row becomes visible.
		super(ctx, -1);
		this.theListView = theListView;
		this.theUID = theUID;
		this.autoPlayVoice = autoPlayVoice;
		this.messageRenderer = new AsyncBitmapLoader(ImageCachePaths.getImageDir(ctx));

		this.groupId = groupId;

		this.voicePlayer = new VoiceMessagePlayer(ctx, this) {
			@Override
			protected Message getCurrentMessage() {
				return currentMessage;
			}

			@Override
			protected void onPlayStateChanged(Message msg) {
				currentMessage = msg;
			}
		};

		if (theListView != null) {
			theListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@SuppressLint("LongLogTag")
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						Log.e("SSSSSSSS", "【B-列表】最后一行可见了." +
								"（visibleItemCount=" + visibleItemCount
								+ ",firstVisibleItem=" + firstVisibleItem
								+ ",totalItemCount=" + totalItemCount + "）");
						setAtBottom(true);

						// True only when the last child's bottom edge sits exactly at the list
						// height, meaning the final row is flush with the bottom. It only drives a
						// log line and does not affect atBottom.
						boolean isLastVisible = (theListView.getChildAt(theListView.getChildCount() - 1) != null &&
								theListView.getChildAt(theListView.getChildCount() - 1).getBottom() == theListView.getHeight());
						if (isLastVisible) {
							Log.e("SSSSSSSS", "##### 滚动到底部 ######");
						}

						onScrolledToBottom();
					} else
						setAtBottom(false);
				}
			});
		}
	}

	/**
	 * Package-level static accessor so that SenderNameLoader can read the private groupId.
	 */
	static String getGroupId(AbstractChattingListAdapter adapter) {
		return adapter.groupId;
	}

	/**
	 * 停止语音消息的播放。
	 */
	public void stopVoicePlayback() {
		voicePlayer.stop();
	}

	/**
	 * Subclasses return true to show names above incoming messages; getView then starts a
	 * SenderNameLoader for each incoming row that has a display name.
	 */
	protected boolean showSenderName() {
		return false;
	}

	/**
	 * 事件监听回调：当列表滚动到底部时的处理。
	 */
	protected void onScrolledToBottom() {
	}

	/** The rows are the observable message list of the subclass, not the copy setListData keeps. */
	@Override
	public ArrayList<Message> getListData() {
		// Counts, item lookups and resend clicks all go through getMessages(), and a null source
		// makes them behave as an empty list. getView and getItemViewType call getMessages().get
		// directly, so they need a non-null source.
		return getMessages() == null ? null : getMessages().getDataList();
	}

	@Override
	public int getCount() {
		ArrayList<Message> list = getListData();
		return list == null ? 0 : list.size();
	}

	@Override
	public Message getItem(int position) {
		ArrayList<Message> list = getListData();
		// An out-of-range position or a missing list gives null instead of throwing;
		// ResendClickListener relies on this null to log and stop.
		return (list == null || position < 0 || position >= list.size()) ? null : list.get(position);
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * 获取当前列表的消息数据集合。
	 */
	protected abstract ArrayListObservable<Message> getMessages();

	/**
	 * 构造一个监听器，以便监听到一条指定类型的可发送消息发送事件时，做出对应的反应和处理。
	 *
	 * @param msgType 消息类型
	 * @return
	 */
	public Observer sendEventObserver(final int msgType) {
		// Each call returns a new observer bound to msgType. The notify argument must be the
		// Object[] layout that onSendEvent unpacks.
		return (o, arg) -> onSendEvent(msgType, o, arg);
	}

	public boolean isAtBottom() {
		return atBottom;
	}

	public void refreshList() {
		super.notifyDataSetChanged();
	}

	public void scrollToPosition(int position) {
		// The refresh is posted to the UI thread, so this method can be called from a worker. The
		// selection is queued with post on the list instead of being applied immediately.
		ThreadManager.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});

		// Positions at or beyond the current size are ignored, e.g. with 10 messages position 10
		// only refreshes.
		if (getMessages().getDataList().size() > position) {
			theListView.post(new Runnable() {
				@Override
				public void run() {
					theListView.requestFocus();
					theListView.setSelection(position);
				}
			});
		}
	}


	/**
	 * 构建一条需要发送出去的相应类型的消息。
	 *
	 * @param msgType       本次需要发送的消息的类型
	 * @param saveToLocal   是否需要将该消息存入本地数据库，true表示需要，否则不需要。
	 * @param text          消息的实际文字内容，如果由于消息类型的不同而内含json结构，此处直接填入json文本即可
	 * @param previewText   消息的预览内容
	 */
	protected abstract void sendMessage(int msgType, boolean saveToLocal, String text, String previewText);

	/**
	 * 重发指定消息。
	 *
	 * @param entity 待重发的消息
	 */
	protected abstract void resendMessage(Message entity);


	private void onSendEvent(int msgType, Observable o, Object arg) {
		// Expected layout: [0] text (the image URL for type 1), [1] preview text, [2] file name,
		// and for type 1 also [3] an int[] of width and height. Any other shape fails the casts
		// with ClassCastException.
		Object[] argArr = (Object[]) arg;
		String text = (String) argArr[0];
		String previewText = (String) argArr[1];
		String fileName = (String) argArr[2];

		// 图片消息：把图片地址、文件名和宽高封装成json
		if (msgType == 1) {
			int[] wh = (int[]) argArr[3];

			ChatImageMessage chatImageMessage = new ChatImageMessage();
			chatImageMessage.setImageUrl(text);
			chatImageMessage.setFileName(fileName);
			// Width and height are copied only when the array has at least two entries; otherwise
			// the JSON carries ChatImageMessage's defaults.
			if (wh != null && wh.length > 1) {
				chatImageMessage.setWidth(wh[0]);
				chatImageMessage.setHeight(wh[1]);
			}
			// For type 1 the text sent is this JSON, not the bare URL; every other type is passed
			// through unchanged. saveToLocal is always true on this path.
			text = new Gson().toJson(chatImageMessage);
		}
		sendMessage(msgType, true, text, previewText);
	}

	@SuppressLint("LongLogTag")
	public void scrollToBottom() {
		Log.e(TAG, "" + theListView.getBottom() +
				" theListView.getBottom() " + theListView.getCount() +
				" theListView.getBottom() " + theListView.getBottom());
		// Selects the last row, count - 1, which brings the newest message into view.
		theListView.setSelection(theListView.getCount() - 1);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Called after a message was sent from a dialog: leaves select mode and follows the bottom of
	 * the list again so the sent row comes into view.
	 */
	public void resetAfterSend() {
		// atBottom is set directly rather than waiting for the scroll listener, so the list counts
		// as following the bottom straight after a send.
		selectMode = false;
		atBottom = true;
		notifyDataSetChanged();
		if (theListView != null)
			scrollToBottom();
	}

	/**
	 * 设置当前是否处于列表滚动到底的状态。
	 *
	 * @param atBottom true表示当前列表的最后的一个条目是可见的，否则表示不可见（不可见时很有可能列表正处于非底部的其它位置）
	 */
	public void setAtBottom(boolean atBottom) {
		this.atBottom = atBottom;
	}


	/**
	 * 更新接收进度。
	 *
	 * @param entity    消息实体
	 * @param sendProgressView 进度的显示视图
	 */
	@SuppressLint("SetTextI18n")
	protected void updateDownloadProgress(Message entity, ProgressBar sendProgressView) {
		// Only incoming type 2 messages are handled. Status 1 shows the bar with the stored
		// progress, and 0, 2 and 3 hide it. Any other status, or any other message, leaves the bar
		// as the reused row had it.
		if(sendProgressView == null) return;

		boolean isOfMine = entity.isOutgoing();
		// 取出消息类型
		int msgType = entity.getMsgType();
		// 仅收到的语音消息显示接收进度
		if (!isOfMine && msgType == 2) {
			final int currentSendStatus = entity.getDownloadStatus().getStatus();
			switch(currentSendStatus) {
				case 0:
				case 2:
				case 3:
					sendProgressView.setVisibility(View.GONE);
					break;
				case 1:
					sendProgressView.setVisibility(View.VISIBLE);
					final int progress = entity.getDownloadStatus().getProgress();
					sendProgressView.setProgress(progress);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 加载消息时的头像。
	 *
	 * @param entity 当前消息实体
	 */
	protected void loadSenderAvatar(Message entity, ImageView iconView) {
		if(iconView == null) return;

		boolean isOfMine = entity.isOutgoing();
		// The sender id must be numeric because it is parsed with Integer.valueOf for the avatar
		// load; a non-numeric id throws NumberFormatException.
		final String UID = entity.getSenderId();
		String userAvatarFileName = "";
		if (isOfMine) {
			RosterElementEntity myInfo = MyApplication.getInstance().getImManager().getLocalUserInfo();
			userAvatarFileName = myInfo == null ? "" : myInfo.getUserAvatarFileName();
		} else {
			RosterElementEntity friendInfo = MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(UID);
			userAvatarFileName = friendInfo == null ? "" : friendInfo.getUserAvatarFileName();
		}

		// 加载图像
		UserAvatarLoader.refreshAvatarForContext(iconView, getContext(), Integer.valueOf(UID), 8, false, false);
	}

	/**
	 * Only type 2 rows are touched; for other types the icon keeps whatever the reused row last
	 * showed.
	 */
	protected void updateVoiceIcon(Message entity, ImageView iconView) {
		if(iconView == null) return;

		boolean isOfMine = entity.isOutgoing();
		// 取出消息类型
		int msgType = entity.getMsgType();
		// 显示语音消息时的正在放动画
		if (msgType == 2) {
			// 正在语音消息的播放，则显示动画效果
			if (this.voicePlayer.isPlaying(entity)) {
				// The playing drawables are cast to AnimationDrawable, so those resources must be
				// animation lists.
				int voiceDrawableRes = 0;
				// 显示自己发出的语音消息时的正在放动画
				if (isOfMine) {
					voiceDrawableRes = R.drawable.chatting_voice_playing_anim_r;
				}
				// 显示接收背景的正在放动画
				else {
					voiceDrawableRes = R.drawable.chatting_voice_playing_anim_l;
				}
				if (voiceDrawableRes != 0) {
					iconView.setImageResource(voiceDrawableRes);
					AnimationDrawable anim = (AnimationDrawable) iconView.getDrawable();
					anim.start();
				}

			}
			// 当前消息的语音没正在放动画，则恢复成普遍语音消息的背景图片
			else {
				// 显示自己发出的语音消息时的背景图片
				if (isOfMine)
					iconView.setImageResource(R.drawable.chatting_voice_normal_r);
				// 显示接收背景的图片
				else {
					iconView.setImageResource(R.drawable.chatting_voice_normal_l);
				}
			}
		}
	}

	protected void updateSendStatusIcon(Message entity, ImageView iconView) {
		if(iconView == null) return;

		boolean isOfMine = entity.isOutgoing();
		if (isOfMine) {
			// 获取消息的发送状态，根据发送状态决定是否需要显示"发送失败图标/正在发送时的进度图标"，以及图标显示的内容
			final int currentSendStatus = entity.getSendStatus();
			// Status 2 shows the error icon and status 1 clears and hides it. Any other value,
			// such as 0, shows the loading icon, so a reused row never keeps a stale icon for
			// outgoing messages.
			if (currentSendStatus == 2) {
				// 发送失败
				iconView.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
				iconView.setVisibility(View.VISIBLE);
			} else if (currentSendStatus == 1) {
				//重要：因为该行对应的视图是ListView中会被重用的，所以对于那种"正在发送中"消息以外的其它图标全部做强制不显示
				iconView.setImageDrawable(null);
				iconView.setVisibility(View.GONE);
			} else {
				// 正在发送中
				iconView.setImageResource(R.drawable.common_loading_small1);
				iconView.setVisibility(View.VISIBLE);
			}

			// Whatever drawable was just set is started if it is an AnimationDrawable; after
			// status 1 the drawable is null and nothing runs. Incoming messages leave the icon
			// untouched.
			if (iconView.getDrawable() != null && iconView.getDrawable() instanceof AnimationDrawable) {
				AnimationDrawable anim = (AnimationDrawable) iconView.getDrawable();
				anim.start();
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// This count must cover every value getItemViewType returns, because ListView keeps a
		// separate recycle pool for each type.
		return ChatListTypeManager.getInstance().getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		Message entity = getMessages().get(position);
		int msgType = entity.getMsgType();
		boolean isOfMine = entity.isOutgoing();
		// The type depends on both msgType and direction, so incoming and outgoing rows of the
		// same kind never share a recycled view.
		return ChatListTypeManager.getInstance().getItemViewType(msgType, isOfMine);
	}

	@SuppressLint({"ViewHolder"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItemViewHolder viewHolder = null;

		// 取出要显示的消息实体
		final Message chatMessage = getMessages().get(position);
		// 取得消息类型
		int entityMsgType = chatMessage.getMsgType();
		boolean isOfMine = chatMessage.isOutgoing();

		// Each inflated row stores its view type under listview_tag. A recycled view whose stored
		// type differs is thrown away and re-inflated, so the holder always matches the layout.
		int currentItemViewType = getItemViewType(position);
		// !!! 注意：因为时光轴中的视图会被重用，所以一定要从 ChatListTypeManager 中获取对应的类型，否则各种跳动及视图错乱将会不可收拾！
		if (convertView == null || ((Integer) convertView.getTag(com.im.lib.im.R.id.listview_tag)) != currentItemViewType) {
			// 根据消息类型构建对应的行视图
			convertView = ChatMessageViewHelper.inflateItemView(layoutInflater, entityMsgType, isOfMine, parent);
			// If no layout exists for this type and direction, getView returns null for the row.
			if (convertView == null)
				return null;

			viewHolder = new ChatItemViewHolder();
			// Types 90 and 91 cache only a title and a root view (90 also a bottom container) and
			// get no listeners. All other types cache the full set of child views and attach their
			// listeners once per inflated row.
			if (entityMsgType == 90) {
				viewHolder.titleView = convertView.findViewById(com.im.lib.im.R.id.mv_sendtime2020);
				viewHolder.bottomContainer = convertView.findViewById(com.im.lib.im.R.id.ll_content);
				viewHolder.rootView = convertView.findViewById(com.im.lib.im.R.id.mv_chatcontent);
			} else if (entityMsgType == 91) {
				viewHolder.titleView = convertView.findViewById(com.im.lib.im.R.id.mv_sendtime2020);
				viewHolder.rootView = convertView.findViewById(com.im.lib.im.R.id.mv_chatcontent);
			} else {

				// 引用消息
				if (entityMsgType == 1004) {
					LinearLayout c = convertView.findViewById(R.id.ll_reqly);
					viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_reply_name);
					viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_reply_text);
					viewHolder.sendStatusIcon = (ImageView) convertView.findViewById(R.id.mv_reqly_chatcontent);
				}
				if (entityMsgType == 2) {
					// For voice rows nicknameView holds the tv_voice_read marker, which is later
					// shown or hidden from the message's "played" flag.
					viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.tv_voice_read);
				}

				// 控件ID缓存，提高活动渲染速度，也同时带来了活动逻辑代码的清晰
				viewHolder.leftFrame = convertView.findViewById(com.im.lib.im.R.id.fl_check);
				viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_select_image);
				viewHolder.titleView = convertView.findViewById(com.im.lib.im.R.id.mv_sendtime2020);
				viewHolder.contentContainer = convertView.findViewById(com.im.lib.im.R.id.mv_chatcontent_main_layout);
				viewHolder.rootView = convertView.findViewById(com.im.lib.im.R.id.mv_chatcontent);
				viewHolder.leftIcon = convertView.findViewById(com.im.lib.im.R.id.mv_chat_send_faild);
				viewHolder.leftHeadView = (HeadView) convertView.findViewById(com.im.lib.im.R.id.mv_userhead);
				viewHolder.leftTextView = (TextView) convertView.findViewById(com.im.lib.im.R.id.mv_username);
				viewHolder.rightFrame = convertView.findViewById(com.im.lib.im.R.id.fl_voice);
				viewHolder.selectionView = convertView.findViewById(com.im.lib.im.R.id.ev_sendstatus_sencondary_ll);
				viewHolder.badgeView = (TextView) convertView.findViewById(com.im.lib.im.R.id.ev_sendstatus_sencondary_viewHint);
				viewHolder.rightIcon = convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_playStatus_for_voice);
				viewHolder.avatarBadge = convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_gift_rotate_efectView);
				viewHolder.subtitleView = (TextView) convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_dialogue_4getgift);
				viewHolder.dateView = (TextView) convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_price_4sendgift);
				viewHolder.errorIcon = convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_fileicon_forFile);
				viewHolder.countView = (TextView) convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_filesize_forFile);
				viewHolder.roundAvatarView = convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_previewimg_forShortVideo);
				viewHolder.headView = (HeadView) convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_headicon_forContact);
				viewHolder.footerView = convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_desc_forContact);
				viewHolder.lockIcon = convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_previewimg_forLocation);
				viewHolder.extraView = (TextView) convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_desc_forLocation);

				LinearLayout c = convertView.findViewById(R.id.ll_reqly);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_reply_name);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_reply_text);
				viewHolder.sendStatusIcon = (ImageView) convertView.findViewById(R.id.mv_reqly_chatcontent);

				viewHolder.progressBar = (ProgressBar) convertView.findViewById(com.im.lib.im.R.id.ev_chatcontent_Progress);

				// Listeners are created only when a row is inflated. Later binds just update their
				// position, so a click always reads the message at the row's latest bound
				// position.
				MessageClickListener messageClickListener = new MessageClickListener(autoPlayVoice);
				viewHolder.contentContainer.setOnClickListener(messageClickListener);
				viewHolder.itemClickListener = messageClickListener;
				// 注册点击事件的处理
				AvatarClickListener avatarClickListener = new AvatarClickListener();
				AvatarLongClickListener avatarLongClick = new AvatarLongClickListener();
				// leftHeadView is used without a null check here, so every layout reaching this
				// branch must contain mv_userhead.
				viewHolder.leftHeadView.setOnLongClickListener(avatarLongClick);
				viewHolder.leftHeadView.setOnClickListener(avatarClickListener);
				viewHolder.avatarClickListener = avatarClickListener;
				viewHolder.itemLongClickListener = avatarLongClick;

				// Layouts without the failed-send icon get no resend listener, and the bind step
				// below checks the same null.
				if (viewHolder.leftIcon != null) {
					ResendClickListener resendClickListener = new ResendClickListener();
					viewHolder.leftIcon.setOnClickListener(resendClickListener);
					viewHolder.retryClickListener = resendClickListener;
				}
			}
			// 关联ViewHolder到View
			convertView.setTag(viewHolder);
			// Two tags: the holder under the default tag and the view type under listview_tag.
			// Both are read back when a view is reused.
			convertView.setTag(com.im.lib.im.R.id.listview_tag, currentItemViewType);

		} else {
			Log.e("getView", "ChattingListViewHolderChattingListViewHolderChattingListViewHolderChattingListViewHolder");
			viewHolder = (ChatItemViewHolder) convertView.getTag();
		}
		Log.e("getView", "ChattingListViewHolderChattingListViewHolderChattingListViewHolderChattingListViewHolder " + entityMsgType);


		// 视图元数UI显示及数据准备
		if (entityMsgType == 90) {
			// Type 90 shows the time header according to isShowTopTime. With empty text it hides
			// the bottom container and returns before touching the root view.
			viewHolder.titleView.setText(chatMessage.getDateHuman());
			viewHolder.titleView.setVisibility(chatMessage.isShowTopTime() ? View.VISIBLE : View.GONE);
			if (TextUtils.isEmpty(chatMessage.getText())) {
				if (viewHolder.bottomContainer != null) {
					viewHolder.bottomContainer.setVisibility(View.GONE);
				}
				return convertView;
			} else {
				if (viewHolder.bottomContainer != null) {
					Log.e("getView", "ChattingListViewHolderChatti " + chatMessage.getText());
					viewHolder.bottomContainer.setVisibility(View.VISIBLE);
				}
			}

			if (viewHolder.rootView == null) {
				return convertView;
			}
			viewHolder.rootView.setVisibility(View.VISIBLE);
			Log.e("getView", "ChattingListViewHolderChatti " + chatMessage.getText());
			if (viewHolder.rootView instanceof TextView) {

				Log.e("getView", "ChattingListViewHolderChattingListViewHolderChattingListViewHolderChattingListViewHolder " + chatMessage.getText());
				TextView view = (TextView) viewHolder.rootView;
				view.setText(chatMessage.getText());
			}
			return convertView;
		} else if (entityMsgType == 91) {
			// 撤回消息的提示
			viewHolder.titleView.setText(chatMessage.getDateHuman());
			viewHolder.titleView.setVisibility(chatMessage.isShowTopTime() ? View.VISIBLE : View.GONE);
			// Type 91 text is RevokedMeta JSON, which is turned into a preview string instead of
			// being shown raw.
			TextView view = (TextView) viewHolder.rootView;
			view.setText(MessageExt.getMessageContentPreviewForRevoked(
					context, RevokedMeta.fromJSON(chatMessage.getText())));

			return convertView;
		} else {

			// A reused row keeps its listeners, so only their stored position is refreshed here.
			MessageClickListener messageClickListener = (MessageClickListener) viewHolder.itemClickListener;
			if (messageClickListener != null) {
				((MessageClickListener) viewHolder.itemClickListener).setPosition(position);

			}

			AvatarClickListener avatarClickListener = (AvatarClickListener) viewHolder.avatarClickListener;
			AvatarLongClickListener avatarClickLongListener = (AvatarLongClickListener) viewHolder.itemLongClickListener;
			if (avatarClickListener != null) {
				avatarClickListener.setPosition(position);
			}

			if (avatarClickLongListener != null) {
				avatarClickLongListener.setPosition(position);
			}

			if (viewHolder.leftIcon != null) {
				ResendClickListener resendClickListener = (ResendClickListener) viewHolder.retryClickListener;
				resendClickListener.setPosition(position);

			}
			// In select mode the check frame is shown except on voice rows (type 2). Tapping the
			// check toggles isSelect and redraws. A new listener is set on every bind, and
			// leftFrame and checkIcon are used without null checks, so these layouts need them.
			if (selectMode) {
				viewHolder.leftFrame.setVisibility(View.VISIBLE);
				if (entityMsgType == 2) {
					viewHolder.leftFrame.setVisibility(View.GONE);
				}
				if (chatMessage.isSelect()) {
					viewHolder.checkIcon.setImageResource(R.mipmap.icon_chat_msg_select);
				} else {
					viewHolder.checkIcon.setImageResource(R.mipmap.icon_chat_msg);
				}
				viewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chatMessage.setSelect(!chatMessage.isSelect());
						notifyDataSetChanged();
					}
				});
			} else {
				if (viewHolder.leftFrame != null) {
					viewHolder.leftFrame.setVisibility(View.GONE);
				}
			}

			// 发送时间或历史开始时间的显示
			viewHolder.titleView.setText(chatMessage.getDateHuman());
			// The time header visibility is reset on every bind because the row may be reused from
			// a message with a different flag.
			viewHolder.titleView.setVisibility(chatMessage.isShowTopTime() ? View.VISIBLE : View.GONE);

			//仅非自己发的消息才可能显示昵称
			if (chatMessage.isOutgoing()) {
				if (viewHolder.leftTextView != null) {
					viewHolder.leftTextView.setVisibility(View.GONE);
				}
			} else {
				// The name view is made visible before the name arrives. SenderNameLoader fills it
				// from the worker thread via the UI thread, and only while the row still shows
				// this message.
				if (showSenderName() && !StringUtils.isEmpty(chatMessage.getSenderDisplayName(), true)) {
					if (viewHolder.leftTextView != null) {
						viewHolder.leftTextView.setVisibility(View.VISIBLE);
					}
					ThreadManager.getInstance().runOnWorkThread(new SenderNameLoader(AbstractChattingListAdapter.this, chatMessage, viewHolder));
				} else {
					if (viewHolder.leftTextView != null) {
						viewHolder.leftTextView.setVisibility(View.GONE);
					}
				}
			}

			// 消息的发送状态显示
			updateSendStatusIcon(chatMessage, viewHolder.leftIcon);
			// 语音消息播放时的正在放动画
			updateVoiceIcon(chatMessage, viewHolder.rightIcon);
			// 显示接收进度
			updateDownloadProgress(chatMessage, viewHolder.progressBar);


			// 引用消息
			if (entityMsgType == 1004) {
				// Type 1004 text is QuoteMessage JSON. A quoted message of type 0 shows its text;
				// any other quoted type shows the image view instead.
				QuoteMessage quoteMessage = new Gson().fromJson(chatMessage.getText(), QuoteMessage.class);
				if (quoteMessage != null && quoteMessage.getMessage() != null) {
					viewHolder.timeView.setText(quoteMessage.getMessage().getSenderDisplayName() + ":");
					if (quoteMessage.getMessage().getMsgType() == 0) {
						viewHolder.sendStatusIcon.setVisibility(View.GONE);
						viewHolder.statusView.setVisibility(View.VISIBLE);
						viewHolder.statusView.setText(quoteMessage.getMessage().getText());
					} else {
						viewHolder.sendStatusIcon.setVisibility(View.VISIBLE);
						viewHolder.statusView.setVisibility(View.GONE);

						String text = quoteMessage.getMessage().getText();
						if (text.contains("imageUrl")) {
							ChatImageMessage chatImageMessage = new Gson().fromJson(text, ChatImageMessage.class);
							String imageUrl = chatImageMessage.getImageUrl();
						}

					}
					// Tapping the quoted image opens the picture pager: chatType 2 with groupId in
					// groups, chatType 0 with theUID otherwise. In groups the fingerprint depends
					// on the outer message's direction.
					viewHolder.sendStatusIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (groupId != null) {
								Intent intent = new Intent(context, MyPicturePagerActivity.class);
								intent.putExtra("mTargetId", groupId);
								intent.putExtra("chatType", 2);
								intent.putExtra("saveDir", ImageCachePaths.getImageDir(context));
								intent.putExtra("fingerPrintOfProtocal", chatMessage.isOutgoing() ? quoteMessage.getMessage().getFingerPrintOfProtocal() : quoteMessage.getMessage().getFingerPrintOfParent());
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context, MyPicturePagerActivity.class);
								intent.putExtra("mTargetId", theUID);
								intent.putExtra("chatType", 0);
								intent.putExtra("saveDir", ImageCachePaths.getImageDir(context));
								intent.putExtra("fingerPrintOfProtocal", quoteMessage.getMessage().getFingerPrintOfProtocal());
								context.startActivity(intent);
							}
						}
					});

					// The quote body is bound from quoteMessage.getText() but with the outer
					// message's type, 1004.
					ChatMessageViewHelper.bindMessageContent(context,
							this,
							viewHolder,
							quoteMessage.getText(),
							chatMessage.getMsgType(),
							messageRenderer,
							chatMessage.isOutgoing());
				}
			}

			// 消息内容显示
			else {

				// 语音消息：按语音时长计算气泡宽度
				if (chatMessage.getMsgType() == 2) {
					// Bubble width grows linearly with duration between 60 dp and 170 dp at a
					// fixed 38 dp height. Worked example: 30 s gives scale 0.5, so width = 60 +
					// 0.5 × 110 = 115 dp (as px). 0 s gives the minimum; anything over 60 s gives
					// the maximum, and exactly 60 s also reaches it.
					DisplayUtil displayUtil = DisplayUtil.INSTANCE;
					int maxWidth = displayUtil.dip2px(context, 170);
					int minWidth = displayUtil.dip2px(context, 60);
					int maxsecond = displayUtil.dip2px(context, 90);
					int height = displayUtil.dip2px(context, 38);

					// The duration in seconds is read from the voice file name that the message
					// text holds.
					int voiceLength = VoiceFileUtils.getDurationFromFileName(chatMessage.getText());
					float voiceScale = voiceLength / 60f;
					int width = 0;
					if (voiceScale > 1) {
						width = maxWidth;
					} else {
						if (voiceScale == 0) {
							width = minWidth;
						} else {
							width = minWidth + (int) (voiceScale * (maxWidth - minWidth));
						}
					}
					viewHolder.contentContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));

					// Incoming voice shows the unread marker unless the MessageExtend JSON has
					// play set to true, which MessageClickListener writes when the voice is
					// played. Outgoing voice always hides it.
					if (!isOfMine) {
						String messageExtend = chatMessage.getMessageExtend();
						if (TextUtils.isEmpty(messageExtend)) {
							viewHolder.nicknameView.setVisibility(View.VISIBLE);
						} else {
							MessageExtend extend = new Gson().fromJson(messageExtend, MessageExtend.class);
							if (extend.isPlay()) {
								viewHolder.nicknameView.setVisibility(View.GONE);
							} else {
								viewHolder.nicknameView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						viewHolder.nicknameView.setVisibility(View.GONE);
					}
				}


				Log.e("getView", "ChattingListViewHolderChattingListViewHolderChattingListViewHolderChattingListViewHolder " + chatMessage.getText());
				// 消息的内容显示实际就是显示不同类型的视图源而已
				// 辅助元数UI显示
				ChatMessageViewHelper.bindMessageContent(context,
						this,
						viewHolder,
						chatMessage.getText(),
						chatMessage.getMsgType(),
						messageRenderer,
						chatMessage.isOutgoing());
			}


			if (isOfMine) {
				// For outgoing types 1 and 2, a secondary send status of 1 shows the "sending"
				// hint and any other value hides it. Only type 2 also hides rightFrame and passes
				// a fresh sendEventObserver to bindSentImageStatus.
				if (chatMessage.getMsgType() == 1 || chatMessage.getMsgType() == 2) {
					if (chatMessage.getMsgType() == 2) {
						viewHolder.rightFrame.setVisibility(View.GONE);
					}

					boolean isGroup = groupId != null;

					// 此类当前消息是：发送状态后备
					if (chatMessage.getSendStatusSecondary() == 1) {//当前消息是：发送状态后备 ——> 发送中
						ChatMessageViewHelper.setStatusHint(viewHolder.selectionView, viewHolder.badgeView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
					} else {
						ChatMessageViewHelper.setStatusVisible(viewHolder.selectionView, viewHolder.badgeView, false);
					}
					Log.i("testese", "AbstractChattingListAdapterExt" + "AbstractChattingListAdapterExt  " + chatMessage.getSendStatusSecondary() + " entity.getText() " + chatMessage.getText());
					if (chatMessage.getMsgType() == 2) {
						ChatMessageViewHelper.bindSentImageStatus(context, chatMessage, viewHolder.selectionView, viewHolder.badgeView, sendEventObserver(chatMessage.getMsgType()), chatMessage.getMsgType(), isGroup, this, viewHolder.leftIcon);
					}
				}
				// Outgoing type 5 refreshes its progress view, and outgoing type 6 refreshes its
				// progress text.
				if (chatMessage.getMsgType() == 5) {
					ChatMessageViewHelper.updateSendProgressView(chatMessage, viewHolder);
				}

				if (chatMessage.getMsgType() == 6) {
					ChatMessageViewHelper.updateSendProgressText(chatMessage, viewHolder);
				}
			}

			// An effectively final copy of the holder, so the worker runnable below can capture
			// it.
			ChatItemViewHolder finalViewHolder = viewHolder;
			if (viewHolder.leftHeadView != null) {
				// The avatar is tagged with the bound message. applyVip and SenderNameLoader
				// compare this tag by reference to drop results that arrive after the row was
				// rebound to another message.
				viewHolder.leftHeadView.setTag(R.id.listview_tag, chatMessage);
			}

			// 在工作线程中查询发送者的会员等级并显示到头像上
			ThreadManager.getInstance().runOnWorkThread(new Runnable() {
				@Override
				public void run() {

					if (groupId == null) {

						FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(chatMessage.getSenderId()));
						if (friendVoListDTO != null && DataManager.Companion.getInstance().getMyInfo() != null) {
							if (friendVoListDTO.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
								if (finalViewHolder.leftHeadView == null) {
									return;
								}
								applyVip(finalViewHolder, chatMessage, friendVoListDTO.getVipLevel());
							} else {
								if (finalViewHolder.leftHeadView == null) {
									return;
								}
								applyVip(finalViewHolder, chatMessage, DataManager.Companion.getInstance().getMyInfo().getVipLevel());
							}
						} else {
							if (finalViewHolder.leftHeadView == null) {
								return;
							}
							applyVip(finalViewHolder, chatMessage, 10);
						}

					} else {
						if (BCDBManager.getInstance(getContext()).getGroupMemberInfoDao() == null) {
							return;
						}
						GroupMemberVo groupMemberVo = BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().getMemberGroupInfo(Integer.valueOf(groupId), Integer.valueOf(chatMessage.getSenderId()));
						if (groupMemberVo == null) {
							if (finalViewHolder.leftHeadView == null) {
								return;
							}
							applyVip(finalViewHolder, chatMessage, 10);

						} else {
							if (groupMemberVo.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
								if (finalViewHolder.leftHeadView == null) {
									return;
								}
								applyVip(finalViewHolder, chatMessage, groupMemberVo.getVipLevel());
							} else {
								if (finalViewHolder.leftHeadView == null) {
									return;
								}
								applyVip(finalViewHolder, chatMessage, DataManager.Companion.getInstance().getMyInfo().getVipLevel());
							}
						}
					}
				}
			});


			// 数据绑定：左边的头像显示
			if (viewHolder.leftHeadView != null) {
				// Avatar loading is keyed by the numeric sender id.
				this.loadSenderAvatar(chatMessage, viewHolder.leftHeadView.getRc_conversation_portrait());
			}


			// 显示礼物特效
			if (!isOfMine) {
				// For incoming type 3 rows, the badge background must be an AnimationDrawable or
				// the cast throws.
				if (chatMessage.getMsgType() == 3) {
					AnimationDrawable rotateDrawable = (AnimationDrawable) viewHolder.avatarBadge.getBackground();
					rotateDrawable.start();
				}
			}

			// 显示View视图
			return convertView;
		}
	}

	/**
	 * Sets the VIP badge on the UI thread, only if the holder still shows the same message.
	 */
	private void applyVip(ChatItemViewHolder holder, Message msg, int level) {
		ThreadManager.getInstance().runOnUIThread(() -> {
			// Reference comparison with the tag set in getView. If the row now shows another
			// message, the level is dropped rather than applied to the wrong sender.
			if (holder.leftHeadView != null && holder.leftHeadView.getTag(R.id.listview_tag) == msg) {
				holder.leftHeadView.setVip(level);
			}
		});
	}

	/**
	 * 消息点击事件监听器构造类．
	 */
	private class MessageClickListener implements View.OnClickListener {
		/**
		 * Stays 0 until getView calls setPosition on the first bind.
		 */
		private int position = 0;
		private boolean autoPlay = true;

		public MessageClickListener(boolean autoPlay) {
			this.autoPlay = autoPlay;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@SuppressLint("LongLogTag")
		@Override
		public void onClick(View view) {

			// 取出当前列表中的消息实体
			Message entity = getMessages().get(position);
			// The message is read before the select-mode check, but in select mode every tap is
			// swallowed.
			boolean isOfMine = entity.isOutgoing();
			if (selectMode) {
				return;
			}
			// 图片消息：打开图片浏览界面
			if (entity.getMsgType() == 1) {
				Intent intent;
				// The picture pager gets groupId with chatType 2 in groups, or theUID with
				// chatType 0 otherwise; the protocol fingerprint picks the starting image.
				if (groupId != null) {
					intent = new Intent(context, MyPicturePagerActivity.class);
					intent.putExtra("mTargetId", groupId);
					intent.putExtra("chatType", 2);
					intent.putExtra("saveDir", ImageCachePaths.getImageDir(context));
					intent.putExtra("fingerPrintOfProtocal", entity.getFingerPrintOfProtocal());
					context.startActivity(intent);
				} else {
					intent = new Intent(context, MyPicturePagerActivity.class);
					intent.putExtra("mTargetId", theUID);
					intent.putExtra("chatType", 0);
					intent.putExtra("saveDir", ImageCachePaths.getImageDir(context));
					intent.putExtra("fingerPrintOfProtocal", entity.getFingerPrintOfProtocal());
					context.startActivity(intent);
				}
			} else if (entity.getMsgType() == 2) {
				// A tap on the voice that is playing stops it. Otherwise the UI is updated first,
				// then playback starts, and a forced refresh follows if playVoice returns false.
				if (voicePlayer.isPlaying(entity)) {
					voicePlayer.refresh(true);
					AudioPlayManager.getInstance().stopPlay();
				} else {
					// 马上更新相应 的UI
					voicePlayer.notifyMessageChanged(entity, true);
					// 开始播放语音
					boolean willPlay = voicePlayer.playVoice(entity, autoPlay);
					if (!willPlay) {
						// 无法播放时强制刷新一次
						voicePlayer.refresh(true);
					}

					// 标记该语音消息已播放
					String messageExtend = entity.getMessageExtend();
					// The played flag is merged into any existing MessageExtend JSON and is set
					// even when playVoice returned false. Group history is keyed by the parent
					// fingerprint and the private cache by the protocol fingerprint. Notifying
					// observers redraws the list so the unread marker disappears.
					if (TextUtils.isEmpty(messageExtend)) {
						MessageExtend entity2 = new MessageExtend();
						entity2.setPlay(true);
						entity.setMessageExtend(new Gson().toJson(entity2));
					} else {
						MessageExtend entity2 = new Gson().fromJson(messageExtend, MessageExtend.class);
						entity2.setPlay(true);
						entity.setMessageExtend(new Gson().toJson(entity2));
					}
					if (groupId != null) {

						MyApplication.from(getContext()).getImManager().getGroupChatHistory().updateMessageExtend(context,
								entity.getFingerPrintOfParent(), entity.getMessageExtend());
						MyApplication.from(getContext()).getImManager().getGroupChatHistory().notifyAllObservers();

					} else {
						MyApplication.from(getContext()).getImManager().getMessageCache().updateMessageExtend(context,
								entity.getFingerPrintOfProtocal(), entity.getMessageExtend());
						MyApplication.from(getContext()).getImManager().getMessageCache().notifyAllObservers();
					}
				}

			} else if (entity.getMsgType() == 5) {
				// getTextObject must yield a FileMeta for type 5; null aborts. sended is true for
				// incoming files.
				FileMeta fm = (FileMeta) entity.getTextObject();
				if (fm == null)
					return;

				try {
					String filePath = fm.getFileName();
					String fileMd5 = fm.getFileMd5();
					long fileSize = fm.getFileLength();
					String downloadedFileName = fm.getFilePath();

					boolean sended = !isOfMine;

					// A null file path makes new File throw NullPointerException, which the catch
					// below logs; the viewer is then not opened.
					String saveFileDir = new File(downloadedFileName).getParentFile().getAbsolutePath();

					// 构造intent，以便启动单独的文件显示界面
					Intent intent = ActivityIntents.newBigFileViewerIntent(context,
							filePath, saveFileDir, fileMd5, fileSize, sended);
					context.startActivity(intent);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			} else if (entity.getMsgType() == 6) {
				FileMeta fm = (FileMeta) entity.getTextObject();
				if (fm == null)
					return;
				try {
					String filePath = fm.getFileName();
					String fileMd5 = fm.getFileMd5();
					long fileSize = fm.getFileLength();
					String downloadedFileName = fm.getFilePath();
					// If the local copy exists with exactly the expected length it plays from
					// disk. Otherwise it plays the URL from MediaPathHelper, identified by
					// fingerprint and chat id: parent fingerprint and groupId in groups, protocol
					// fingerprint and theUID otherwise.
					if (downloadedFileName != null) {
						File f = new File(downloadedFileName);
						String saveFileDir = f.getParentFile().getAbsolutePath();
						// A partial file, e.g. 4 MB of 10 MB, fails the length check and goes to
						// the remote branch.
						if (f.exists() && f.length() == fileSize) {// 如果存在，说明这个文件已经被下载到
							// 本地了，所以在此直接进行播放
							Log.d(TAG, "点击的视频文件：" + filePath + "已经存在，直接播放之！");
							JCVideoPlayerNewStandard jcVideoPlaye = new JCVideoPlayerNewStandard(context, 4);
							jcVideoPlaye.setUp(downloadedFileName, 33797);
							jcVideoPlaye.prepareMediaPlayer();
						} else {
							Log.d(TAG, "点击的视频文件：" + filePath + "不存在或不完整，播放前可能需要下载哦。。。");
							JCVideoPlayerNewStandard jcVideoPlaye;

							String fingerPrintOfProtocal;
							Integer friendsId;
							Integer myId;
							if (groupId != null) {
								fingerPrintOfProtocal = entity.getFingerPrintOfParent();
								friendsId = Integer.valueOf(groupId);
							} else {
								fingerPrintOfProtocal = entity.getFingerPrintOfProtocal();
								friendsId = Integer.valueOf(theUID);
							}
							// Only this branch passes the local member id to the player; a null
							// getMyInfo throws, and the catch below logs it.
							myId = DataManager.Companion.getInstance().getMyInfo().getMemberId();

							jcVideoPlaye = new JCVideoPlayerNewStandard(context, 4, fingerPrintOfProtocal, friendsId, myId);
							jcVideoPlaye.setUp(MediaPathHelper.getVideoUrl(context, fm.getVideoPath(), fileMd5), 33797);
							jcVideoPlaye.prepareMediaPlayer();
						}

					} else {
						Log.d(TAG, "点击的视频文件：" + filePath + "不存在或不完整，播放前可能需要下载哦。。。");
						JCVideoPlayerNewStandard jcVideoPlaye;

						String fingerPrintOfProtocal;
						Integer friendsId;
						if (groupId != null) {
							fingerPrintOfProtocal = entity.getFingerPrintOfParent();
							friendsId = Integer.valueOf(groupId);
						} else {
							fingerPrintOfProtocal = entity.getFingerPrintOfProtocal();
							friendsId = Integer.valueOf(theUID);
						}
						jcVideoPlaye = new JCVideoPlayerNewStandard(context, 4, fingerPrintOfProtocal, friendsId);
						jcVideoPlaye.setUp(MediaPathHelper.getVideoUrl(context, fm.getVideoPath(), fileMd5), 33797);
						jcVideoPlaye.prepareMediaPlayer();
					}
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			} else if (entity.getMsgType() == 7) {
				ContactMeta cm = (ContactMeta) entity.getTextObject();
				// The contact's uid is parsed with parseInt before the user page opens; a
				// non-numeric uid throws NumberFormatException.
				if (cm != null)
					DiscoverNavigator.openUserPage(Integer.parseInt(cm.getUid()), -1, 1, 3);
			} else if (entity.getMsgType() == 8) {
				LocationMeta lm = (LocationMeta) entity.getTextObject();
				if (lm != null) {
					// The location screen receives the whole LocationMeta through ActivityIntents.
					Intent intent = ActivityIntents.newViewLocationIntent(context, lm);
					context.startActivity(intent);
				}
			}
		}
	}


	/**
	 * 消息重发按钮点击事件监听器，ListView中的每一行上点击的"发送失败重发"按钮都是该监听器的实例．
	 */
	private class ResendClickListener implements View.OnClickListener {
		private int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// 取出当前列表中的消息实体
			final Message entity = getItem(position);
			// getItem returns null for a stale or out-of-range position, which only logs.
			if (entity != null) {
				// 重发操作仅处理自己发出的消息
				if (entity.isOutgoing()) {
					// Resending needs confirmation: only the positive button calls
					// resendAfterConfirm, and the negative button just dismisses.
					new com.selsatec.android.widget.alert.AlertDialog.Builder(context)
							.setTitle(context.getResources().getString(R.string.chat_resend_prompt_title))
							.setMessage(context.getResources().getString(R.string.chat_resend_prompt_msg))
							.setPositiveButton(context.getResources().getString(R.string.general_ok), (dialog, which) -> resendAfterConfirm(entity,dialog,which))
							.setNegativeButton(context.getResources().getString(R.string.general_cancel), null)
							.show();
				}
			} else
				Log.w(TAG, "entity是null，消息重发不能继续哦。");
		}

		private void resendAfterConfirm(Message entity, DialogInterface dialog, int which) {
			// The dialog and button arguments are ignored; the actual resend belongs to the
			// subclass.
			resendMessage(entity);
		}
	}


	/**
	 * Opens the sender's profile. In groups it passes groupId with mode 4 and a last argument of 0
	 * for my own avatar or 1 for others. In one-to-one chats it passes -1 and 1 with 0 in both
	 * cases.
	 */
	private class AvatarClickListener implements View.OnClickListener {
		private int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			if (selectMode) {
				return;
			}
			// The message is used without a null check, so the position must still be valid when
			// the tap arrives.
			Message entity = getMessages().get(position);
			if (entity.isOutgoing()) {
				if (groupId != null) {
					DiscoverNavigator.openUserPage(Integer.valueOf(entity.getSenderId()), Integer.valueOf(groupId), 4, 0);
				} else {
					DiscoverNavigator.openUserPage(Integer.valueOf(entity.getSenderId()), -1, 1, 0);
				}
			} else {
				if (groupId != null) {
					DiscoverNavigator.openUserPage(Integer.valueOf(entity.getSenderId()), Integer.valueOf(groupId), 4, 1);
				} else {
					DiscoverNavigator.openUserPage(Integer.valueOf(entity.getSenderId()), -1, 1, 0);
				}
			}

		}
	}

	/**
	 * Long-pressing another member's avatar in a group @-mentions them. Outside select mode it
	 * returns true in every case, consuming the long press even when nothing happens; in select
	 * mode it returns false.
	 */
	private class AvatarLongClickListener implements View.OnLongClickListener {
		private int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View view) {
			if (selectMode) {
				return false;
			}
			Message entity = getMessages().get(position);
			int myId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
			// The sender id is compared as a string, e.g. member id 42 matches only "42".
			if (entity != null && !entity.getSenderId().equals("" + myId)) {
				// 群聊中长按他人头像即@该成员
				if (groupId != null) {
					Log.e("position", position + " " + entity.getText() + " entity.getSenderId() " + entity.getText() + " getChattingDatas().get(position).getText() " + getMessages().get(position).getText());
					ImMentionManager.getInstance().mentionMember(2, groupId, entity.getSenderId());
				}
			}
			return true;
		}

	}

}
