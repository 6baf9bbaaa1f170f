/*
 * Shows a chat screen with a user who is not in the friend roster, built on
 * AbstractChattingActivity. readIntentData takes the peer's id, nickname and source type, and
 * setupViews builds the views, the list adapter, the "+" toolbox and the face board before
 * subscribing to the cached message list for that peer. An observer on that list refreshes the
 * adapter and either scrolls to the newest message or bumps an unread balloon. Every send path
 * first calls checkFriendState, which stops the send and offers the friend profile once the peer
 * has become a friend. onResume/onPause set and clear the current chat id and the storage
 * observer, and onDestroy detaches the message observer.
 */
package com.renvovan.rainbowchat.logic.chat_guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import action.Action;
import app.util.AppInfoUtils;
import app.util.MainThreadObserver;
import chatpanel.PlusFunctionsPagerImpl;
import chatpanel.ChatPanel;
import chat.voice.PlusFunctionsPager;
import chat.voice.UnreadHintController;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.ChatTypeConstant;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingListAdapter;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.chat.MessageResender;
import msgsend.MessageSender;
import permission.util.PermissionUtils;
import app.chat.sendfile.FileSendHelper;
import app.alarm.AlarmCenter;

/**
 * 临时消息界面实现类（即没有好友关系的情况下的消息界面）。
 */
public class TempChattingActivity extends AbstractChattingActivity
{
	private Button backBtn = null;
	private Button seeMoreBtn = null;
	private EditText msgEdit = null;
	private Button sendVoiceBtn = null;
	private Button sendBtn = null;
	private Button plusBtn = null;
	private TextView nickNameView = null;
	private TextView titleHintView = null;
	private ImageView silentIconView = null;
	private ListView listView = null;
	private TempChatAdapter chatAdapter = null;
	private UnreadHintController unreadBalloon = null;
	
	private LinearLayout rootLayout = null;
	private ChatPanel chatPanel = null;
	private SendVoiceDialog voiceDialog = null;

	private FrameLayout bottomContentFrame = null;// 用于临时容纳“+”更多功能的lable
	private PlusFunctionsPager toolBox = null;// “+”更多功能的视图

	private ArrayListObservable<Message> messageList = null;// 跟本Activity关联的聊天数据Model对象
	private MainThreadObserver messageObserver = null;// 跟本Activity关联的观察者
	private Button   openFaceBtn = null;
	private FaceBoardView faceBoard = null;
	
	private String userId = null;
	private String nickName = null;
	private int sourceType = 0;

