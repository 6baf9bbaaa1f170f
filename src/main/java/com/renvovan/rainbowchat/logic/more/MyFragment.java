/*
 * Builds the More tab: the current user's nickname, ID and avatar, a message-sound switch, a
 * version-check button, and entries for About, Help, the account list and logout.
 * createContentView inflates the layout and stores the views in fields, and initViews attaches
 * listeners to those fields. createContentView must therefore run first. onResume refreshes the
 * user section each time the tab comes back. VersionCheckTask sends the current version code to
 * the server in the background and then shows either an update dialog or an up-to-date dialog.
 */
package com.renvovan.rainbowchat.logic.more;

import app.alarm.UserAvatarLoader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import roster.AppVersion;

import com.selsatec.android.ApkUpdater;
import com.selsatec.android.widget.BaseFragment;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import imageurl.ImageUrlBuilder;

import app.net.ChatApi;

import task.FileCopyTask;

/**
 * 「更多」模块界面中专用的Fragment类。<br>
 *
 */
public class MyFragment extends BaseFragment
{
	/** 更多模块界面——当前登陆用户栏 */
	private ViewGroup currentUserLayout;
	/** 更多模块界面——系统当前声音是否打开的显示及按钮操作 */
	private CheckBox msgToneCheckBox;
	/** 更多模块界面——记住登录名的开关按钮 */
	private Button recordLoginNameButton;
	/** 更多模块界面——退出系统按钮 */
	private Button exitButton = null;
	/** 更多模块界面——关于按钮 */
	private Button aboutButton = null;
	/** 更多模块界面——帮助参考按钮 */
	private Button helpButton = null;
	/** 更多模块界面——当前版本及“新版检测”按钮 */
	private Button currentVersionButton = null;
	/** “更多”模块界面头像显示imageview */
	private ImageView avatarView = null;

	/**
	 * “新版检测”task。
	 * <p>
	 * 本类主要用于检测服务器端是否有更新版的客户端APK文件上传，服务端会把这些信息返回供本地参考。
	 */
	protected class VersionCheckTask extends FileCopyTask<Object, Integer, DataFromServer>
	{
		/**
		 * Passes the host activity and a loading message to FileCopyTask. The task is created from
		 * the fragment, so the activity must be attached at construction time.
		 */
		public VersionCheckTask()
		{
			super(MyFragment.this.getActivity(), MyFragment.this.getStringRes(R.string.main_more_version_check_loading));
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The fragment may have been detached while the request was running. Without this
			// check, the dialogs below would be built with a null context.
			if (getActivity() == null)
			{
				Log.w(MyFragment.logTag(), "getActivity() == null，VersionCheckAsyncTask.onPostExecuteImpl(..)无法继续!");
				return;
			}

			// 有效返回时有servers端返回的文本信息
			if (result instanceof String)
			{
				// 尝试解析服务器端返回的信息
				final AutoUpdateInfoFromServer updateInfo = ChatApi.parseAutoUpdateInfo((String) result);

				// 有可用的更新
				android.app.AlertDialog.Builder dialog = null;
				// Only a String result reaches this point; any other result is logged at the else
				// branch below.
				if (updateInfo.isNeedUpdate())
				{
					Log.d("MoreActivity", "isNeedUpdate?" + updateInfo.isNeedUpdate()
							+ ",getLatestClientAPKVercionCode=" + updateInfo.getLatestClientAPKVercionCode()
							+ ",getLatestClientAPKFileSize=" + updateInfo.getLatestClientAPKFileSize()
							+ ",getLatestClientAPKURL" + updateInfo.getLatestClientAPKURL());
					// The "ignore" button has no listener, so it only closes the dialog.
					dialog = new AlertDialog.Builder(getActivity())
							.setTitle(getStringRes(R.string.login_form_have_latest_version))
							.setMessage(getStringRes(R.string.login_form_have_latest_version_descrption))
							.setPositiveButton(getStringRes(R.string.login_form_have_latest_version_update_now), new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// 新建apk更新工具类实例
									ApkUpdater apkRnU = new ApkUpdater(getActivity(),
											updateInfo.getLatestClientAPKVercionCode(),
											updateInfo.getLatestClientAPKFileSize(),
											updateInfo.getLatestClientAPKURL());
									// If startUpdate throws, the error is shown as a toast and
									// logged, and the dialog stays closed.
									try
									{
										apkRnU.startUpdate();
									} catch (Exception e)
									{
										WidgetUtils.showToast(getActivity(), getStringRes(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);
										Log.d("MoreActivity", "新版检查和下载时遇到错误，" + e.getMessage(), e);
									}
								}

							})
							.setNegativeButton(getStringRes(R.string.login_form_have_latest_version_ignore), null);
				} else
				{
					// The up-to-date dialog has a single OK button with no action.
					dialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.general_prompt)
							.setMessage(R.string.main_more_version_check_is_latest)
							.setPositiveButton(R.string.general_ok, null);
				}

