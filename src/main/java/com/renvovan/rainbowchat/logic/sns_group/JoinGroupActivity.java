/*
 * Lets the user join a group from scanned code data of the form groupId_sharerUid. readIntentData
 * splits that data. setupViews validates it and, through setupJoinView, styles the join button by
 * whether the group is already in the local group cache, works out who shared the code, and
 * subscribes to three JoinGroupViewModel streams: group info, sharer info and the join result. The
 * join button either opens the chat of a group already joined or submits a join request.
 * processJoinResult applies the reply to the local group cache before opening the chat.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import app.alarm.UserAvatarLoader;
import app.chat3.GroupMessageHelper;
import app.net.ChatApi;
import app.util.AppInfoUtils;
import text.StringUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.DataLoadableActivity2;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.sns_group.viewmodel.JoinGroupViewModel;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.util.ArrayList;

/**
 * 加群聊天界面。
 *
 */
public class JoinGroupActivity
		extends DataLoadableActivity2
{
	private static final String TAG2 = "JoinGroupActivity";

	/** 群ID */
	private String groupId = null;
	/**
	 * Uid of the user who shared the code, taken from the part after the last underscore.
	 */
	private String sharedByUid = null;
	/**
	 * Set by onMessage from the loaded group info. processJoinResult treats a join as successful
	 * only when this is non-null.
	 */
	private GroupEntity groupEntity = null;
	/**
	 * Filled from the current user, the friend list or the server. Until then, the join request
	 * sends the raw uid in place of a nickname.
	 */
	private RosterElementEntity sharedByUser = null;

	/** 群头像控件 */
	private ImageView groupImageView = null;
	/** 群名控件 */
	private TextView nameView = null;
	/** 群成员数控件 */
	private TextView descView = null;
	/** 加群按钮控件 */
	private Button joinButton = null;

	private JoinGroupViewModel viewModel;

	/**
	 * 将群信息的加载结果交给handleResult处理。
	 *
	 */
	private static void dispatchLoadedData(JoinGroupActivity activity, DataFromServer value) {
		// Forwards the group-info LiveData value to the base class's handleResult.
		activity.handleResult(value);
	}

	@Override
	protected void readIntentData() {
		ArrayList<String> _param = ActivityIntents.parseJoinGroupArgs(getIntent());
		String qrCodeData = _param.get(0);

		// {gid}_{分享这人的uid}格式解析
		if(qrCodeData != null) {
			try {
				// The split uses the last underscore, so a group id may itself contain
				// underscores: "a_b_u9" gives groupId "a_b" and sharedByUid "u9". With no
				// underscore, lastIndexOf returns -1 and substring throws. The exception is only
				// logged, both fields stay null, and setupViews then reports an invalid code.
				this.groupId = qrCodeData.substring(0, qrCodeData.lastIndexOf("_"));
				this.sharedByUid = qrCodeData.substring(qrCodeData.lastIndexOf("_") + 1);
				Log.v(TAG2, "initDataFromIntent中：gid="+this.groupId+", sharedByUid="+sharedByUid);
			} catch (Exception e) {
				Log.w(TAG2, e);
			}
		}
	}

	@Override
	protected void bindListeners() {
		this.joinButton.setOnClickListener(v -> onJoinButtonClicked(v));
	}

	@Override
	protected void initCustomViews() {
		// The view model created here is used by setupJoinView, by showLoadingIf and by the join
		// click handler.
		viewModel = new ViewModelProvider(this).get(JoinGroupViewModel.class);
	}

	/**
	 * 点击“加入本群”按钮的处理。
	 *
	 * @param v
	 */
	private void onJoinButtonClicked(View v) {
		// 试图从内存缓存中查询本群是否已经存在
		GroupEntity oldGe = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupInfoByGid(groupId);
		// 已经成功加入了此群？
		if(oldGe != null) {
			// 进入群聊天界面
			startActivity(ActivityIntents.newGroupChattingIntent(getActivity(), oldGe.getG_id(), oldGe.getG_name()));
			// 关闭本界面
			finish();
		}
		// 还暂没有加入此群？
		else
		{
			// The progress indicator stays up until processJoinResult dismisses it. The sharer's
			// nickname is sent when it is known, and the raw uid otherwise, for example while a
			// stranger's info request has not yet returned.
			showProgress(getStringRes(R.string.join_group_activity_join_loading));
			// 提交加群请求并异步等待结果
			viewModel.submitJoinGroup(groupId, sharedByUser==null?sharedByUid:sharedByUser.getNickname(), sharedByUid);
		}
	}

	/**
	 * 处理服务端返回的加群结果。
	 *
	 * @param value
	 */
	private void processJoinResult(DataFromServer value) {
		// Dismissed first, so the indicator closes on every reply, including a null one.
		dismissProgress();

		if(value != null) {
			if(isResultValid(value)) {
				// Only a return value of "1" counts as joined. Success also needs groupEntity from
				// the earlier group-info load, because it supplies the cached entry, name and
				// member count for the notice and the chat screen.
				System.out.println("--成功");
				// 取得结果数据
				boolean joinSucess = "1".equals((String)value.getReturnValue());
				// 后台服务器返回结果处理正常
				if(joinSucess && groupEntity != null) {
					// 更新内存缓存（加入群列表中去）
					MyApplication.getInstance().getImManager().getGroupsProvider().addGroup(groupEntity);

					// 群成员数量+1
					GroupMemberActivity.adjustGroupMemberCount(getActivity(), this.groupId, 1);
					// 发出扫码加群的通知
					GroupMessageHelper.notifyJoinedByQrCode(getActivity(),
							sharedByUser == null?null:sharedByUser.getNickname(),
							groupId, groupEntity.getG_name(), StringUtils.toInt(groupEntity.getG_member_count()));

					// 加群成功
					MyApplication.getInstance().getImManager().getGroupsProvider().updateGroup(groupEntity);
					// Toast显示加群成功
					WidgetUtils.showToast(this, this.getStringRes(R.string.join_group_activity_join_sucess), WidgetUtils.ToastType.OK);

					// 进入群聊界面并关闭本界面
					startActivity(ActivityIntents.newGroupChattingIntent(getActivity(), groupId, groupEntity.getG_name()));
					// Closes this screen so that going back from the chat skips the join page.
					finish();
				} else {
					// Either the server did not return "1" or the group info never loaded. The
					// user stays on this screen and can press the button again.
					Log.w(TAG2, "扫码加群失败，原因是：joinSucess="+joinSucess+"， groupInfo="+ groupEntity);
					WidgetUtils.showToast(this, getString(R.string.join_group_activity_join_fail), WidgetUtils.ToastType.WARN);
				}
			}
		}
	}


	/**
	 * 解析二维码分享者用户信息的json。
	 */
	private void processSharedByUserInfo(DataFromServer dataFromServer) {
		// The sharer's info arrives as a JSON string in the return value. A failed or empty reply
		// leaves sharedByUser null, so the join notice gets a null nickname.
		if(dataFromServer != null && dataFromServer.isSuccess()) {
			Object returnO = dataFromServer.getReturnValue();
			if(returnO != null) {
				String title = (String) returnO;
				this.sharedByUser = ChatApi.parseRosterElementEntity(title);
			} else {
				Log.w(TAG2, "processLoadedSharedByUserInfo中jsonOfResult=null!");
			}
		} else {
			Log.w(TAG2, "processLoadedSharedByUserInfo中无法解析result内容，因为dataFromServer="+dataFromServer+"， dataFromServer.isSuccess()?"+(dataFromServer != null && dataFromServer.isSuccess()));
		}
	}


	/**
	 * Closing the screen is the only outcome of every error alert.
	 */
	private void onErrorDismissed(DialogInterface dialog, int which) {
		getActivity().finish();
	}

	private void showErrorAlert(String msg) {
		// The alert cannot be cancelled, so its OK button, which finishes the activity, is the
		// only way out of it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.general_error))
				.setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.general_ok), (dialog, which) -> onErrorDismissed(dialog, which))
				.setCancelable(false)
				.show();
	}

	@Override
	protected void onMessage(String resObj) {
		// The reply is expected to be group-info JSON. A null string, or one that does not parse
		// into a group, ends in the group-not-exists alert, which closes the screen.
		if(resObj!=null) {
			GroupEntity groupInfo = ChatApi.parseGroupEntity(resObj);
			if(groupInfo != null) {
				this.groupEntity = groupInfo;
				showGroupInfo(groupInfo);
				return;
			}
		}
		showErrorAlert(getStringRes(R.string.join_group_activity_group_not_exists));
	}

	@Override
	protected void showLoadingIf(boolean isLoading, String loadingMsg) {
		// Each time the base class calls this, a fresh group-info load is requested for groupId.
		super.showLoadingIf(isLoading, loadingMsg);
		viewModel.loadGroupInfo(groupId);
	}

	private void showGroupInfo(GroupEntity groupInfo) {
		if (groupInfo!=null) {
			nameView.setText(groupInfo.getG_name());
			// Fills the member-count template from string resources with the group's member count.
			descView.setText(AppInfoUtils.getFormattedString(getActivity(), R.string.join_group_activity_group_member_count, groupInfo.getG_member_count()));
		}
	}

	/**
	 * Load group image
	 */
	public void loadGroupImage() {
		// 启动异步并显示群头像
		UserAvatarLoader.loadGroupImageWithManager(Glide.with(this), groupId, groupImageView, 7, false);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// The title bar id is set before the layout is inflated.
		this.titleBarId = R.id.groupchat_join_group_title_bar;

		setContentView(R.layout.groupchat_join_group_activity);

		this.groupImageView = (ImageView)findViewById(R.id.groupchat_join_group_imageView);
		this.nameView = (TextView)findViewById(R.id.groupchat_join_group_nameView);
		this.descView = (TextView)findViewById(R.id.groupchat_join_group_descView);
		this.joinButton = (Button)findViewById(R.id.groupchat_join_group_okBtn);

		setTitle(getStringRes(R.string.join_group_activity_title));

		// Auto-load starts off. setupJoinView turns it on only for groups that are not yet cached,
		// so a group already joined is shown from the cache without a network load. Invalid input
		// leaves it off.
		setAutoLoad(false);
		// 入参合法性检查
		if(StringUtils.isEmpty(groupId, true)
				|| StringUtils.isEmpty(sharedByUid, true)){
			// A missing group id or sharer uid, including data that failed to split, ends in an
			// alert that closes the screen.
			Log.w(TAG2, "无效的群id="+this.groupId+"和sharedByUid"+sharedByUid+"！");
			showErrorAlert(getStringRes(R.string.join_group_activity_invalid_qrcode));
		} else {
			setupJoinView();
		}
	}

	/**
	 * 根据本群是否已加入设置加群按钮的样式，取得二维码分享者信息，并开始监听加载结果。
	 *
	 */
	protected void setupJoinView()
	{
		//--------------------------------------------------------------------------------- 取群基本信息（群名、群头像等）
		// 启动异步并显示群头像
		loadGroupImage();

		// 试图从内存缓存中查询本群是否已经存在
		GroupEntity oldGe = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupInfoByGid(groupId);
		// 本群已经加入了（从内存缓存表中）？
		if(oldGe != null) {
			// Already joined: gray button styling, and pressing it goes straight to the chat.
			this.joinButton.setText(getStringRes(R.string.join_group_activity_btn_text1));
			this.joinButton.setBackgroundResource(R.drawable.common_btn_lightgray_weixin_2019);
			this.joinButton.setTextColor(getResources().getColor(R.color.common_list_light_red_for_text));

			showGroupInfo(oldGe);
		}
		// 本群尚未加入（从内存缓存表中）？
		else {
			// Not joined yet: red button styling, and pressing it submits a join request.
			this.joinButton.setText(getStringRes(R.string.join_group_activity_btn_text2));
			this.joinButton.setBackgroundResource(R.drawable.common_btn_lightred_2019);
			this.joinButton.setTextColor(getResources().getColor(R.color.white));

			// 开启自动联网加载群信息
			setAutoLoad(true);
		}

		//--------------------------------------------------------------------------------- 取二维码分享者信息

		// 该二维码分享者正是当前登录用户自已
		if(this.sharedByUid != null && this.sharedByUid.equals(getCurrentUser().getUser_uid())) {
			// When the sharer is the local user, their own info is used and no lookup happens.
			// Strangers are fetched from the server, and friends are read from the local roster.
			this.sharedByUser = getCurrentUser();
			Log.v(TAG2, "2维码分享者正是本地用户自已：sharedByUid="+this.sharedByUid);
		}
		else {
			// 不是好友（陌生人）
			if(!MyApplication.getInstance().getImManager().getFriendsListProvider().isUserInRoster(sharedByUid))
			{
				Log.v(TAG2, "2维码分享者是陌生人，马上开始从网络加载......");
				// 从服务器加载分享者信息
				this.viewModel.loadSharedByUserInfo(sharedByUid);
			}
			// 是好友
			else
			{
				// 直接从好友列表中取得分享者信息
				this.sharedByUser = MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(sharedByUid);
				Log.v(TAG2, "2维码分享者是好友：sharedByUid="+this.sharedByUid+"，sharedByUser="+this.sharedByUser);
			}
		}


		// LiveData hands a newly registered observer its latest value once the owner is active, so
		// a result posted before these observers are added is still delivered.
		viewModel.getGroupInfoLiveData().observe(this, groupInfo -> JoinGroupActivity.dispatchLoadedData(JoinGroupActivity.this, groupInfo));
		viewModel.getSharedByUserLiveData().observe(this, value -> processSharedByUserInfo(value));
		// Join replies go to processJoinResult, which also closes the progress indicator opened by
		// the join click.
		viewModel.getSubmitJoinLiveData().observe(this, value -> processJoinResult(value));
	}
}
