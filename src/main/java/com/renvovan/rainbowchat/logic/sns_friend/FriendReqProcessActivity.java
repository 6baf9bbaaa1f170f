/*
 * Shows one incoming friend request and lets the user agree to it, refuse it, or open the
 * requester's profile. readIntentData takes the requester's roster entity from the intent.
 * setupViews shows it through onDataReceived and loads the avatar. Agree and refuse each run a
 * background task that builds the same request body with buildProcessRequest and sends it through
 * a different ChatMessageSender method. On error code 0 the task returns the requester uid in the
 * result intent and closes the screen, which lets the calling list remove the handled request.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.UserAvatarLoader;
import app.chat.ChatMessageSender;
import profile.UserProfileHelper;
import text.StringUtils;
import app.util.BackgroundTask;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.text.MessageFormat;

/**
 * 好友请求处理界面。
 */
public class FriendReqProcessActivity extends DataLoadableActivity
{
	private static String logTag = "FriendReqProcessActivity";
	
	/** 用户nickname展现组件 */
	private TextView nicknameView = null;

	/** 用户uid和用户邮箱展现组件 */
	private TextView uidAndMailView = null;

	/**
	 * Shows the requester's ex1 text, which the request list also uses as the request message. It
	 * is left untouched when ex1 is null or empty.
	 */
	private TextView bzView = null;

	/** 用户头像展现组件 */
	private ImageView faceView = null;

	/** 同意好友请求 */
	private Button agreeButton = null;
	/** 拒绝好友请求 */
	private Button rejectButton = null;
	private LinearLayout personInfoLayout = null;

	/** 当前好友请求发起者的信息实体对象 */
	private RosterElementEntity friendInfo = null;
	
	/**
	 * Agree path: sends the body with sendProcessFriendResponse on the background thread. An error
	 * code of 0 means the send succeeded.
	 */
	private class SendFriendRequestTask extends BackgroundTask<Object , Integer , Integer>
	{
		@Override
		protected Integer doInBackground2(Object... paramArrayOfParams)
		{
			CMDBody4ProcessFriendRequest body = buildProcessRequest();
			return ChatMessageSender.sendProcessFriendResponse(FriendReqProcessActivity.this, body);
		}
		
		@Override
		protected void onPostExecute2(Integer errorCode)
		{
			// On success the uid is returned to the caller before finishing. On failure only a
			// warning toast is shown and the screen stays open for a retry.
			if(errorCode.intValue() == 0)
			{
				// 通知调用者该请求已处理
				setResultWithFriendUid();
				// 关闭本页面
				FriendReqProcessActivity.this.finish();
			}
			else
			{
				WidgetUtils.showToast(FriendReqProcessActivity.this
					, getStringRes(R.string.sns_friend_request_process_form_send_request_failure_tip)
					, WidgetUtils.ToastType.WARN);
			}
		}
	}

	/**
	 * 构造处理好友请求用的协议包内容.
	 */
	private CMDBody4ProcessFriendRequest buildProcessRequest()
	{
		// Called from both tasks' background steps. The body fields are identical for agree and
		// refuse; the two actions differ only in the sender method each task calls.
		RosterElementEntity localUserInfo = MyApplication.from(this).getImManager().getLocalUserInfo();

		CMDBody4ProcessFriendRequest body = new CMDBody4ProcessFriendRequest();
		body.setLocalUserUid(localUserInfo.getUser_uid());
		body.setSrcUserUid(FriendReqProcessActivity.this.friendInfo.getUser_uid());
		body.setLocalUserNickName(localUserInfo.getNickname());

		return body;
	}

	private void onAgreeClicked(View paramView)
	{
		RosterElementEntity localUserInfo = MyApplication.from(this).getImManager().getLocalUserInfo();
		// The friend limit comes from the local user's max-friend value, and 1 is used when there
		// is no local user.
		int maxFriend = StringUtils.toInt(localUserInfo == null ? "1" : localUserInfo.getMaxFriend(), 1);

		// 用户已是好友时给出提示
		if (MyApplication.from(this).getImManager().getFriendsListProvider().isUserInRoster(friendInfo.getUser_uid()))
			WidgetUtils.showToastLong(this, MessageFormat.format(getStringRes(R.string.sns_friend_request_process_form_tip), friendInfo.getNickname()), WidgetUtils.ToastType.INFO);
		else if (MyApplication.from(this).getImManager().getFriendsListProvider().getFriendCount() >= maxFriend)
		{
			// Reached only for a requester not yet in the roster. For example, with maxFriend 1
			// and one friend already, 1 >= 1 shows this dialog and returns before any request is
			// sent. For an existing friend, the toast above does not return, so the agree task
			// still starts.
			new AlertDialog.Builder(this).setTitle(MessageFormat
					.format(getStringRes(R.string.sns_friend_request_process_form_only_one_friend_tip), maxFriend))
					.setMessage(MessageFormat.format(getStringRes(R.string.sns_friend_request_process_form_only_one_friend_message), maxFriend))
					.setPositiveButton(R.string.general_ok, null)
				.show();
			return;
		}
		
		// 发送好友响应信息！
		(new SendFriendRequestTask()).execute2();
	}
	
	/**
	 * The already-a-friend toast is informational only: the refuse task starts either way.
	 */
	private void onRejectClicked(View paramView)
	{
		// 用户已是好友时给出提示
		if (MyApplication.from(this).getImManager().getFriendsListProvider()
				.isUserInRoster(friendInfo.getUser_uid()))
		{
			WidgetUtils.showToastLong(this, MessageFormat.format(getStringRes(
							R.string.sns_friend_request_process_form_tip),
					friendInfo.getNickname()), WidgetUtils.ToastType.INFO);
		}

		(new RefuseFriendRequestTask()).execute2();
	}