	/**
	 * Built during field initialization, so it already exists when onResume installs it on local
	 * storage; it only refreshes the adapter.
	 */
	private MainThreadObserver adapterObserver = this.createAdapterObserver();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.chatType = 1;
	}
	
	@Override
	protected void readIntentData()
	{
		// Entries are read by position: 0 is the peer id, 1 the nickname, 2 the source type; the
		// (int) cast unboxes, so a missing or non-Integer third entry throws.
		ArrayList<Object> intentDataList = ActivityIntents.parseTempChattingIntent(this.getIntent());
		this.userId = (String)intentDataList.get(0);
		this.nickName = (String)intentDataList.get(1);
		this.sourceType = (int)intentDataList.get(2);

		// 地聊天页面时chatId就是对方的ID而无需像“群聊”场景那样去定义
		// 一个独立的概念
		this.chatId = this.userId;
		this.chatName = this.nickName;
	}
	
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		super.setupViews(savedInstanceState);

		// The layout must be set before any findViewById below, or every lookup returns null.
		this.setContentView(R.layout.temp_chatting_list_view);

		this.msgEdit = (EditText)this.findViewById(R.id.temp_chatting_list_view_msgEdit);
		this.sendVoiceBtn = (Button)this.findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
		this.sendBtn = (Button)this.findViewById(R.id.temp_chatting_list_view_sendBtn);
		this.plusBtn = (Button)this.findViewById(R.id.temp_chatting_list_view_plusBtn);
		this.nickNameView = (TextView)this.findViewById(R.id.temp_chatting_list_view_nickNameView);
		this.backBtn = (Button)this.findViewById(R.id.temp_chatting_list_view_backBtn);
		this.seeMoreBtn = (Button)this.findViewById(R.id.temp_chatting_list_view_seeMoreBtn);
		this.titleHintView = (TextView)this.findViewById(R.id.temp_chatting_list_view_titleHintView);
		this.silentIconView = (ImageView)this.findViewById(R.id.temp_chatting_list_view_silentIconView);
		this.listView = (ListView)this.findViewById(R.id.temp_chatting_list_view_listView);

		// Must run before subscribeMessages, which uses chatAdapter and replaces the placeholder
		// list created here.
		this.initListView();
		
		this.rootLayout = (LinearLayout)this.findViewById(R.id.chatting_list_view_rootLL);
		this.bottomContentFrame = (FrameLayout)this.findViewById(R.id.temp_chatting_list_view_bottomContentFL);
		// The panel is bound to the peer id under the guest C2C type, and it later receives
		// request codes 1001 and 1002 in onActivityResult.
		this.chatPanel = new ChatPanel(this, this.rootLayout, this.userId, ChatTypeConstant.CHAT_TYPE_C2C_OF_GUEST);

		// “+”更多功能布局
		this.initToolBox();
		
		// 表情板及其相关处理初始化
		this.initFaceBoard();

		// 观察消息信息Model数据
		this.subscribeMessages();
	}

	/**
	 * Creates an empty placeholder list only if none exists, so the adapter's getMessages never
	 * returns null before subscribeMessages swaps in the cached list.
	 */
	private void initListView()
	{
		// 消息记录
		if(messageList == null)
			messageList = new ArrayListObservable<Message>();
		// 高并发消息时的“滚动条回到底部”的小气泡View
		unreadBalloon = new UnreadHintController(this, R.id.temp_chatting_list_view_unreadBallonBtn)
		{
			@Override
			protected void onHintClick() {
				// The balloon can be tapped before the adapter exists, so the scroll is skipped in
				// that case.
				if(TempChattingActivity.this.chatAdapter != null)
					TempChattingActivity.this.chatAdapter.scrollToBottom();
			}
		};

		chatAdapter = new TempChatAdapter(this, this.listView, userId);
		this.listView.setAdapter(chatAdapter);
	}

	private void subscribeMessages()
	{
		this.nickNameView.setText(this.nickName);

		// 监听聊天消息
		messageObserver = new MainThreadObserver()
		{
			// Runs on the main thread. With data null it only refreshes the list. For an outgoing
			// message it always scrolls to the bottom. For an incoming add while the user has
			// scrolled up, the balloon count goes up by 1 and the list stays where it is. For an
			// incoming message while already at the bottom, it scrolls down.
			@Override
			public void onUpdate(Observable observable, Object data)
			{
				// 通知列表更新
				TempChattingActivity.this.chatAdapter.notifyDataSetChanged();
				// 可能需要滚动到底部显示最新聊天消息
				// 说明：这里有一个特殊处理，就是消息来临时如果判定为来自自己发出的消息
				// 则也无论当前是否处于大量消息来临情况都无条件获焦底部，因为用户点击
				// 发送按钮那一时刻起他就认为会自动获焦最新消息，所以本处也要实现同样的
				// 逻辑，不然用户会觉得消息列表“没有自动”，尤其是高并发消息时
				
				if(data != null)
				{
					ArrayListObservable.UpdateDataToObserver messageModel = (ArrayListObservable.UpdateDataToObserver)data;
					if(messageModel.getData() != null && ((Message)messageModel.getData()).isOutgoing())
					{
						if(TempChattingActivity.this.chatAdapter == null) return;
					}
					// 此消息为来之外部的消息（适合本Activtiy），那就进行相关的“是否自动获焦底部”的处理
					else
					{
						if(!TempChattingActivity.this.chatAdapter.isAtBottom())
						{
							// Only additions raise the balloon count; other update types while
							// scrolled up just return without scrolling.
							if(messageModel.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add)
							{
								// 显示消息小气泡
								if(TempChattingActivity.this.unreadBalloon != null)
									TempChattingActivity.this.unreadBalloon.updateUnreadCount(1);
							}

							return;
						}
						if(TempChattingActivity.this.chatAdapter == null) return;
					}
					
					TempChattingActivity.this.chatAdapter.scrollToBottom();
				}
			}
		};
		// Replaces the placeholder with the cache's list for this peer; because the adapter reads
		// the messageList field, it now shows this list.
		messageList = MyApplication.from(this).getImManager().getMessageCache().getMessages(this, this.userId);
		// 订阅观察此消息内存记录Model
		messageList.addObserver(messageObserver);
		
		// 设置聊天记录
		this.chatAdapter.setListData(messageList.getDataList());
		// Refresh and jump to the end so the screen opens on the newest message.
		this.chatAdapter.notifyDataSetChanged();
		this.chatAdapter.scrollToBottom();
	}

	@Override
	protected void bindListeners()
	{
		// 个人信息打开事件
		View.OnClickListener openFriendInfoListener = (View v) -> {
			TempChattingActivity.this.openMoreInfo(v);
		};
		// Nickname, hint text and "more" button share one listener that opens the chat info
		// screen.
		this.nickNameView.setOnClickListener(openFriendInfoListener);
		this.titleHintView.setOnClickListener(openFriendInfoListener);
		this.seeMoreBtn.setOnClickListener(openFriendInfoListener);
		
		this.sendVoiceBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A true result means the "already friends" dialog is showing, so no recording
				// starts.
				if(TempChattingActivity.this.checkFriendState())
				{
					return;
				}

				
				// The recording step is handed to PermissionUtils as an Observer; the dialog is
				// created once, reused on later clicks, hidden in onPause and dismissed in
				// onDestroy.
				PermissionUtils.requestMicrophone(TempChattingActivity.this
					, new Observer()
						{
							@Override
							public void update(Observable observable, Object o)
							{
								TempChattingActivity.this.chatAdapter.scrollToBottom();
								
								if(TempChattingActivity.this.voiceDialog == null)
									TempChattingActivity.this.voiceDialog = new SendVoiceDialog(TempChattingActivity.this, TempChattingActivity.this.userId, ChatTypeConstant.CHAT_TYPE_C2C_OF_GUEST);
								
								TempChattingActivity.this.voiceDialog.show();
							}
						}
					, null);
			}
		});
		
		this.sendBtn.setOnClickListener(new View.OnClickListener()
		{
			// Clears the input box; passed as the send callback, so the text is cleared when
			// MessageSender calls back rather than at click time.
			private void b(Observable observable, Object data)
			{
				TempChattingActivity.this.msgEdit.setText("");
			}

			@Override
			public void onClick(View v)
			{
				if(TempChattingActivity.this.checkFriendState())
					return;

				TempChattingActivity.this.sendEditText((Observable observable, Object data) -> {
					b(observable, data);
				});
			}
		});
		
		this.backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TempChattingActivity.this.finish();
			}
		});
		
		View.OnClickListener friendInfoListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the add-friend dialog using the source type taken from the intent.
				FriendInfoActivity.showAddFriendDialog(TempChattingActivity.this, userId, nickName, sourceType);
			}
		};
		Button addFriendBtn = this.findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn);
		addFriendBtn.setOnClickListener(friendInfoListener);
		
		// 一些需要额外处理的设置项放在这里
		bindListeners2();
		
		// Long-press handling on list items is set up by the base class against this adapter.
		super.setupListLongClick(this, this.listView, this.chatAdapter);
	}

	/**
	 * 点击昵称等处，打开对方的信息界面。
	 */
	private void openMoreInfo(View v)
	{
		// Uses the nickname as currently shown in the title view, not the nickName field.
		Intent intent = ActivityIntents.newChatInfoIntent(this, this.userId, this.nickNameView.getText().toString());
		startActivity(intent);
	}

	private boolean isFriend()
	{
		// Friendship is decided solely by whether the peer id is in the roster.
		return MyApplication.from(this).getImManager().getFriendsListProvider().isUserInRoster(this.userId);
	}

	private MainThreadObserver createAdapterObserver()
	{
		return new MainThreadObserver()
		{
			@Override
			public void onUpdate(Observable observable, Object data)
			{
				TempChattingActivity.this.chatAdapter.notifyDataSetChanged();
			}
		};
	}

	private void rebindMessages(String toUserId)
	{
		// Looks up the cached list for the given user and removes messageObserver from it, so list
		// updates stop reaching this activity after destruction.
		this.messageList = MyApplication.from(this).getImManager().getMessageCache().getMessages(this, toUserId);
		if(this.messageList != null && this.messageObserver != null)
			this.messageList.deleteObserver(this.messageObserver);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1006, 1011 and 1013 are the ones the toolbox passes to startActivityForResult;
		// 1001/1002 go to ChatPanel and 1004 to FileSendHelper.
		if (requestCode == 1001
				|| requestCode == 1002) {
			chatPanel.handleActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1006) {
			super.handleShortVideoResult(data);
		} else if (requestCode == 1011) {
			handleContactPick(this, chatAdapter, data);
		} else if (requestCode == 1013) {
			super.handleLocationResult(this, data);
		} else if (requestCode == 1004) {
			FileSendHelper.handlePickResult(this, requestCode, resultCode, data, ChatTypeConstant.CHAT_TYPE_C2C_OF_GUEST, this.userId, this.nickName);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Icon visibility follows the mute preference stored under the peer id.
		silentIconView.setVisibility(PreferencesToolkits.isGroupMuted(this, userId) ? View.GONE : View.VISIBLE);
		
		// Set here and cleared in onPause, so the current chat id and storage observer are only
		// set while this screen is in the foreground; the peer's guest-chat unread count is also
		// reset.
		MyApplication.from(this).getImManager().setCurrentChatId(this.userId);
		MyApplication.from(this).getLocalStorage().setObserver(this.adapterObserver);
		
		// 清除此用户的消息“气泡/提醒”
		MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GUEST_CHAT, this.userId, 0, true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		MyApplication.from(this).getImManager().setCurrentChatId(null);
		MyApplication.from(this).getLocalStorage().setObserver(null);
		
		// Only hidden, so the same dialog instance can be shown again after resume.
		if (this.voiceDialog != null)
			this.voiceDialog.hide();
	}
	
	@Override
	protected void onDestroy()
	{
		// Dialog and voice playback are shut down before the observer is detached and the base
		// class tears down.
		if (this.voiceDialog != null)
			this.voiceDialog.dismiss();
		if (this.chatAdapter != null)
			this.chatAdapter.stopVoicePlayback();
		
		this.rebindMessages(this.userId);
		
		super.onDestroy();
	}
	
	@Override
	protected void refreshMessages()
	{
		this.chatAdapter.notifyDataSetChanged();
	}
		
	/**
	 * The send button is only visible with non-empty text, so an empty string reaches here only
	 * through other callers.
	 */
	public void sendText(String text, Observer observer)
	{
		// 发出文本聊天消息
		MessageSender.sendTextMessage(this, this.userId, this.nickName, text, observer);
	}
	
	protected void sendEditText(Observer observer)
	{
		this.sendText(this.msgEdit.getText().toString(), observer);
	}
	
	/**
	 * Every getMessages call reads the activity's current messageList field, so replacing that
	 * field changes what the list shows.
	 */
	private class TempChatAdapter extends AbstractChattingListAdapter
	{
		@Override
		protected ArrayListObservable<Message> getMessages()
		{
			return TempChattingActivity.this.messageList;
		}

		@Override
		protected void sendMessage(int type, boolean isNew, String content, String versionNO)
		{
			// Only new messages of type 1 or 2 are sent; any other type, or isNew false, does
			// nothing.
			if (isNew)
			{
				if (type == 1)
					MessageSender.sendMessageOfTypeOne(this.context, TempChattingActivity.this.userId, TempChattingActivity.this.nickName, content, versionNO, null);
				else if (type == 2)
					MessageSender.sendMessageOfTypeTwo(this.context, TempChattingActivity.this.userId, TempChattingActivity.this.nickName, content, versionNO, null);
			}
		}

		@Override
		protected void resendMessage(Message data)
		{
			// Resending goes through MessageResender addressed to this peer.
			MessageResender.resend(this.context, data, TempChattingActivity.this.userId);
		}

		public TempChatAdapter(Activity context, ListView listView, String chattingUserId)
		{
			super(context, listView, chattingUserId, true);
		}

		@Override
		protected void onScrolledToBottom()
		{
			// 本方法被调用表示聊天信息列表已经滚动到底部（最新消息）位
			// 置，最后的小气泡里的信息条数可以清理了
			if (TempChattingActivity.this.unreadBalloon != null)
				TempChattingActivity.this.unreadBalloon.resetUnread();
		}
	}

	/**
	 * 检查聊天对象当前是否已是好友，如果是则给提示，否则啥也不干
	 * .
	 * @return true表示已是好友，否则false
	 */
	private boolean checkFriendState()
	{
		// Returns true when the peer is a friend, after hiding the keyboard and showing the
		// dialog; callers use that to abort their action.
		boolean hasAlreadyBeFriend = this.isFriend();
		if(hasAlreadyBeFriend)
		{
			AppInfoUtils.hideSoftInput(this, this.msgEdit);
			// The nickname is formatted into the message; confirming opens the friend profile and
			// then finishes this screen.
			WidgetUtils.showConfirmDialog(this,
					MessageFormat.format(getStringRes(R.string.temp_chat_has_already_be_friend_confirm), this.nickName)
					, getStringRes(R.string.temp_chat_has_already_be_friend_confirm_title)
					, new Action() {
						@Override
						public void actionPerformed(Object extraObj) {

							TempChattingActivity.this.openFriendProfile();
							TempChattingActivity.this.finish();
						}
					}
					, null);
			return true;
		}
		else
			return false;
	}

	private void bindListeners2()
	{
		this.plusBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides the keyboard and face board so the toolbox is the only bottom panel, then
				// scrolls so the newest message stays visible.
				AppInfoUtils.hideSoftInput(TempChattingActivity.this, TempChattingActivity.this.msgEdit);
				TempChattingActivity.this.toolBox.show();
				faceBoard.hideBoard();
				chatAdapter.scrollToBottom();
			}
		});
		
		this.msgEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chatAdapter.scrollToBottom();
				// Tapping the input box closes the toolbox so the keyboard can take its place.
				TempChattingActivity.this.toolBox.hide();
			}
		});
		
		this.msgEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Focus can arrive without a click, so the toolbox is also closed on focus gain.
				if(hasFocus)
				{
					TempChattingActivity.this.toolBox.hide();
				}
			}
		});
		
		this.msgEdit.addTextChangedListener(new TextWatcher()
		{
			/**
			 * 根据输入框中有无文字内容来切换“发送”和
			 * “+”按钮的显示
			 */
			private void updateButtons()
			{
				// 有文本，“+”按钮需要被隐藏
				if (TempChattingActivity.this.msgEdit.getText().toString() != null
					&& TempChattingActivity.this.msgEdit.getText().toString().length() > 0)
				{
					// Example: typing "hi" shows Send and hides "+"; deleting back to "" hides
					// Send and shows "+".
					TempChattingActivity.this.sendBtn.setVisibility(View.VISIBLE);
					TempChattingActivity.this.plusBtn.setVisibility(View.GONE);
				}
				// 没有文本，“+”按钮需要显示
				else
				{
					TempChattingActivity.this.sendBtn.setVisibility(View.GONE);
					TempChattingActivity.this.plusBtn.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				this.updateButtons();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Here the text is still the old value; the later onTextChanged and
				// afterTextChanged calls set the final state.
				this.updateButtons();
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				this.updateButtons();
			}
		});

		this.listView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any down, up or move on the list closes the keyboard, toolbox and face board.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						AppInfoUtils.hideSoftInput(TempChattingActivity.this, TempChattingActivity.this.msgEdit);
						TempChattingActivity.this.toolBox.hide();
						faceBoard.hideBoard();
						break;
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles clicks.
				return false;
			}
		});
	}

	private void openFriendProfile()
	{
		// The profile intent is built from the peer id alone, passing null as the third argument.
		Intent i = ActivityIntents.createFriendInfoIntent(this, this.userId, null);
		startActivity(i);
	}

	// 使用视图的形式实现底部“+”工具栏
	private void initToolBox()
	{
		// The pager draws its "+" functions inside bottomContentFrame.
		this.toolBox = new PlusFunctionsPagerImpl(this, this.bottomContentFrame)
		{
			@Override
			protected void onFunctionClick(int id)
			{
				// 已是好友时不再继续处理
				if(TempChattingActivity.this.checkFriendState()) return;
				
				// Ids 1 to 6 each start one action; an unknown id returns early and leaves the
				// toolbox open.
				switch (id)
				{
					case 1:
					{
						TempChattingActivity.this.chatPanel.choosePhoto();
					}
					break;
					case 2:
					{
						TempChattingActivity.this.chatPanel.takePhoto();
					}
					break;
					case 3:
					{
						FileSendHelper.openFilePicker(TempChattingActivity.this);
					}
					break;
					case 4:
					{
						PermissionUtils.requestCameraAndMicrophone(TempChattingActivity.this, new Observer() {
							@Override
							public void update(Observable o, Object arg) {
								// The request code 1006 here is the one onActivityResult passes to
								// handleShortVideoResult.
								TempChattingActivity.this.startActivityForResult(ActivityIntents.newShortVideoRecordIntent(TempChattingActivity.this), 1006);
							}
						}, null);
					}
					break;
					case 5:
					{
						Intent intent = ActivityIntents.newUserChooseIntent(TempChattingActivity.this, 0, ChatTypeConstant.CHAT_TYPE_C2C_OF_GUEST, TempChattingActivity.this.userId);
						TempChattingActivity.this.startActivityForResult(intent, 1011);
					}
					break;
					case 6:
					{
						Intent i = ActivityIntents.newGetLocationIntent(TempChattingActivity.this);
						TempChattingActivity.this.startActivityForResult(i, 1013);
					}
					break;
					default:
						return;
				}
				
				// Every handled id closes the toolbox after starting its action.
				this.hide();
			}
		};
	}

	// 表情板及其相关处理初始化
	private void initFaceBoard() {
		// 按钮控制
		this.openFaceBtn = (Button)this.findViewById(R.id.temp_chatting_list_view_openFaceBtn);
		// The board must be told its target box before the base class wires it, or picked faces
		// have nowhere to go.
		this.faceBoard = (FaceBoardView)this.findViewById(R.id.i_faceboard);
		// 表情板要绘制到哪个编辑框，一定要设置很，否则点击表情时不知道要插入到哪个编辑框
		this.faceBoard.setInputEt(this.msgEdit);
		// 表情板中各种按钮的事件接口交由基类来实现
		super.setupFaceBoard(this, this.faceBoard, this.msgEdit);
		// 添加工具栏
		this.faceBoard.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {});

		// The open-face button's click behavior is supplied by the face board itself.
		this.openFaceBtn.setOnClickListener(this.faceBoard.createTabClickListener(1));
	}
}
