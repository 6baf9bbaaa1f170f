/*
 * Shows an incoming call with the caller's avatar and nickname, plays a ring and waits for the
 * user. Accepting stops the ring, hands the call to P2PManager with type 2 in a background task,
 * then closes through dismiss without refusing. Rejecting goes through the overridden finish,
 * which stops ringing and sends command 20. A cancel reported to cancelObserver and a timeout tick
 * both close through dismiss, which skips the refusal, and denied camera or microphone permission
 * counts as a reject.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import app.alarm.UserAvatarLoader;
import app.chat.ChatMessageSender;
import app.util.RepeatingHandler;

import permission.util.PermissionUtils;

import voice.P2PManager;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 音视频聊天来电提示Activity。
 * 
 */
public class VideoCallComeActivity extends DataLoadableActivity {
	private static final String TAG = VideoCallComeActivity.class.getSimpleName();
	
	private TextView friendNickNameView = null;
	private TextView hintView = null;
	private View acceptBtn = null;
	private View rejectBtn = null;
	private ImageView avatarView = null;
	
	/**
	 * Created in setupViews; stopRinging stops it, releases it and sets it to null, so later calls
	 * skip it.
	 */
	private MediaPlayer ringPlayer = null;
	
	/**
	 * Caller uid string from the intent: it is the roster key, it is parsed as a long when
	 * accepting, and it is the refusal target when the caller is not in the roster.
	 */
	private String callerAccount = null;
	
	/**
	 * Fires when the caller cancels; it closes through dismiss, so no refusal is sent for a call
	 * that is gone.
	 */
	private Observer cancelObserver = new Observer()
	{
		@Override
		public void update(Observable o, Object arg) {
			setHint(getStringRes(R.string.video_call_come_cancle_ask), false);
			dismiss();
		}
	};
	
	/**
	 * On a tick of this 30 second handler, shows a timeout toast and dismisses; stopRinging stops
	 * it and drops the reference.
	 */
	private RepeatingHandler timeoutTimer = new RepeatingHandler(30 * 1000)
	{
		@Override
		protected void onTick()
		{
			WidgetUtils.showToastLong(VideoCallComeActivity.this, getStringRes(R.string.video_call_come_ask_time_out), WidgetUtils.ToastType.WARN);
			dismiss();
		}
	};
	
	@Override
	protected void readIntentData()
	{
		Intent intent = getIntent();
		callerAccount = ActivityIntents.getFriendUidForInitFromIntent(intent);
	}
	
	@Override
	protected void onPause()
	{
		// The cancel observer is cleared whenever the screen leaves the foreground and is set
		// again in onResume.
		super.onPause();
		
     	//  界面不在前台时不需要接收推送可以设null
     	MyApplication.from(this).getImManager().getEventManager().setVideoCallComeObserver(null);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
     	// 设定通知Observer：当对方取消时用于通知界面
     	MyApplication.from(this).getImManager().getEventManager().setVideoCallComeObserver(cancelObserver);
	}
	