	/**
	 * Opens the requester's profile by uid and passes null as the third argument.
	 */
	private void onPersonInfoClicked(View v)
	{
		UserProfileHelper.openUserProfile(getActivity(), friendInfo.getUser_uid(),null);
	}
	
	/**
	 * Refuse path: sends the body with sendProcessFriendRequest. Result 0 shows a toast with the
	 * requester's nickname and uid, returns the uid and finishes; any other code shows a warning
	 * with the same values.
	 */
	class RefuseFriendRequestTask extends BackgroundTask<Object , Integer , Integer>
	{
		@Override
		protected Integer doInBackground2(Object... paramArrayOfParams)
		{
			CMDBody4ProcessFriendRequest body = buildProcessRequest();
			return ChatMessageSender.sendProcessFriendRequest(FriendReqProcessActivity.this, body);
		}
		
		@Override
		protected void onPostExecute2(Integer v)
		{
			if(v == 0)
			{
				WidgetUtils.showToast(FriendReqProcessActivity.this
					, MessageFormat.format(getStringRes(R.string.sns_friend_request_process_form_refuse_friend_request)
						, friendInfo.getNickname(), friendInfo.getUser_uid())
					, WidgetUtils.ToastType.OK);
				
				setResultWithFriendUid();
				finish();
			}
			else
			{
				WidgetUtils.showToast(FriendReqProcessActivity.this
					, MessageFormat.format(getStringRes(R.string.sns_friend_request_process_form_refuse_friend_request_failure)
						, friendInfo.getNickname(), friendInfo.getUser_uid())
					, WidgetUtils.ToastType.WARN);
			}
		}
	}
	
	/**
	 * The extra key is the one FriendsReqListActivity reads in onActivityResult to remove the
	 * handled request from its list.
	 */
	private void setResultWithFriendUid()
	{
		Intent data = new Intent();
		data.putExtra("__friendInfoForInit__", this.friendInfo.getUser_uid());
		setResult(Activity.RESULT_OK, data);
	}

	/**
	 * The first parsed argument is the requester entity. setupViews and every handler use it
	 * without a null check, so callers must always pass one.
	 */
	@Override
	protected void readIntentData()
	{
		// 取出初始化参数
		this.friendInfo = (RosterElementEntity) ActivityIntents.parseFriendEntityArgs(getIntent()).get(0);
	}

	@Override
	protected void bindListeners()
	{
		// 本页面相关事件的绑定初始化
		this.agreeButton.setOnClickListener(paramView -> FriendReqProcessActivity.this.onAgreeClicked(paramView));
		this.rejectButton.setOnClickListener(paramView -> FriendReqProcessActivity.this.onRejectClicked(paramView));
		this.personInfoLayout.setOnClickListener(paramView -> FriendReqProcessActivity.this.onPersonInfoClicked(paramView));
	}

	/**
	 * The entity is shown through onDataReceived first, then its uid and avatar file name drive
	 * the avatar load into faceView.
	 */
	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		// 指定本activity的titleBar（换成自已单独的标题栏）
		titleBarId = R.id.sns_friend_request_process_form_titleBar;

		setContentView(R.layout.sns_friend_request_process_form);

		// 初始化各界面组件
		this.nicknameView = findViewById(R.id.sns_friend_request_process_form_nicknameView);
		this.uidAndMailView = findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
		this.bzView = findViewById(R.id.sns_friend_request_process_form_bzView);
		this.agreeButton = findViewById(R.id.sns_friend_request_process_form_agreeBtn);
		this.rejectButton = findViewById(R.id.sns_friend_request_process_form_rejectBtn);
		this.faceView = findViewById(R.id.sns_friend_request_process_form_faceView);
		this.personInfoLayout = findViewById(R.id.sns_friend_request_person_info_LL);

    	setTitle(R.string.sns_friend_request_process_form_title);
		
		// 不自动从服务端加载数据
		setAutoLoad(false);
		
		/* 此种情况下把准备好的数据展现上界面即可 */
        // 要展现到界面上的数据已准备好，直接在此显示在界面上即可
		onDataReceived(this.friendInfo);
		
		UserAvatarLoader.loadImageForContext(this
				, this.friendInfo.getUser_uid()
				, this.friendInfo.getUserAvatarFileName()
				, this.faceView
				, 30
				, R.drawable.default_avatar_yuan_60_3x
				, true
				, true);
	}
	
	@Override
	protected DataFromServer requestData(String... params)
	{
		// 本页界面任务我们更新本页数据来自之前获用户/好友/群聊资料用不到的传来的临时值，本处直接返回null即可
		return null;
	}

	@Override
	protected void onDataReceived(Object dateToView)
	{
		if(dateToView != null && dateToView instanceof RosterElementEntity)
		{
			RosterElementEntity s = (RosterElementEntity)dateToView;

			// 界面中显示用户昵称和uid
			this.nicknameView.setText(s.getNickname());
			// Only the uid is written into the view named for uid and mail.
			this.uidAndMailView.setText(s.getUser_uid());
			// This reads friendInfo, which is the same object passed in from setupViews.
			// A null ex1 is skipped before String.valueOf, so the text "null" is never shown.
			if (this.friendInfo.getEx1() != null && !StringUtils.isEmpty(String.valueOf(this.friendInfo.getEx1()))) {
				this.bzView.setText(String.valueOf(this.friendInfo.getEx1()));
			}
		}
		// 显示错误以方便排错
		else
		{
			Log.w(logTag , "dateToView=" + dateToView);
			WidgetUtils.showToast(this, "dateToView=" + dateToView, WidgetUtils.ToastType.WARN);
		}
	}
}
