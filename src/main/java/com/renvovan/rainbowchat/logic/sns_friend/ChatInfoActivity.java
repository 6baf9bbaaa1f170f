/*
 * Shows the chat settings page for one other user. readIntentData takes the uid and nickname, and
 * every onResume runs updateViews to fill the nickname, avatar, guest flag and the two switches
 * from the roster, local preferences and the alarm provider. The do-not-disturb and pin switches
 * write their new state as soon as they change, and tapping a whole row only flips its switch so
 * the same write path runs. Friendship is looked up afresh through the friends list provider on
 * each call, and it picks the session type (4 for a friend, 8 otherwise) used for pinning and for
 * clearing history.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import app.alarm.AlarmCenter;
import app.alarm.UserAvatarLoader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsFragment;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;

import profile.UserProfileHelper;

import task.FileCopyTask;

import text.StringUtils;

/*
 * 聊天好友信息设置
 * */
public class ChatInfoActivity extends ActivityRoot
{
	private static String logTag = "ChatInfoActivity";
	
	/** 好友昵称显示view */
	private TextView nickNameView = null;
	/** 头像显示view */
	private ImageView avatarImageView = null;
	/** 临时聊天标识显示view */
	private TextView guestFlagView = null;
	/** 消息免打扰开关按钮 */
	private Button msgNoPromptButton;
    /** 消息免打扰开关选择框 */
    private CheckBox msgNoPromptSwitch;
    /** 置顶开关按钮 */
    private Button topButton;
    /** 置顶开关选择框 */
    private CheckBox topSwitch;
	/** 创建群聊按钮 */
	private ImageView createGroupImageView = null;
	/** 聊天记录清空按钮 */
	private Button clearMsgHistoryButton = null;

	/** 好友UID */
	private String uid = null;
	/** 好友昵称 */
	private String nickName = null;

	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.titleBarId = R.id.sns_chat_info_activity_titleBar;
		setContentView(R.layout.sns_chat_info_activity);

		// bindListeners and updateViews use these fields without null checks, so each of these ids
		// must exist in the sns_chat_info_activity layout.
		nickNameView = (TextView)this.findViewById(R.id.sns_chat_info_activity_nickNameView);
		avatarImageView = (ImageView)this.findViewById(R.id.sns_chat_info_activity_adavarImageView);
		guestFlagView = (TextView)this.findViewById(R.id.sns_chat_info_activity_guestFlagView);
        clearMsgHistoryButton = (Button)this.findViewById(R.id.sns_chat_info_activity_clearMsgHistoryBtn);
        createGroupImageView = (ImageView)this.findViewById(R.id.sns_chat_info_activity_createGroupImageView);
        msgNoPromptButton = (Button)this.findViewById(R.id.sns_chat_info_activity_msgNoPromtBtn);
        msgNoPromptSwitch = (CheckBox)this.findViewById(R.id.sns_chat_info_activity_msgNoPromt_switch);
        topButton = (Button)this.findViewById(R.id.sns_chat_info_activity_topBtn);
        topSwitch = (CheckBox)this.findViewById(R.id.sns_chat_info_activity_top_switch);

