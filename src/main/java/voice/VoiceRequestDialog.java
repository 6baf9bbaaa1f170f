/*
 * Shows an incoming voice call request as a dialog with the caller's avatar and nickname, a
 * ringing sound, and accept and reject buttons. onCreate marks the dialog as showing, builds the
 * views and registers an observer that closes it when the request is cancelled; show then requests
 * camera and microphone permission, and a denial clicks reject. Accepting an online caller stops
 * the sound, runs onAcceptRequest in a background task, then closes through acceptAndDismiss,
 * which sends no abort message. Every other dismissal goes through release(false), which does send
 * one. Subclasses react through the empty onAccepted, onRejected, onAcceptRequest and
 * onAcceptFailed hooks.
 */
package voice;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import app.alarm.UserAvatarLoader;
import app.chat.ImCommandHelper;
import app.util.BackgroundTask;
import app.util.RepeatingHandler;
import permission.util.PermissionUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VoiceRequestDialog extends Dialog {
	private static final String TAG = VoiceRequestDialog.class.getSimpleName();
	/**
	 * Static, so isDialogShowing reports it across instances; onCreate sets it and release clears
	 * it.
	 */
	private static boolean showing = false;

	private Activity activity = null;
	private String peerAccount = null;

	private TextView nickNameView = null;
	private ViewGroup rejectBtn = null;
	private ViewGroup acceptBtn = null;
	private ImageView avatarView = null;

	private MediaPlayer mediaPlayer = null;

	public VoiceRequestDialog(Activity activity, String peerAccount) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.peerAccount = peerAccount;
	}

	protected void registerListener() {
		MyApplication.from(activity).getImManager().getEventManager().setRealTimeVoiceComeObserver(cancelObserver);
	}

	protected void unregisterListener() {
		MyApplication.from(activity).getImManager().getEventManager().setRealTimeVoiceComeObserver(null);
	}

	private void handleAnswer(boolean accept) {
		//【开始】此处项目特有代码：检查一下本地通信录中的在线状态
		RosterElementEntity userInfo = MyApplication.from(activity).getImManager().getFriendsListProvider().getRosterElement(peerAccount);
		final String logText = accept ? "[Accepted.]" : "[Refused.]";
		// Both answers require the caller to be in the roster and online. Otherwise only an
		// offline toast appears and the dialog stays open, though the click handlers still call
		// onAccepted or onRejected afterwards.
		if (userInfo != null && userInfo.isOnline()) {
			if (accept) {
				new BackgroundTask<Object, Integer, Integer>() {
					@Override
					protected void onPreExecute() {
						try {
							if (mediaPlayer != null) {
								mediaPlayer.stop();
							}
						} catch (Exception e) {
							Log.w(TAG, e);
						}
					}

					@Override
					protected Integer doInBackground2(Object... params) {
						MyApplication.from(activity).getImManager().getFriendsListProvider().getRosterElement(peerAccount);
						onAcceptRequest();
						return 0;
					}

					@Override
					protected void onPostExecute2(Integer code) {
						// 操作成功
						if (code == 0) {
							Log.d(TAG, logText);
							acceptAndDismiss();
						}
						// 操作失败
						else {
							showMessage(activity.getString(R.string.real_time_chat_be_request_agree_faild));
							acceptAndDismiss();

							// 有必要用一个回调来实现：让前台界面有机会同步给对方哦自己不同意了本次请求
							onAcceptFailed();
						}
					}
				}.execute2();
				//【结束】此处项目特有代码：检查一下本地通信录中的在线状态
			} else {
				// A reject dismisses the usual way, which sends the abort message through
				// release(false).
				this.dismiss();
			}
		} else {
			// Uses the nickname view's text, which keeps its layout default when the caller has no
			// roster entry.
			WidgetUtils.showToast(activity, nickNameView.getText() + " is offline.", WidgetUtils.ToastType.INFO);
		}
	}

	private Observer cancelObserver = (Observable o, Object arg) -> {
		// Shows the cancel message and dismisses, which also runs release(false) and so sends the
		// abort message.
		showMessage(activity.getString(R.string.real_time_chat_be_request_cancel));
		dismiss();
	};

	@SuppressWarnings("unchecked")
	private void registerObservers() {
		Observer grantedObservers = (Observable observable, Object obj) -> {
		};

		Observer deniedObservers = (Observable observable, Object obj) -> {
			List<String> fails = (List<String>) obj;
			String format = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), fails);
			Log.w(TAG, "[动态权限onDenied]" + format);
			WidgetUtils.showToastLong(activity, format, WidgetUtils.ToastType.WARN);

			// A denied permission declines the request by clicking reject, so it takes the same
			// path as a user rejection.
			rejectBtn.performClick();
		};

		PermissionUtils.requestCameraAndMicrophone(activity, grantedObservers, deniedObservers);
	}

	/**
	 * Its tick shows the timeout toast and dismisses. release stops the timer and sets it to null,
	 * so a later release skips it.
	 */
	private RepeatingHandler timeoutTimer = new RepeatingHandler(30000) {
		@Override
		protected void onTick() {
			WidgetUtils.showToastLong(activity, activity.getString(R.string.real_time_chat_be_request_timeout), WidgetUtils.ToastType.WARN);
			dismiss();
		}
	};

	private void sendAbort() {
		new BackgroundTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground2(Object... params) {
				RosterElementEntity fUser = MyApplication.from(activity).getImManager().getFriendsListProvider().getRosterElement(peerAccount);

				return ImCommandHelper.sendLocationMessage(activity, fUser.getUser_uid(), MyApplication.from(activity).getImManager().getLocalUserInfo().getUser_uid(), false, -1);
			}

			@Override
			protected void onPostExecute2(Integer code) {
				// A result of 0 counts as success and selects the abort message; any other code
				// selects the failure message.
				if (code == 0) {
					showMessage(activity.getString(R.string.real_time_chat_be_request_abort));
				} else {
					showMessage(activity.getString(R.string.real_time_chat_be_request_abort_faild));
				}
			}
		}.execute2();
	}

	private void initDialog() {
		this.initViews();
		this.bindClicks();
	}

	private void bindClicks() {
		rejectBtn.setOnClickListener((View v) -> onRejectClick(v));
		acceptBtn.setOnClickListener((View v) -> onAcceptClick(v));
	}

	private void initViews() {
		// The content view must be set before the findViewById calls below, or they return null.
		this.setContentView(R.layout.chatting_real_time_voice_request_come_dialog);
		this.setCanceledOnTouchOutside(false);

		this.nickNameView = this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_nickNameView);
		this.rejectBtn = this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn);
		this.acceptBtn = this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn);
		this.avatarView = this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_target_avatarView);

		RosterElementEntity userInfo = MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(peerAccount);
		// Without a roster entry, the avatar and nickname keep their layout defaults.
		if (userInfo != null) {
			UserAvatarLoader.loadImageForContext(this.activity, userInfo.getUser_uid(), userInfo.getUserAvatarFileName(), this.avatarView, 30, R.drawable.default_avatar_yuan_60_3x, true, false);
			this.nickNameView.setText(userInfo.getNickname());
		}

		// The player created here is stopped by release, or by the accept task before the
		// background work runs.
		mediaPlayer = SoundPlayerUtils.createMessageSound(this.activity, this.peerAccount);
	}

	public static boolean isDialogShowing() {
		return VoiceRequestDialog.showing;
	}

	private void onRejectClick(View view) {
		this.handleAnswer(false);
		this.onRejected();
	}

	private void onAcceptClick(View view) {
		this.handleAnswer(true);
		this.onAccepted();
	}

	protected void onRejected() {
	}

	protected void onAccepted() {
	}

	protected void onAcceptRequest() {
	}
	
	protected void onAcceptFailed() {
	}

	public void showMessage(String msg) {

		SoundPlayerUtils.resetSoundState(activity);
		WidgetUtils.showToast(activity, msg, WidgetUtils.ToastType.INFO);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VoiceRequestDialog.showing = true;
		this.initDialog();
		this.registerListener();
	}

	@Override
	public void show() {
		super.show();
		// Permissions are requested on every show, after the dialog is visible.
		this.registerObservers();
	}

	@Override
	public void dismiss() {
		// The cancel observer is dropped before release runs. release(false) sends the abort
		// message, so every dismissal except acceptAndDismiss notifies the peer.
		this.unregisterListener();

		this.release(false);

		super.dismiss();
	}
	
	public void release(boolean finishNotSendReject) {
		// 停止计时器
		if (this.timeoutTimer != null) {
			this.timeoutTimer.stop();
			this.timeoutTimer = null;
		}
		
		// 停止声音播放
		try {
		    if(this.mediaPlayer != null){
		    	this.mediaPlayer.stop();
		    }
		} catch (Exception e) {
		    Log.w(TAG, e);
		}
		
		// Only false sends the abort message; acceptAndDismiss passes true.
		if (!finishNotSendReject) {
			sendAbort();
		}
		
		System.out.println("DDDDDDDDDDDD_finish时finishNotSendReject？" + finishNotSendReject);
		
		VoiceRequestDialog.showing = false;
	}

	/**
	 * Mirrors dismiss but calls release(true), so no abort message goes out for an accepted
	 * request. It calls super.dismiss to bypass this class's dismiss, which would send one.
	 */
	public void acceptAndDismiss() {
		this.unregisterListener();

		this.release(true);

		super.dismiss();
	}
}
