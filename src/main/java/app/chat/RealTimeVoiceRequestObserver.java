/*
 * Handles an incoming real-time voice call invitation, given as the caller's uid. It drops the
 * invitation with a warning toast if a request dialog is already showing, and shows a busy notice
 * while the VoiceCallView is active. Otherwise it offers a VoiceRequestDialog only when the caller
 * is in the roster and online. The dialog's callbacks drive the shared callController and the
 * visibility of containerView.
 */
package app.chat;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import voice.VoiceCallView;
import voice.VoiceRequestDialog;

import java.text.MessageFormat;
import java.util.Observable;

import app.util.MainThreadObserver;

/**
 * 好友实时语音邀请事件观察者。
 * 
 */
public class RealTimeVoiceRequestObserver extends MainThreadObserver
{
	private static final String TAG = RealTimeVoiceRequestObserver.class.getSimpleName();
	
	private Activity activity = null;
	/**
	 * May be null; every use below checks for that before calling it.
	 */
	private VoiceCallView callController = null;
	private ViewGroup containerView = null;
	 
	public RealTimeVoiceRequestObserver(Activity activity, ViewGroup containerView, VoiceCallView callController)
	{
		this.activity = activity;
		this.containerView = containerView;
		this.callController = callController;
	}
	
	@Override
	public void onUpdate(Observable o, Object arg)
	{
		// Without an activity no UI can be shown, so the event is ignored.
		if (activity == null) 
			return;
		
		// Only one request dialog at a time; a second invitation gets a warning toast and is
		// dropped.
		if(VoiceRequestDialog.isDialogShowing())
		{
			WidgetUtils.showToast(activity
					, activity.getString(R.string.real_time_chat_be_request_from_notification_duplicate_be_calling)
					, WidgetUtils.ToastType.WARN);

			return;
		}
		
		String A_UID = (String)arg;
		
		// Null when the uid is not in the friends list; the busy notice then leaves out the name,
		// and the dialog branch is skipped.
		RosterElementEntity caller = MyApplication.from(this.activity).getImManager().getFriendsListProvider().getRosterElement(A_UID);

		// Busy means a call view exists and reports itself active; the new request is then only
		// announced, not offered.
		boolean isBusying = callController != null && callController.isActive();
		if(isBusying)
		{
			final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle(this.activity.getString(R.string.general_prompt))
					.setMessage(MessageFormat.format(this.activity.getString(R.string.real_time_chat_request_at_real_time_voice_chating)
							,caller!=null?caller.getNickNameWithRemark()+" ":""))
					.setPositiveButton(this.activity.getString(R.string.general_got_it), null)
					.show();
		}

		else
		{
			// A non-numeric A_UID makes Integer.parseInt throw NumberFormatException here, before
			// the online check.
			System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(A_UID));

			// * 如果该用户已不在线，则收到邀请也没有意义
			if(caller != null && caller.isOnline())
			{
				Log.i(TAG, "！接收到的视频请求用户的UID是："+A_UID+",user_id="+caller.getUser_uid());

				new VoiceRequestDialog(activity, A_UID)
				{
					@Override
					protected void onAccepted()
					{
						super.onAccepted();
						
						// 显示视频的视图组件显示出来
						containerView.setVisibility(View.VISIBLE);
					}

					@Override
					protected void onAcceptFailed()
					{
						super.onAcceptFailed();
						
						// Stops the call and hides the call view, so a failed accept leaves no
						// half-open call on screen.
						if(callController != null)
							callController.stopCall(false);
						// 显示视频的视图组件隐藏起来
						containerView.setVisibility(View.GONE);
					}

					@Override
					protected void onRejected(){
						super.onRejected();
					}

					@Override
					protected void onAcceptRequest()
					{
						super.onAcceptRequest();

						// Starts the call toward A_UID once the request is accepted; containerView
						// is made visible separately in onAccepted.
						if(callController != null)
							callController.startCall(false,A_UID,-1);
					}
				}.show();
			}
			// * 如果该用户已不在线，则收到邀请也没有意义
			else
			{
				// An offline or unknown caller gets no dialog; only this warning is logged.
				Log.w(TAG, "！接收到的实时语音聊天请求用户的UID是："+A_UID+"，但他现在不在线，实时语音聊天取消！");
			}
		}
	}
}