		setTitle("聊天信息");
	}
	
	@Override
	protected void bindListeners()
	{
		// The no-prompt switch is checked when do-not-disturb is on. onMsgNoPromptChanged stores
		// !isChecked, and updateViews sets it from !isGroupMuted. setChecked only fires these
		// change listeners when the state actually changes.
		avatarImageView.setOnClickListener(this::onAvatarClick);
		// 聊天免打扰行点击监听器
		msgNoPromptButton.setOnClickListener(this::onMsgNoPromptRowClick);
        // 聊天免打扰切换监听器
        msgNoPromptSwitch.setOnCheckedChangeListener(this::onMsgNoPromptChanged);
        // 置顶行点击监听器
        topButton.setOnClickListener(this::onTopRowClick);
        // 置顶切换監聽器
        topSwitch.setOnCheckedChangeListener(this::onTopChanged);
        // 创建群聊按钮监听器
		createGroupImageView.setOnClickListener(this::onCreateGroupClick);

		// 清空聊天记录按钮监听器
		clearMsgHistoryButton.setOnClickListener(new View.OnClickListener(){
			// Positive-button callback; the dialog and which arguments are ignored and it only
			// starts the clear.
			private void onConfirmClear(DialogInterface dialog, int which)
			{
				clearHistory();
			}
			private void clearHistory()
			{
				// Runs the clear as an AsyncTask-style task with a progress message:
				// doInBackground reports the outcome and onPostExecuteImpl turns it into a toast.
				new FileCopyTask<Object, Integer, Boolean>(getActivity(), "处理中，请稍候..")
				{
					@Override
					protected void onPostExecuteImpl(Object result)
					{
						// The autoboxed true returned by doInBackground is Boolean.TRUE, so this
						// identity check holds exactly on success; a false or null result gives
						// the error toast.
						if(result != null && result == Boolean.TRUE)
						{
							WidgetUtils.showToast(ChatInfoActivity.this.getActivity(), "聊天记录清空成功！", WidgetUtils.ToastType.OK);
						}
						else
						{
							WidgetUtils.showToast(ChatInfoActivity.this.getActivity(), "清空失败，请稍后再试！", WidgetUtils.ToastType.ERROR);
						}
					}
					@Override
					protected Boolean doInBackground(Object... params)
					{
						try
						{
							// Without an alarm provider nothing is cleared and the task returns
							// false.
							AlarmCenter alarmCenter = MyApplication.getInstance().getImManager().getAlarmsProvider();
							if(alarmCenter != null)
							{
								// 好友会话类型为4，否则为8
								int alarmType = checkIsFriend() ? 4 : 8;
								// The session is dispatched for this type and uid, then its stored
								// content is updated with null content and -1; true is returned
								// only after both calls complete, and any exception is logged and
								// becomes false.
								AlarmCenter.dispatchAlarm(ChatInfoActivity.this.getActivity(), alarmType, getUid(), true, true);
								alarmCenter.updateAlarmContent(alarmType, getUid()
										, null, -1, true);
								return true;
							}
						}
						catch (Exception e)
						{
							Log.w(getLogTag(), e);
						}
						return false;
					}
				}.execute();
			}

			@Override
			public void onClick(View v)
			{
				// Asks for confirmation first, naming the nickname from the intent rather than the
				// roster remark shown in nickNameView; the cancel button has no listener.
				new AlertDialog.Builder(getActivity())
				.setTitle(getStringRes(R.string.general_are_u_sure))
				.setMessage("确定清空和\""+getNickName()+"\"的所有聊天记录吗？")
				.setPositiveButton(getStringRes(R.string.general_clear), this::onConfirmClear)
				.setNegativeButton(getStringRes(R.string.general_cancel), null)
				.show();
			}

		});
	}
	/**
	 * 好友头像点击事件监听。
	 */
	private void onAvatarClick(View v) {
		UserProfileHelper.openUserProfile(getActivity(), uid, null);
	}
	/**
	 * 消息免打扰行点击监听器
	 *<p>
	 * 一般用于用户点击了整行之后，则需同步改变消息免打扰标记CheckBox。
	 */
	private void onMsgNoPromptRowClick(View v) {
		// 用户点击整行后，也一并为“聊天免打扰”CheckBox赋值
		msgNoPromptSwitch.setChecked(!msgNoPromptSwitch.isChecked());
	}
	/**
     * 消息免打扰切换监听器
     */
	private void onMsgNoPromptChanged(CompoundButton buttonView, boolean isChecked) {
		// 本地持久化存储
		PreferencesToolkits.setGroupMuted(getActivity(), !isChecked, uid);
	}
	/**
	 * 置顶行点击监听器
     *<p>
     * 一般用于用户点击了整行之后，则需同步改变置顶CheckBox。
	 */
	private void onTopRowClick(View v) {
		// 用户点击整行后，也一并为“聊天置顶”CheckBox赋值
		topSwitch.setChecked(!topSwitch.isChecked());
	}
	/**
	 * 置顶切換監聽器
	 */
	private void onTopChanged(CompoundButton buttonView, boolean isChecked) {
		// 本地持久化存储
		AlarmCenter.setAlwaysTopNow(getActivity(),
				isChecked,
				checkIsFriend() ? 4 : 8,
				getUid(),
				nickNameView.getText().toString());
	}
    /**
     * “创建群聊”按钮点击事件监听器.
     */
    private void onCreateGroupClick(View clickedView)
    {
        // checkIsFriend queries the roster on every click, so a user who became a friend while
        // this page was open is already treated as one.
        if(checkIsFriend())  // 是好友才允许创建群聊
        {
            GroupsFragment.startSelectGroupForResult(getActivity(), this.uid);
        }
        else
        {
			// For a non-friend, OK runs openUserProfile so a friend request can be made from the
			// profile page, and cancel runs noOp.
			WidgetUtils.showConfirmDialog
			(
				getActivity(),
				"对方还不是你的好友，无法创建群聊。点击\""+getStringRes(R.string.general_ok)+"\"按钮进入用户资料页面，可进行加好友操作！",
				getStringRes(R.string.general_prompt),
				this::openUserProfile,
				ChatInfoActivity::noOp
			);
        }
    }
	/**
	 * @see #onCreateGroupClick(View)
	 */
	private void openUserProfile(Object dao) {
		UserProfileHelper.openUserProfile(getActivity(), uid, null);
	}
	/** 取消时不做任何处理 */
	private static void noOp(Object dao) {
	}

    /**
	 * 更新UI显示.
	 */
	protected void updateViews()
	{
		// A missing uid or nickname makes the page unusable: the error is shown and logged, the
		// activity is finished, and none of the views below are filled.
		if(this.uid == null || this.nickName == null)
		{
			WidgetUtils.showAlert(this, getStringRes(R.string.general_error), getStringRes(R.string.general_invalid_data));
			Log.w(logTag, "无效的数据：uidFromIntent="+this.uid+", nicknameFromIntent="+this.nickName);

			finish();
		}
		// 好友UID和好友昵称数据正常时，继续执行数据加载
		else
		{
			// A roster entry means a friend: its remark-aware nickname and avatar file replace the
			// intent nickname and the guest flag is hidden. Without one the intent nickname stays
			// and the guest flag shows unless the uid is a system user.
			RosterElementEntity re = getRosterEntity();
			boolean isFriend = re != null;

			// The name is written to nickNameView before the switches are set; onTopChanged reads
			// the name back from that view, so a pin written when setChecked changes the state
			// during this refresh carries the name just shown.
			String nickNameRealValue = this.nickName;

			// Stays null for a non-friend, whose avatar is still loaded by uid below; a friend
			// whose avatar file name is empty skips the load and keeps the image already in the
			// view.
			String avatarFileName = null;

			// 从本地内存缓存中取得的好友实体对象（即好友信息）存在时，就更新昵称和头像显示
			if(isFriend)
			{
				avatarFileName = re.getUserAvatarFileName();
				nickNameRealValue = re.getNickNameWithRemark();
				guestFlagView.setVisibility(View.GONE);
			}
			// 对方不是本地好友时，系统用户不显示临时聊天标识，其它用户显示
			else
			{
				if(AppCommonUtils.isSystemUserId(this.uid))
					guestFlagView.setVisibility(View.GONE);
				else
					guestFlagView.setVisibility(View.VISIBLE);
			}

			// 刷新昵称信息显示
			nickNameView.setText(nickNameRealValue);

			// 获取最新免打扰设置
			msgNoPromptSwitch.setChecked(!PreferencesToolkits.isGroupMuted(this, this.uid));
			// 获取最新置顶设置
			topSwitch.setChecked(MyApplication.from(this).getImManager().getAlarmsProvider().isAlwaysTop(checkIsFriend() ? 4 : 8, this.uid));


			// 刷新头像显示
			if(!StringUtils.isEmpty(avatarFileName) || !isFriend)
				UserAvatarLoader.loadImageForContext(this, this.uid
						, avatarFileName
						, this.avatarImageView
						, 30
						, R.drawable.default_avatar_yuan_60_3x
						, true, false);
		}
	}
	
	@Override
	protected void readIntentData()
	{
		// 获取外界传递过来的好友UID和好友昵称
		ArrayList<String> args = ActivityIntents.parseUserArgs(getIntent());
		// Position 0 is the uid and position 1 the nickname; updateViews rejects the page if
		// either is null.
		this.uid = args.get(0);
		this.nickName = args.get(1);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshing on every resume picks up roster, mute and pin changes made while another page
		// was on top.
		updateViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		// Only request code 1014 is handled: with RESULT_OK this page hands result code 2002 to
		// its caller and closes, other results for 1014 do nothing, and any other request code is
		// only logged.
		case 1014:
			if(resultCode == Activity.RESULT_OK)
			{
				// 将结果通知给上一层界面
				setResult(2002);
        		finish();
			}
			break;
		default:
			Log.d(logTag, "!!! onActivityResult-> requestCode="+requestCode);
			break;
		}
	}
    /**
     * Returns null both when the uid has no roster entry and when the lookup throws, so
     * updateViews treats either case as not a friend.
     */
    private RosterElementEntity getRosterEntity()
    {
        try
        {
        	return MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(uid);
        }
        catch (Exception e)
        {
            Log.w(logTag, e);
        }
        return null;
    }
    /**
     * A membership query separate from getRosterEntity; an exception is logged and counts as not a
     * friend.
     */
    private boolean isFriend()
    {
        try
        {
            return MyApplication.getInstance().getImManager().getFriendsListProvider().isUserInRoster(uid);
        }
        catch (Exception e)
        {
            Log.w(logTag, e);
        }
        return false;
    }
	private String getNickName() {
		return this.nickName;
	}
	private String getUid() {
		return this.uid;
	}
	private boolean checkIsFriend() {
		return isFriend();
	}

	private static String getLogTag() {
		return logTag;
	}
}
