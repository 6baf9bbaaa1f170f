/*
 * Shows one group's settings screen and lets the user edit them: name, owner, own nickname in the
 * group, mute, pin and show-nickname switches, notice and member count. The group comes from the
 * launching intent and nothing is loaded from the server. setupViews binds views, picks owner or
 * member buttons and renders the entity through onDataReceived, and refreshGroupInfo repeats those
 * two steps whenever groupEntity changes. Dialog edits, quitting and disbanding run through
 * GroupUpdateTask: doInBackground calls ChatApi with a positional args array, and
 * onPostExecuteImpl applies the change to the shared groupEntity, the local providers and the UI.
 * Member management, invitations and ownership transfer open other screens for a result, which
 * onActivityResult merges back.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import app.alarm.AlarmCenter;
import app.alarm.GroupCache;
import app.alarm.UserAvatarLoader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import app.chat3.ChatMessageSender;
import app.chat3.GroupMessageHelper;

import app.net.ChatApi;

import profile.UserProfileHelper;

import task.FileCopyTask;

import text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;

/**
 * 群信息界面的Activity.
 */
public class GroupInfoActivity extends DataLoadableActivity
{
	private static String TAG = "GroupInfoActivity";

	/** 群信息 */
	private GroupEntity groupEntity = null;
	
	/**
	 * All of these are bound in setupViews. Each button/switch pair forms one row: tapping the row
	 * button flips the switch, and the switch listener stores the value.
	 */
	private Button groupNameBtn;
	private TextView groupNameText;
	private Button qrcodeBtn;
	private Button ownerBtn;
	private TextView ownerNameText;
	private Button nickNameInGroupBtn;
	private TextView nickNameInGroupText;
	private Button msgNoPromptBtn;
	private CheckBox msgNoPromptSwitch;
	private Button topBtn;
	private CheckBox topSwitch;
	private Button showNickBtn;
	private CheckBox showNickSwitch;
	private ViewGroup noticeLayout;
	private TextView noticeText;
	private Button membersBtn;
	private TextView membersCountText;
	private Button inviteBtn;
	private ViewGroup ownerBtnsLayout;
	private ViewGroup memberBtnsLayout;
	private Button inviteTransferBtn;
	private Button inviteDismissBtn;
	private Button inviteExitGroupBtn;
	
	@Override
	protected void readIntentData()
	{
		// The group is the first element of the list parsed from the launch intent. A null entry
		// passes through here, and onDataReceived later turns it into an error dialog and closes
		// the screen.
		groupEntity = (GroupEntity)ActivityIntents.parseGroupInfoExtras(getIntent()).get(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes 1008, 1009 and 1010 are the ones passed by openMemberList,
		// openInviteMembers and openTransferOwner. Any other code is only logged.
		switch (requestCode)
		{
			// 从"群成员管理"界面出来时
			case 1008:
			// 从"邀请群成员"界面出来时
			case 1009:
			{
				// The member screens return only the new count, as a string. So only that field is
				// patched and the rest of groupEntity is kept.
				if (resultCode == RESULT_OK) {
					String currentGroupMemberCount = data.getStringExtra("__currentGroupMemberCount__");
					groupEntity.setG_member_count(currentGroupMemberCount);
					
					refreshGroupInfo();// 使改成员数目立即生效
				}
				break;
			}
			// 从"群主管理权转让"界面出来时
			case 1010:
			{
				if (resultCode == RESULT_OK) {
					// group数据更新
					GroupEntity retureGroupInfo = (GroupEntity)data.getSerializableExtra("__updatedGroupInfo__");
					// After a transfer the whole entity is replaced. refreshGroupInfo then re-runs
					// the owner check against the returned owner uid, so the owner and member
					// button sets can swap.
					if(retureGroupInfo != null) {
						this.groupEntity = retureGroupInfo;
						
						refreshGroupInfo();// 使新的群信息立即生效
					}
				}
				break;
			}
			default:
			{
				Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode);
			}
		}
	}
	
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		titleBarId = R.id.groupchat_groupinfo_title_bar;
		setContentView(R.layout.groupchat_groupinfo);