	@Override
	protected void bindListeners()
	{
		acceptBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				// The call is started off the UI thread, and onPreExecute stops the ring first so
				// the ring does not overlap the call.
				new AsyncTask<Object, Integer, Integer>(){
					@Override
					protected void onPreExecute()
					{
						// 停止声音
						try
						{
							if(ringPlayer != null)
								ringPlayer.stop();
						}
						catch (Exception e)
						{
							Log.w(TAG, e);
						}
					}
					
					@Override
					protected Integer doInBackground(Object[] params)
					{
						RosterElementEntity relationElement = MyApplication.from(VideoCallComeActivity.this).getImManager().getFriendsListProvider()
                                .getRosterElement(callerAccount);

						// callerAccount must be a decimal number, or parseLong throws. A caller
						// not in the friend store is shown by account instead of nickname.
						P2PManager.startOutgoingVideo(VideoCallComeActivity.this, 2, Long.parseLong(callerAccount), relationElement != null ? relationElement.getNickname() : callerAccount);

						return 0;
					}
					
					protected void onPostExecute(Integer code)
					{
						// doInBackground returns 0 on each path that completes, so this shows the
						// received hint; dismiss then closes without refusing.
						setHint(getStringRes(code == 0 ? R.string.video_call_come_received : R.string.video_call_come_receive_failure), false);
						dismiss();
					}
				}.execute();
			}
			
		});
		
		rejectBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				// Goes through the overridden finish, which stops ringing and sends the refusal.
				VideoCallComeActivity.this.finish();
			}
		});
	}

	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.video_call_come);
		
		this.setTitle(getStringRes(R.string.video_call_come_asking));

		this.friendNickNameView = (TextView)findViewById(R.id.video_call_come_friendNickNameView);
		this.hintView = (TextView)findViewById(R.id.video_call_come_hintView);
		this.acceptBtn = findViewById(R.id.video_call_come_acceptBtn);
		this.rejectBtn = findViewById(R.id.video_call_come_rejectBtn);
		this.avatarView = (ImageView)findViewById(R.id.voipcall_avatarView);
		
		// Avatar and nickname are filled only when the caller is in the roster; otherwise the
		// layout's defaults stay.
		RosterElementEntity relationElement = MyApplication.from(this).getImManager().getFriendsListProvider()
                .getRosterElement(callerAccount);
		if(relationElement != null)
		{
            UserAvatarLoader.loadImageForContext(this, relationElement.getUser_uid(), relationElement.getUserAvatarFileName(), avatarView, 25, R.drawable.default_avatar_yuan_50_3x, true, false);

			this.friendNickNameView.setText(relationElement.getNickname());
		}
		
		setHint(getStringRes(R.string.video_call_come_invite_to), false);
		
		// 播放来电铃声
        ringPlayer = SoundPlayerUtils.createRingSound(this, callerAccount);

		// 无需请求任何数据
		this.setAutoLoad(false);

		// 申请所需的动态权限
		registerPermissionObserver();
	}
	
	@Override
	protected DataFromServer requestData(String... params)
	{
		// Returns nothing; setupViews turns automatic loading off for this screen.
		return null;
	}
	
	@Override
	protected void onDataReceived(Object paramObject)
	{
	}

	/**
	 * 停止振铃并关闭本界面，不向对方发送拒绝指令。
	 */
	public void dismiss()
	{
		stopRinging(true);
		super.finish();
	}
	
	/**
	 * 在finish本Activity前必须调用本方法以释放相关资源（如：定时器和播放器）。
	 * 
	 * @param skipRefuse 
	 * 			false表示停止振铃的同时要向对方发送拒绝通话指令，true则只停止振铃
	 */
	public void stopRinging(boolean skipRefuse)
	{
		// Both resources are nulled after use, so a repeated call only repeats the refusal check.
		if(timeoutTimer != null)
		{
			timeoutTimer.stop();
			timeoutTimer = null;
		}
		
		// MediaPlayer.stop throws IllegalStateException in some player states; that is only
		// logged, and the player is still released below.
		try
		{
			if(ringPlayer != null)
				ringPlayer.stop();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		if(ringPlayer != null)
		{
			ringPlayer.release();
			ringPlayer = null;
		}
		
		// 如果是用户主动在本界面拒绝来电，就向服务端发送拒绝指令
		if(!skipRefuse)
		{
			refuseInvite();
		}
	}
	
	private void refuseInvite(){
		new AsyncTask<Object, Integer, Integer>(){
		
			@Override
			protected Integer doInBackground(Object[] params)
			{

				// A caller missing from the roster is addressed by callerAccount directly, and the
				// local uid goes along as the refusing side.
				RosterElementEntity entity = MyApplication.from(VideoCallComeActivity.this).getImManager().getFriendsListProvider()
						.getRosterElement(callerAccount);
				// A caller not in the friend store is addressed by the uid from the intent.
				return ChatMessageSender.sendCommandType20(VideoCallComeActivity.this, entity != null ? entity.getUser_uid() : callerAccount, MyApplication.from(VideoCallComeActivity.this).getImManager().getLocalUserInfo().getUser_uid());
			}
			
			@Override
			protected void onPostExecute(Integer code)
			{

				// Only updates the hint; finish had already been requested when this task was
				// started.
				setHint(getStringRes(code == 0 ? R.string.video_call_come_refuse_invite: R.string.video_call_come_send_refuse_failure), false);
			}
		}.execute();
	}
	
	/**
	 * Each plain finish, including the reject button and the permission failure, refuses the call;
	 * dismiss avoids this by calling super.finish.
	 */
	@Override
	public void finish()
	{
		stopRinging(false);
		super.finish();
	}
	
	public void setHint(String hint, boolean playSound)
	{
		if(playSound)
			SoundPlayerUtils.resetSoundState(this);
		
		hintView.setText(hint);
	}
	
	/**
	 * 申请动态权限：被拒绝时提示用户并按拒绝来电处理。
	 */	
	private void registerPermissionObserver(){
		Observer permissionSuccObserver = new Observer(){
			@Override
			public void update(Observable o, Object arg) {
			}
		};
		
		Observer permissionFailObserver = new Observer(){
			@Override
			public void update(Observable o, Object arg) {
				List backList = (List) arg;
				String deniedPermisssionListStr = MessageFormat.format(VideoCallComeActivity.this.getResources().getString(R.string.rb_permission_fail_to_cancel), backList);
				Log.w(TAG, "[动态权限onDenied]" + deniedPermisssionListStr);
				WidgetUtils.showToastLong(VideoCallComeActivity.this, deniedPermisssionListStr, WidgetUtils.ToastType.WARN);
				
				// Reuses the reject path, so a denied permission refuses the call and closes the
				// screen.
				rejectBtn.performClick();
			}
		};
		
		// The success observer does nothing, so the screen keeps ringing as before.
		PermissionUtils.requestCameraAndMicrophone(this, permissionSuccObserver, permissionFailObserver);
	}
}