				// Both branches above assign the dialog, so it is never null here.
				dialog.show();
			}
			// 服务器端返回了非预期的信息
			else
			{
				Log.e(MyFragment.logTag(), "服务端返回了无效的登陆反馈信息，result=" + result);
			}
		}

		@Override
		protected DataFromServer doInBackground(Object... o)
		{
			// The numeric version code is sent to the server as a decimal string.
			return ChatApi.queryVersionUpdate(AppVersion.getVersionCode() + "");
		}
	}

	/**
	 * 头像点击后的处理。
	 *
	 * @param view
	 */
	private void openUserInfo(View view)
	{
		// Does nothing when no user is logged in. Otherwise it shows the avatar for that user's
		// uid.
		RosterElementEntity ree = this.getCurrentUser();
		if (ree != null)
		{
			ImageUrlBuilder.showAvatar(this.getActivity(),ree.getUser_uid(), null);
		}
	}

	/**
	 * 打开账户列表界面。
	 *
	 * @param view
	 */
	private void openUserList(View view)
	{
		// 打开账户列表界面
		startActivityForResult(new Intent(this.getContext(), UserActivity.class), 1);
	}

	/**
	 * “退出系统”点击后的提示dialog中“确认”按钮的回调实现.
	 *
	 * @param dialog
	 * @param which
	 */
	private void onLogoutConfirmed(DialogInterface dialog, int which)
	{
		// Logs out and restarts through AppCommonUtils.
		AppCommonUtils.logoutAndRestart(this.getActivity());
	}

	/**
	 * 显示退出登陆确认对话框。
	 *
	 * @param view
	 */
	private void showLogoutConfirm(View view)
	{
		// Only the positive button calls onLogoutConfirmed. Cancel has a null listener and just
		// closes the dialog.
		new AlertDialog.Builder(this.getContext())
				.setTitle(this.getStringRes(R.string.general_are_u_sure))
				.setMessage(this.getStringRes(R.string.main_more_msg_tone_exit_to_login))
				.setPositiveButton(this.getStringRes(R.string.general_ok), (dailog, which) -> {
					// 确定后的
					onLogoutConfirmed(dailog, which);
				})
				.setNegativeButton(this.getStringRes(R.string.general_cancel), null)
				.show();
	}

	/**
	 * “关于”点击打开详情界面.
	 * <p>
	 *
	 * @param view
	 */
	private void openAbout(View view)
	{
		// 跳转到“关于”
		startActivity(new Intent(this.getContext(), AboutActivity.class));
	}

	/**
	 * 按钮点击后触发checkbox的点击.
	 *
	 * @param view
	 */
	private void toggleMsgTone(View view)
	{
		// Flipping the checkbox fires its change listener, so the new value is saved and a toast
		// is shown exactly as if the switch itself had been tapped.
		this.msgToneCheckBox.setChecked(!this.msgToneCheckBox.isChecked());
	}

	/**
	 * “系统声音”是否打开的项选中状态变化监听器回调方法.
	 */
	private void onMsgToneChanged(CompoundButton buttonView, boolean isChecked)
	{
		// 保存状态
		PreferencesToolkits.setAppSoundEnabled(getActivity(), isChecked);
		// 给出提示框
		WidgetUtils.showToast(getActivity(), getStringRes(isChecked ? R.string.main_more_msg_tone_opend_hint : R.string.main_more_msg_tone_closed_hint), WidgetUtils.ToastType.OK);
	}

	/**
	 * 打开“帮助”界面.
	 *
	 * @param view
	 */
	private void openHelp(View view)
	{
		// 0表示引导页启动时显示的起始页；
		// 第二个参数是告诉引导页是来源于“更多”模块，如果是，结束时不跳转到客户端的主界面。
		startActivity(ActivityIntents.newHelpIntent(this.getActivity(), 0, true));
	}

	/**
	 * 检查更新.
	 *
	 * @param view
	 */
	private void checkVersion(View view)
	{
		// Creates a new task on every click and starts it with no arguments.
		new VersionCheckTask().execute();
	}

	private void refreshUserInfo()
	{
		try
		{
			// Nickname and chat ID are shown only when a user is found. The version line below is
			// always filled.
			RosterElementEntity ree = this.getCurrentUser();
			if (ree != null)
			{
				((TextView) this.getView().findViewById(R.id.main_more_settings_currentUserInfoView)).setText(ree.getNickname());
				((TextView) this.getView().findViewById(R.id.main_more_settings_kchatIdView)).setText("Chat ID: " + ree.getUser_uid());
			}
			((TextView) this.getView().findViewById(R.id.main_more_settings_currentVersionInfoView)).setText(AppVersion.getVersionName() + "(" + AppVersion.getVersionCode() + ")");

			// 显示头像
			if (ree != null)
			{
				// The avatar is loaded only when a user exists. The drawable argument is the
				// default avatar image.
				UserAvatarLoader.loadImageForFragment(this, ree.getUser_uid(), ree.getUserAvatarFileName(),
						avatarView, 30,
						R.drawable.default_avatar_yuan_60_3x, false, false);
			}

		} catch (Exception e)
		{
			// Any failure here, for example getView() returning null when the view is not yet
			// created, is logged as a warning and leaves the views as they were.
			Log.w(TAG, e);
		}
	}

	@Override
	protected void initViews()
	{
		// 头像点击
		avatarView.setOnClickListener(v -> {
			MyFragment.this.openUserInfo(v);
		});

		// 当前用户栏点击打开账户列表
		this.currentUserLayout.setOnClickListener((view) -> {
			MyFragment.this.openUserList(view);
		});

		// 退出按钮
		this.exitButton.setOnClickListener(view -> {
			MyFragment.this.showLogoutConfirm(view);
		});

		// “关于”按钮点击
		this.aboutButton.setOnClickListener(view -> {
			MyFragment.this.openAbout(view);
		});

		// 记住登录名按钮
		this.recordLoginNameButton.setOnClickListener((view) -> {
			// The button stored as recordLoginNameButton toggles the message-sound checkbox.
			MyFragment.this.toggleMsgTone(view);
		});
		// createContentView sets the checkbox before initViews attaches this listener, so the
		// initial value from preferences is neither saved again nor shown as a toast.
		this.msgToneCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			MyFragment.this.onMsgToneChanged(buttonView, isChecked);
		});

		// “帮助”按钮
		this.helpButton.setOnClickListener( view -> {
			MyFragment.this.openHelp(view);
		});

		// 检查更新按钮
		this.currentVersionButton.setOnClickListener(view -> {
			MyFragment.this.checkVersion(view);
		});
	}

	//----------------------------------------------------------------------------------------------------------- 生命周期回调开始

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// A non-OK result returns early, so super.onActivityResult is also skipped in that case.
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		switch (requestCode)
		{
			// Request code 1 is the one openUserList uses to start the account list.
			case 1:
				RosterElementEntity ree = this.getCurrentUser();

				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume()
	{
		// Runs on every resume, so the nickname, ID, version and avatar reflect the current user
		// whenever the tab becomes visible again.
		super.onResume();

		// 重新刷新个人资料显示
		refreshUserInfo();
	}

	//----------------------------------------------------------------------------------------------------------- 生命周期回调结束


	@Override
	protected void onViewReady()
	{
	}

	@Override
	protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container)
	{
		// Inflated with attachToRoot false, because the fragment attaches the returned root
		// itself.
		View root = inflater.inflate(R.layout.main_my_fragment, container, false);
		this.currentUserLayout = (ViewGroup) root.findViewById(R.id.main_more_settings_currentUserBtn);
		this.msgToneCheckBox = (CheckBox) root.findViewById(R.id.sms_block_info_switch);
		this.recordLoginNameButton = (Button) root.findViewById(R.id.main_more_settings_recordLoginNameBtn);
		this.exitButton = (Button) root.findViewById(R.id.main_more_settings_exitSystemBtn);
		this.aboutButton = (Button) root.findViewById(R.id.main_more_settings_aboutBtn);
		this.helpButton = (Button) root.findViewById(R.id.main_more_settings_helpBtn);
		this.avatarView = (ImageView) root.findViewById(R.id.main_more_settings_avatarView);

		this.currentVersionButton = (Button) root.findViewById(R.id.main_more_settings_currentVersionBtn);

		// 设置声音开关
		this.msgToneCheckBox.setChecked(PreferencesToolkits.isAppSoundEnabled(this.getContext()));

		return root;
	}


	/**
	 * Gives VersionCheckTask the private TAG for its log calls.
	 */
	static String logTag()
	{
		return TAG;
	}


	/** 本activity界面的日志输出标识 */
	private static final String TAG = MyFragment.class.getSimpleName();
}