		// Views must be looked up before updateOwnerButtons and onDataReceived below, since both
		// write to them. Both also read groupEntity, which readIntentData fills.
		groupNameBtn = findViewById(R.id.groupchat_groupinfo_groupNameBtn);
		groupNameText = findViewById(R.id.groupchat_groupinfo_groupName_text);
		qrcodeBtn = findViewById(R.id.groupchat_groupinfo_qrcodeBtn);
		ownerBtn = findViewById(R.id.groupchat_groupinfo_ownerBtn);
		ownerNameText = findViewById(R.id.groupchat_groupinfo_ownerName_text);
		nickNameInGroupBtn = findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn);
		nickNameInGroupText = findViewById(R.id.groupchat_groupinfo_nickNameInGroup_text);
		msgNoPromptBtn = findViewById(R.id.groupchat_groupinfo_msgNoPromtBtn);
		msgNoPromptSwitch = findViewById(R.id.groupchat_groupinfo_msgNoPromt_switch);
		topBtn = findViewById(R.id.groupchat_groupinfo_topBtn);
		topSwitch = findViewById(R.id.groupchat_groupinfo_top_switch);
		showNickBtn = findViewById(R.id.groupchat_groupinfo_showNickBtn);
		showNickSwitch = findViewById(R.id.groupchat_groupinfo_showNick_switch);
		noticeLayout = findViewById(R.id.groupchat_groupinfo_notice_LL);
		noticeText = findViewById(R.id.groupchat_groupinfo_noticeView);
		membersBtn = findViewById(R.id.groupchat_groupinfo_membersBtn);
		membersCountText = findViewById(R.id.groupchat_groupinfo_members_count);
		inviteBtn = findViewById(R.id.groupchat_groupinfo_inviteBtn);
		ownerBtnsLayout = findViewById(R.id.groupchat_groupinfo_ownerBtns_ll);
		memberBtnsLayout = findViewById(R.id.groupchat_groupinfo_memberBtns_ll);
		inviteTransferBtn = findViewById(R.id.groupchat_groupinfo_invite_transferBtn);
		inviteDismissBtn = findViewById(R.id.groupchat_groupinfo_invite_dismissBtn);
		inviteExitGroupBtn = findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn);
		
		// 根据自己是否为群主显示对应的按钮
		this.updateOwnerButtons();
		
		setTitle("群聊信息");
		
		// 关闭自动加载
		setAutoLoad(false);
		
		// 用从Activity传递过来的参数中获取到的数据进行界面展示
		onDataReceived(this.groupEntity);
	}

	@Override
	protected void bindListeners()
	{
		// The local user is read once here and captured by the name, notice and dismiss handlers.
		// Those handlers keep this snapshot even if the stored user changes later.
		final RosterElementEntity currentUser = MyApplication.from(this).getImManager().getLocalUserInfo();

		ownerBtn.setOnClickListener(v->openOwnerProfile(v));
		qrcodeBtn.setOnClickListener(v->openQrCode(v));
		// The row button only flips the switch. The change listener on the switch does the
		// storing, so a tap on the row or on the switch goes through the same setter.
		msgNoPromptBtn.setOnClickListener(v->toggleMsgNoPrompt(v));
		msgNoPromptSwitch.setOnCheckedChangeListener((v,b)->setMsgNoPrompt(v, b));
		topBtn.setOnClickListener(v->toggleTop(v));
		topSwitch.setOnCheckedChangeListener((v,b)->setTop(v, b));
		showNickBtn.setOnClickListener(v->toggleShowNick(v));
		showNickSwitch.setOnCheckedChangeListener((v,b)->setShowNick(v, b));
		groupNameBtn.setOnClickListener(v->showGroupNameDialog(currentUser, v));
		nickNameInGroupBtn.setOnClickListener(v->showNickInGroupDialog(v));
		noticeLayout.setOnClickListener(v->showNoticeDialog(currentUser, v));
		membersBtn.setOnClickListener(v->openMemberList(v));
		inviteBtn.setOnClickListener(v->openInviteMembers(v));
		inviteExitGroupBtn.setOnClickListener(v->confirmExitGroup(v));
		inviteDismissBtn.setOnClickListener(v->confirmDismissGroup(currentUser, v));
		inviteTransferBtn.setOnClickListener(v->openTransferOwner(v));
	}
	
	/**
	 * 本界面不从服务端加载数据.
	 * 
	 * @param params 启动后台任务所需的参数
	 * @return 始终返回null
	 * @see DataFromServer
	 */
	@Override
	protected DataFromServer requestData(String... params)
	{
		return null;
	}
	
	/**
	 * 刷新页面所有UI控件的显示.
	 */
	private void refreshGroupInfo()
	{
		// Owner buttons are recomputed first because groupEntity may now name a different owner.
		// onDataReceived then redraws every text and switch from the same entity.
		this.updateOwnerButtons();
		
		//** 通知刷新界面上其它UI控件
		onDataReceived(this.groupEntity);
	}

	/**
	 * 将群信息显示到界面上.
	 * 
	 * @see #requestData(String...)
	 * @see DataFromServer
	 */
	@Override
	protected void onDataReceived(Object d)
	{
		// dto对象不能为空且存放的数据得是GroupEntity对象
		if(d!=null && d instanceof GroupEntity)
		{
			GroupEntity group = (GroupEntity)d;

			//** 将群信息设置到界面上以备显示
			groupNameText.setText(group.getG_name());
			ownerNameText.setText(group.getG_owner_name());
			nickNameInGroupText.setText(GroupCache.getDisplayNickname(this, group.getNickname_ingroup()));
			// The switch means "notifications on", which is the inverse of the stored muted flag.
			// setMsgNoPrompt inverts it back when writing.
			msgNoPromptSwitch.setChecked(!PreferencesToolkits.isGroupMuted(this, group.getG_id()));
			topSwitch.setChecked(MyApplication.from(this).getImManager().getAlarmsProvider().isAlwaysTop(AlarmCenter.TYPE_GROUP_CHAT, group.getG_id()));
			showNickSwitch.setChecked(PreferencesToolkits.isGroupShowNickname(this, group.getG_id()));
			// An empty notice is replaced on screen by a hint telling the owner they can tap to
			// set one. The stored value is left unchanged.
			String notice = StringUtils.isEmpty(group.getG_notice(), true)?"还没有设置公告，群主可点击进行设置！":group.getG_notice();
			noticeText.setText(notice);
			// The count is kept as a string, so "12" is displayed as "12人".
			membersCountText.setText(group.getG_member_count() + "人");
			// The same member-list entry is labelled for managing when the local user owns the
			// group, and for viewing otherwise.
			membersBtn.setText(isGroupOwner()?"管理群员":"查看群员");
		}
		// 否则，弹出提示窗，然后finish本Activity
		else
		{
			// Reached when the entity is null or of another type. The dialog is shown and finish
			// is called right after it, without waiting for the user.
			new AlertDialog.Builder(this)
				.setTitle(getStringRes(R.string.general_error))
				.setMessage(getStringRes(R.string.general_invalid_data))
				.setPositiveButton(getStringRes(R.string.general_ok), null).show();
			
			finish();
		}
	}
	
	/**
	 * 是否本群的群主：true表示是群主，否则不是群主哦.
	 * 
	 * @return 是群主返回true，否则返回false
	 */
	private boolean isGroupOwner()
	{
		// Ownership is decided only by comparing the group's owner uid with the local user through
		// GroupCache. Every owner-only path in this class therefore depends on that uid being
		// current in groupEntity.
		return GroupCache.isLocalUser(this.groupEntity.getG_owner_user_uid());
	}
	
	/**
	 * 根据自己是否为群主，显示或隐藏对应按钮.
	 */
	private void updateOwnerButtons()
	{
		// 自己是群主时：显示群主按钮
		if(isGroupOwner())
		{
			ownerBtnsLayout.setVisibility(View.VISIBLE);
			memberBtnsLayout.setVisibility(View.GONE);
		}
		// 自己不是群主时：显示群员按钮
		else
		{
			ownerBtnsLayout.setVisibility(View.GONE);
			memberBtnsLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void openOwnerProfile(View v) {
		UserProfileHelper.openUserProfile(getActivity(), this.groupEntity.getG_owner_user_uid(), null);
	}
	
	private void openQrCode (View v) {
		final Intent intent = ActivityIntents.createGroupQRCodeIntent(getActivity(), groupEntity.getG_id());
		startActivity(intent);
	}
	
	private void saveNickInGroup(EditText nicknameEdit,DialogInterface dialog, int which) {
		RosterElementEntity currentUser = MyApplication.from(this).getImManager().getLocalUserInfo();
		// Without a local user nothing is sent, and the dialog simply closes.
		if(currentUser != null)
		{
			// A null stored nickname counts as empty. An input that differs only by
			// surrounding spaces counts as unchanged. The user is fetched fresh here rather than
			// taken from the snapshot made at bind time.
			if(!(this.groupEntity.getNickname_ingroup() == null ? "" : this.groupEntity.getNickname_ingroup()).equals(nicknameEdit.getText().toString().trim()))
			{
				// 执行同步请求并刷新UI
				new GroupUpdateTask().execute(GroupUpdateTask.ACTION_UPDATE_GROUP_NICKNAME_INGROUP
						, nicknameEdit.getText().toString()
						, this.groupEntity.getG_id()
						, currentUser.getUser_uid());
			}
		}
	}
	private void showNickInGroupDialog(View v) {
		// The layout is inflated fresh on each open, so the field always starts from the stored
		// nickname rather than from earlier unsaved input.
		final View textEntryView = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_nickname_in_group
				, (ViewGroup) findViewById(R.id.groupchat_groupinfo_edit_nickname_in_group_LL));
		final EditText nicknameEdit = (EditText)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_nickname_in_groupView);
		// 显示群成员在本群时的昵称
		nicknameEdit.setText(this.groupEntity.getNickname_ingroup());

		new AlertDialog.Builder(GroupInfoActivity.this)
			.setTitle("\"我\"的群昵称").setView(textEntryView)
			.setPositiveButton(getStringRes(R.string.general_save), (dialog, which) -> {
				saveNickInGroup(nicknameEdit, dialog, which);
			})
			.setNegativeButton(getStringRes(R.string.general_cancel), null).show();
	}
	
	private void saveNotice(RosterElementEntity currentUser, EditText noticeEdit, DialogInterface dialog, int which) {
		if(currentUser != null)
		{
			// A null stored notice counts as empty. The trimmed text is compared, but
			// the untrimmed text is sent. The order here is notice, uid, group id, which is not
			// the nickname call's order (name, group id, uid). Each must match its own ChatApi
			// call.
			if(!(this.groupEntity.getG_notice() == null ? "" : this.groupEntity.getG_notice()).equals(noticeEdit.getText().toString().trim()))
			{
				// 执行同步请求并刷新UI
				new GroupUpdateTask().execute(GroupUpdateTask.ACTION_UPDATE_G_NOTICE
						, noticeEdit.getText().toString()
						, currentUser.getUser_uid()
						, this.groupEntity.getG_id());
			}
		}
	}
	
	private void showNoticeDialog(RosterElementEntity currentUser, View v) {
		// Owners get an editable dialog with a save button. Other members may only view an
		// existing notice; when there is none, they get a warning toast instead of the dialog.
		boolean isOwner = GroupCache.isLocalUser(groupEntity.getG_owner_user_uid());
		if (!isOwner) {
			if (StringUtils.isEmpty(groupEntity.getG_notice())) {
				WidgetUtils.showToast(this, "只有群主可以编辑群公告!", WidgetUtils.ToastType.WARN);
				return;
			}
		}
		
		final View textEntryView = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_notice
				, (ViewGroup) findViewById(R.id.groupchat_groupinfo_edit_notice_LL));
		ViewGroup updateUserInfoLayout = (ViewGroup)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL);
		ImageView avatarView = (ImageView)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditAvatarView);
		TextView nameView = (TextView)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditNameView);
		TextView timeView = (TextView)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditTimeView);
		final EditText noticeEdit = (EditText)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_noticeView);
		
		// The last-editor row is hidden when no updater uid is stored. Otherwise the avatar uses
		// the roster file name when the updater is in the friends list, and a null file name when
		// not.
		if (StringUtils.isEmpty(groupEntity.getG_notice_updateuid())) {
			updateUserInfoLayout.setVisibility(View.GONE);
		} else {
			RosterElementEntity re = MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(groupEntity.getG_notice_updateuid());
			UserAvatarLoader.loadImageForContext(this, groupEntity.getG_notice_updateuid(), re == null ? null : re.getUserAvatarFileName(), avatarView, 25, R.drawable.default_avatar_yuan_50_3x, false, false);
			nameView.setText(groupEntity.getG_notice_updatenick());
			timeView.setText(groupEntity.getG_notice_updatetime());
		}
		// Disabling the field stops non-owners from typing. The missing save button below stops
		// them from submitting.
		noticeEdit.setEnabled(isOwner);
		noticeEdit.setText(groupEntity.getG_notice());
		
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("群公告").setView(textEntryView);
		if (isOwner) {
			builder.setPositiveButton(getStringRes(R.string.general_save)
					, (dialog, which) -> {
						saveNotice(currentUser, noticeEdit, dialog, which);
					});
		} else {
			builder.setPositiveButton(null, null);
		}
		builder.setNegativeButton(getStringRes(R.string.general_cancel), null).show();
	}

	/**
	 * "群成员管理“点击后的处理.
	 * 
	 * @param v
	 */
	private void openMemberList(View v)
	{
		// Each of the three member-screen entries passes its own first number (1 here, 2 for
		// inviting, 3 for transfer) and its own request code. The request code is how
		// onActivityResult tells the returns apart.
		Intent i = ActivityIntents.createGroupMemberActivityIntent(getActivity()
				, 1
				, this.groupEntity.getG_id()
				, isGroupOwner()
				, null);
		ActivityCompat.startActivityForResult(getActivity(), i, 1008, null);
	}

	/**
	 * 邀请群成员点击后的处理.
	 * 
	 * @param v
	 */
	private void openInviteMembers(View v)
	{
		Intent i = ActivityIntents.createGroupMemberActivityIntent(getActivity()
				, 2
				, this.groupEntity.getG_id()
				, isGroupOwner()
				, null);
		ActivityCompat.startActivityForResult(getActivity(), i, 1009, null);
	}

	/**
	 * 确认退出群聊后的处理.
	 * 
	 * @param dialog
	 * @param which
	 */
	private void exitGroup(DialogInterface dialog, int which)
	{
		// Owners are stopped here and again in doInBackground, where an owner quit returns a
		// failed result instead of calling the server.
		if(!isGroupOwner())
		{
			// 退出本群
			new GroupUpdateTask().execute(GroupUpdateTask.ACTION_QUIT_GROUP);
		}
		// 不允许群主退群
		else
		{
			WidgetUtils.showToast(GroupInfoActivity.this, "您是本群群主，请使用\"解散本群\"!", WidgetUtils.ToastType.WARN);
		}
	}
	
	/**
	 * “退出群聊”按钮监听器
	 * 
	 * @param v
	 */
	private void confirmExitGroup(View v)
	{
		// 提示用户确认
		new AlertDialog.Builder(GroupInfoActivity.this)
			.setTitle(getStringRes(R.string.general_prompt))
			.setMessage("一旦退群，与此群有关的聊天记录都会被删除，确认退群吗？")
			.setPositiveButton(getStringRes(R.string.general_ok), (dialog, which) -> {
				exitGroup(dialog, which);
			})
			.setNegativeButton(getStringRes(R.string.general_cancel), null).show();
	}
	
	/**
	 * 确认解散群聊后的处理.
	 * 
	 * @param dialog
	 * @param which
	 */
	private void dismissGroup(RosterElementEntity currentUser, DialogInterface dialog, int which)
	{
		// 删除本地和服务端
		new GroupUpdateTask().execute(GroupUpdateTask.ACTION_DISBAND_GROUP
				, currentUser.getUser_uid()
				, GroupCache.getDisplayNickname(GroupInfoActivity.this, groupEntity.getNickname_ingroup())
				, this.groupEntity.getG_id());
	}
	
	/**
	 * “解散群聊”按钮监听器
	 * 
	 * @param v
	 */
	private void confirmDismissGroup(RosterElementEntity currentUser, View v)
	{
		// Non-owners stop here with a toast. With no local user the confirmation is never shown,
		// so dismissGroup is only reached with a user to read the uid from.
		boolean isOwner = isGroupOwner();
		if(!isOwner)
		{
			WidgetUtils.showToast(GroupInfoActivity.this, "只有群主才能解散群!", WidgetUtils.ToastType.WARN);
			return ;
		}

		// 提示用户确认
		if(currentUser != null) {
			new AlertDialog.Builder(GroupInfoActivity.this)
				.setTitle(getStringRes(R.string.general_prompt))
				.setMessage("一旦解散群，所有与此群有关的记录都会被删除，确认解散吗？")
				.setPositiveButton(getStringRes(R.string.general_ok), (dialog, which) -> {
					dismissGroup(currentUser, dialog, which);
				})
				.setNegativeButton(getStringRes(R.string.general_cancel), null).show();
		}
	}
	
	/**
	 * 群消息免打扰设置.
	 * @param v
	 */
	private void toggleMsgNoPrompt(View v)
	{
		this.msgNoPromptSwitch.setChecked(!this.msgNoPromptSwitch.isChecked());
	}
	
	/**
	 * 群主管理权转让.
	 * @param v
	 */
	private void openTransferOwner(View v)
	{
		Intent i = ActivityIntents.createGroupMemberActivityIntent(GroupInfoActivity.this
				, 3
				, this.groupEntity.getG_id()
				, isGroupOwner()
				, null);
		ActivityCompat.startActivityForResult(getActivity(), i, 1010, null);
	}
	
	private void setMsgNoPrompt(CompoundButton buttonView, boolean isChecked)
	{
		// Checked means notifications on, so the muted flag written is its inverse: switching on
		// stores false.
		PreferencesToolkits.setGroupMuted(this, !isChecked, groupEntity.getG_id());
	}

	private void toggleTop(View v) {
		this.topSwitch.setChecked(!this.topSwitch.isChecked());
	}
	private void setTop(CompoundButton buttonView, boolean isChecked) {
		// Pins or unpins this group's chat entry at once. The group name is passed along with its
		// id.
		AlarmCenter.setAlwaysTopNow(getActivity(), isChecked, 9, groupEntity.getG_id(), groupEntity.getG_name());
	}
	
	private void toggleShowNick(View v) {
		this.showNickSwitch.setChecked(!this.showNickSwitch.isChecked());
	}
	private void setShowNick(CompoundButton buttonView, boolean isChecked) {
		PreferencesToolkits.setGroupShowNickname(this, isChecked, groupEntity.getG_id());
	}
	
	private void saveGroupName(EditText groupNameEdit, RosterElementEntity currentUser, DialogInterface dialog, int which) {
		// An empty or blank name shows a toast. Otherwise the name is submitted only if its trimmed form
		// differs from the current name, and the untrimmed text is sent as args[1].
		if (!StringUtils.isEmpty(groupNameEdit.getText().toString(), true))
		{
			// 群名称有改动时才提交
			if(!groupEntity.getG_name().equals(groupNameEdit.getText().toString().trim()))
			{
				// 执行同步请求并刷新UI
				new GroupUpdateTask().execute(GroupUpdateTask.ACTION_UPDATE_GROUP_NAME
						, groupNameEdit.getText().toString()
						, groupEntity.getG_id()
						, currentUser.getUser_uid()
						, GroupCache.getGroupNickname(GroupInfoActivity.this, groupEntity.getG_id()));
			}
		}
		else
		{
			Toast.makeText(GroupInfoActivity.this, "群名称不能为空!"
					, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 显示修改群名称的对话框.
	 */
	private void showGroupNameDialog(RosterElementEntity currentUser, View v)
	{
		// Non-owners get a warning toast and no dialog.
		if (!GroupCache.isLocalUser(groupEntity.getG_owner_user_uid())) {
			WidgetUtils.showToast(this, "只有群主可以修改群名称!", WidgetUtils.ToastType.WARN);
			return;
		}
		
		final View textEntryView = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_gname
				, (ViewGroup) findViewById(R.id.groupchat_groupinfo_edit_gname_LL));
		final EditText groupNameEdit = (EditText)textEntryView.findViewById(R.id.groupchat_groupinfo_edit_gnameView);
		// 显示群名称
		groupNameEdit.setText(groupEntity.getG_name());

		new AlertDialog.Builder(GroupInfoActivity.this)
			.setTitle("群聊名称").setView(textEntryView)
			.setPositiveButton(getStringRes(R.string.general_save), 
					(dialog, which) -> {
						saveGroupName(groupNameEdit, currentUser, dialog, which);
					})
			.setNegativeButton(getStringRes(R.string.general_cancel), null).show();
	}

	/**
	 * 修改群信息、退群及解散群的后台任务.
	 */
	protected class GroupUpdateTask extends FileCopyTask<Object, Integer, DataFromServer>
	{
		// ** 修改群名称时 */
		protected final static int ACTION_UPDATE_GROUP_NAME = 0;
		// ** 修改自己在本群的昵称时 */
		protected final static int ACTION_UPDATE_GROUP_NICKNAME_INGROUP = 1;
		// ** 修改群公告时 */
		protected final static int ACTION_UPDATE_G_NOTICE = 2;
		// ** 退出群 */
		protected final static int ACTION_QUIT_GROUP = 3;
		// ** 解散群 */
		protected final static int ACTION_DISBAND_GROUP = 4;

		/**
		 * action and args are set at the start of doInBackground and read later by
		 * onPostExecuteImpl, so every call site creates a new task. args[0] is the action and the
		 * rest are positional. Rename: name, group id, uid, group nickname. Own nickname:
		 * nickname, group id, uid. Notice: notice, uid, group id. Disband: uid, display nickname,
		 * group id. Quit: nothing more.
		 */
		private int action = 0;
		private Object[] args = null;
		/**
		 * Read when the task is constructed. It is used to record the notice editor and when
		 * quitting.
		 */
		private RosterElementEntity currentUser = null;

		public GroupUpdateTask()
		{
			// 显示“提交中”的进度提示
			super(GroupInfoActivity.this, GroupInfoActivity.this.getStringRes(R.string.general_submitting));

			currentUser = MyApplication.from(GroupInfoActivity.this).getImManager().getLocalUserInfo();
		}

		private void finishActivity() {
			GroupInfoActivity.this.finish();
		}

		private void onNoticeSendFinished(Observable observerable, Object data) {
			// Runs when the notice message has been sent. It closes this screen after the owner
			// chose to notify the members.
			finishActivity();
		}

		private void sendNoticeToMembers(String notice, DialogInterface dialog, int which) {
			//** 通过一条自动发出的"@所有人"消息让群成员都能收到群公告 */
			String atAndGroupNoticeText = "@所有人\n【群公告】"+StringUtils.truncate(notice, 450);
			// The notice is cut by StringUtils.truncate with a limit of 450 and placed after an
			// @-all prefix and a notice header. Members receive it as an ordinary group text
			// message.
			ChatMessageSender.sendTextMessage(GroupInfoActivity.this, groupEntity.getG_id(), atAndGroupNoticeText, GroupUpdateTask.this::onNoticeSendFinished);
		}
		
		/**
		 * 同步请求回调时的处理.
		 * 
		 * @param dwres
		 */
		@Override
		protected void onPostExecuteImpl(Object dwres)
		{
			// The result arrives as a string code. "1" is success. For notice edits and
			// disbanding, "2" gets a message saying the user is no longer the owner. Any other
			// value is a generic failure.
			String result = (String)dwres;

			String showMsg = null;
			boolean isSuccess = "1".equals(result);
			if(isSuccess)
			{
				showMsg = getStringRes(R.string.user_info_update_success);
				
				if(action == ACTION_UPDATE_GROUP_NAME)
				{
					// args[1] is the untrimmed text that was sent, so the stored name matches what
					// the server received.
					groupEntity.setG_name((String)args[1]);// 群名称
					
					// 群名称修改成功后，本地数据库中也要更新一下
					GroupMessageHelper.updateGroupName(GroupInfoActivity.this, groupEntity.getG_id(), groupEntity.getG_name());
				}
				else if(action == GroupUpdateTask.ACTION_UPDATE_GROUP_NICKNAME_INGROUP)
				{
					// 更新客户端中存的相应数据
					groupEntity.setNickname_ingroup((String)args[1]);
				}
				else if(action == GroupUpdateTask.ACTION_UPDATE_G_NOTICE)
				{
					groupEntity.setG_notice((String)args[1]);
					// The last-editor fields are filled locally from the local user and the device
					// clock, to the minute, instead of being re-read from the server. That way the
					// notice dialog shows them at once.
					groupEntity.setG_notice_updateuid(currentUser.getUser_uid());
					groupEntity.setG_notice_updatenick(GroupCache.getGroupNickname(context, groupEntity.getG_id()));
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date currentTime = new Date(System.currentTimeMillis());
					String dateString = formatter.format(currentTime);
					groupEntity.setG_notice_updatetime(dateString);
				}
				else if(action == ACTION_DISBAND_GROUP || action == ACTION_QUIT_GROUP)
				{
					// Quit and disband remove the group's alarm entry and the group itself from
					// the providers, both looked up by group id.
					AppImManager app = MyApplication.from(GroupInfoActivity.this).getImManager();
					app.getAlarmsProvider().removeAlarm(GroupInfoActivity.this, app.getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, groupEntity.getG_id()), true);
					app.getGroupsProvider().removeAtChecked(app.getGroupsProvider().indexOfGroup(groupEntity.getG_id()), true);
				}
				
				// ** 把最新的群信息数据存到本地缓存去
				MyApplication.from(GroupInfoActivity.this).getImManager().getGroupsProvider().updateGroup(groupEntity);
				
				// 刷新群信息界面上的显示
				refreshGroupInfo();
				
				// Disband and quit set a result code for the caller (2001 or 2002) and finish.
				// Their own toast text replaces the generic success text.
				if(action == GroupUpdateTask.ACTION_DISBAND_GROUP)
				{
					// 把结果传回给上一个activity
					GroupInfoActivity.this.setResult(2001);
					// 关闭本界面
					finishActivity();

					showMsg = "此群已被您成功解散！";
				}
				else if(action == GroupUpdateTask.ACTION_QUIT_GROUP)
				{
					// 把结果传回给上一个activity
					GroupInfoActivity.this.setResult(2002);
					// 关闭本界面
					finishActivity();

					showMsg = "您已退出此群！";
				}
				else if(action == GroupUpdateTask.ACTION_UPDATE_G_NOTICE)
				{
					// A non-blank new notice brings up a question instead of a toast, and choosing
					// notify sends it to the group. A cleared notice only shows the success toast.
					String notice = (String)args[1];
					if(!StringUtils.isEmpty(notice, true))
					{	
						new AlertDialog.Builder(GroupInfoActivity.this)
							.setTitle("通知确认").setMessage("该公告已修改成功，是否通知全部群成员？")
							.setPositiveButton("通知", (dialog, which) -> {
								sendNoticeToMembers(notice, dialog, which);
							})
							.setNegativeButton(getStringRes(R.string.general_no), null).show();
						showMsg = null;
					}
				}
			}
			else
			{
				showMsg = getStringRes(R.string.general_faild);
				
				if(action == GroupUpdateTask.ACTION_UPDATE_G_NOTICE)
				{
					if("2".equals(result))
					{
						showMsg = "您已不是群主，本次修改失败！";
					}
				}
				else if(action == ACTION_DISBAND_GROUP)
				{
					if("2".equals(result))
					{
						showMsg = "您已不是群主，本次解散群失败！";
					}
				}
			}
			
			// showMsg is null only after the notify question has been shown, so exactly one toast
			// or one dialog appears per result.
			if (showMsg != null)
				WidgetUtils.showToast(GroupInfoActivity.this, showMsg, isSuccess?WidgetUtils.ToastType.OK:WidgetUtils.ToastType.WARN);
		}

		@Override
		protected DataFromServer doInBackground(Object... args)
		{
			// 保存下参数引用为了给 onPostExecute()相应使用参数
			this.args = args;

			// args[0] must be one of the ACTION constants passed as an Integer, and the cast
			// unboxes it.
			action = (int)args[0];

			// 修改群名称时
			if(action == GroupUpdateTask.ACTION_UPDATE_GROUP_NAME)
			{
				return ChatApi.updateGroupName( (String)args[1],(String)args[2],(String)args[3],(String)args[4]);
			}
			// 修改自己在本群的昵称时
			else if(action == GroupUpdateTask.ACTION_UPDATE_GROUP_NICKNAME_INGROUP)
			{
				return ChatApi.updateNicknameInGroup( (String)args[1],(String)args[2],(String)args[3]);
			}
			// 修改群公告
			else if (action == GroupUpdateTask.ACTION_UPDATE_G_NOTICE) {
				return ChatApi.updateGroupNotice((String)args[1],(String)args[2],(String)args[3]);
			}
			// 退出群（群主不可退群）
			else if (action == GroupUpdateTask.ACTION_QUIT_GROUP)
			{
				// Quitting is sent as a removal of one member: a single row of group id, own uid
				// and own group nickname. The same uid and nickname are also sent as the operator.
				if (!isGroupOwner() && currentUser != null)
				{
					ArrayList<ArrayList> handled = new ArrayList<>();
					ArrayList<String> handledMembers = new ArrayList<>();
					handledMembers.add(groupEntity.getG_id());
					handledMembers.add(currentUser.getUser_uid());
					handledMembers.add(GroupCache.getGroupNickname(context, groupEntity.getG_id()));
					
					handled.add(handledMembers);
					return ChatApi.submitRemoveMembers(currentUser.getUser_uid(), GroupCache.getGroupNickname(context, groupEntity.getG_id()), groupEntity.getG_id(), handled);
				}
			}
			// 解散群
			else if(action == ACTION_DISBAND_GROUP)
			{
				// 仅在是群主的情况下才允许这样做
				if(isGroupOwner())
				{
					// Ownership is checked again at run time. A non-owner falls through to the
					// failed result below.
					return ChatApi.dismissGroup( (String)args[1],(String)args[2],(String)args[3]);
				}
			}

			// 什么都不用做（实质是返回了“错误”的dto）
			DataFromServer dwres = new DataFromServer();
			// Reached when an owner tries to quit, when a quit has no local user, when a non-owner
			// tries to disband, or for an unknown action. None of these cases contacts the server.
			dwres.setSuccess(false);
			return dwres;
		}
	}
}
