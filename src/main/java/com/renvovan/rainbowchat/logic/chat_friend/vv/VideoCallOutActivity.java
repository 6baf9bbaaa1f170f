package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.alarm.UserAvatarLoader;
import app.chat.ChatMessageSender;
import app.util.MainThreadObserver;
import app.util.RepeatingHandler;
import voice.P2PManager;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import java.text.MessageFormat;
import java.util.Observable;

import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 视频聊天呼出邀请界面.
 */
public class VideoCallOutActivity extends DataLoadableActivity {

	private static final String TAG = "VideoCallOutActivity";
	
	private TextView nickNameView = null;
	private TextView hintView = null;
	private View endButton = null;
	private ImageView avatarView = null;
	private MediaPlayer ringPlayer = null;

	private String friendUid =null;
	
	/**
	 * Registered only between onResume and onPause. Code 0 means refused, 1 means accepted and
	 * starts the video call, and any other code shows an alert. Every branch then closes without
	 * sending a cancel.
	 */
	private MainThreadObserver responseObserver = new MainThreadObserver(){
		@Override
		public void onUpdate(Observable o, Object arg) {
			int responseCode = (Integer)arg;
			
			if(responseCode == 0) {
				showHint(getStringRes(R.string.video_call_out_invite_refused), true);
				WidgetUtils.showToast(VideoCallOutActivity.this, getStringRes(R.string.video_call_out_invite_refused), WidgetUtils.ToastType.INFO);
			}
			// 好友同意了邀请，开始视频通话
			else if(responseCode == 1) {
				Log.d(TAG, "好友同意了你的视频请求！");
				
				// friendUid must parse as a long, or this throws NumberFormatException.
				P2PManager.startVideoCall(VideoCallOutActivity.this, 2
								, Long.parseLong(friendUid)
								, MyApplication.from(VideoCallOutActivity.this).getImManager().getFriendsListProvider().getRosterElement(friendUid).getNickname());
			}
			else
				WidgetUtils.showAlert(VideoCallOutActivity.this, MessageFormat.format(getStringRes(R.string.video_call_out_respone_unkown), Integer.valueOf(responseCode)));
			
			// The peer has already answered, so no cancel command must go out.
			finishWithoutCancel(); // now we can finish calling activity now.
		}
	};
	
	// timeout countdown Handler...
	private RepeatingHandler inviteTimer = new RepeatingHandler(30 * 1000) {
		@Override
		protected void onTick() {
			WidgetUtils.showToastLong(VideoCallOutActivity.this, getStringRes(R.string.video_call_out_invite_time_out), WidgetUtils.ToastType.WARN);
			finishWithoutCancel();
		}
	};
	
	private P2pStateListener p2pListener = null;
	
	/**
	 * P2P状态事件侦听器.
	 */
	public static class P2pStateListener implements IReceiveEventListener {
	    /**
	     * While true, events are dropped, not queued.
	     */
	    private boolean paused = false;
	    
		private Handler handler = null;
	    
	    public P2pStateListener(Activity context) {
	    	// With no Looper given, this Handler binds to the constructing thread's looper. Both
	    	// callers create the listener during view setup, so messages are handled there.
	    	handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					msg.getData().getLong("fromAccount", 0);
					int what = msg.what;
					switch(what) {
		    		// Only -2 (failure) and 20 (success) are logged. Every other code is ignored.
		    		case -2:
		    			Log.d(TAG, "DEBUG: 与对方p2p连接失败!");
		    			break;
		    		case 20:
		    			Log.d(TAG, "DEBUG: 与对方p2p连接成功!");
		    			break;
		    		}
				}
		    };
	    }
	    
	    public void setPaused(boolean paused) {
	        this.paused = paused;
	    }

		@Override
		public void onReceiveEvent(int what, long touid, byte[] detail) {
			// 暂停时不处理事件
            if(!paused) {
            	// Events are repackaged as a Message, so handling runs on the handler's thread
            	// rather than the caller's.
            	Message msg = new Message();
            	msg.what = what;
                Bundle bundle = new Bundle();
                bundle.putLong("fromAccount", touid);
                bundle.putByteArray("detail", detail);
                msg.setData(bundle);
		    	this.handler.sendMessage(msg);
            }
		}
	}
	
	@Override
	public void finish() {
	    // Any ordinary finish, such as hang-up or back, sends a cancel to the peer before closing.
	    release(false);
        super.finish();
	}
	
	/**
	 * Used when the peer answered, the invite timed out, or the invite never went out. In these
	 * cases a cancel would be pointless.
	 */
	public void finishWithoutCancel() {
		release(true);
        super.finish();
	}
	
	public void showHint(String hint, boolean needResetSoundState) {
		if(needResetSoundState)
			SoundPlayerUtils.resetSoundState(this);
		hintView.setText(hint);
	}
	
	/**
	 * 清理本界面的各种东西.
	 * <p>
	 * 本方法可能会被调用多次。
	 * @param isMySpontaneous 为true时不向对方发送取消呼叫指令
	 */
    public void release(boolean isMySpontaneous) {
    	// 清理侦听器
    	P2PManager.getInstance(this).getP2PController().unRegistryRequestEventListener(this.p2pListener); 
    	
    	// 清理计数Handler
    	if(this.inviteTimer != null) {
    		// Nulling the timer makes a repeated release skip this block.
    		this.inviteTimer.stop();
    		this.inviteTimer = null;
    	}
    	
    	// 停止声音
    	try {
    		// MediaPlayer.stop throws IllegalStateException in some player states. The catch keeps
    		// the remaining cleanup running.
    		if(this.ringPlayer != null)
    			this.ringPlayer.stop(); // 关掉"嘟嘟"声
    	} catch (Exception e) {
    		Log.w(TAG, e);
    	}
    	if(this.ringPlayer != null) {
    		this.ringPlayer.release();
    		this.ringPlayer = null;
    	}
    	
    	// 向对方发送取消呼叫指令
		if(!isMySpontaneous) {
	    	// Each call with false sends another cancel command.
	    	this.cancelInvite();
	 	}
	}
	
    @Override
    protected void readIntentData() {//——【3】、读出Intent中传来的数据
    	// setupViews and both send tasks look up the friend by this uid.
    	this.friendUid =  ActivityIntents.getFriendUidForInitFromIntent(this.getIntent());
    }
	
    @Override
    protected void onPause() {
    	// Responses that arrive while paused are not delivered to this screen.
    	MyApplication.from(this).getImManager().getEventManager().setVideoCallResponseObserver(null);
    	
    	if(this.p2pListener != null)
    		this.p2pListener.setPaused(true);
    	
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	MyApplication.from(this).getImManager().getEventManager().setVideoCallResponseObserver(responseObserver);
    	
    	if(this.p2pListener != null)
    		this.p2pListener.setPaused(false);
		
		super.onResume();
    }
    
	// 发送视频邀请
	private void sendInvite() {
		// The lookup and send run off the main thread. onPostExecute runs on the main thread.
		new AsyncTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				RosterElementEntity dto = MyApplication.from(VideoCallOutActivity.this).getImManager().getFriendsListProvider().getRosterElement(friendUid);
		        
		        return ChatMessageSender.sendCommandType17(
		        		VideoCallOutActivity.this, dto.getUser_uid(), MyApplication.from(VideoCallOutActivity.this).getImManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			protected void onPostExecute(Integer code) {
				// 发送成功
				if(code == 0){
					showHint(getStringRes(R.string.video_call_out_wait_respone), false);
				}
				// 发送失败
				else{
					showHint(getStringRes(R.string.video_call_out_send_invite_failure), false);
					
					WidgetUtils.showToast(VideoCallOutActivity.this, getStringRes(R.string.video_call_out_send_invite_failure), WidgetUtils.ToastType.WARN);
					
					// The invite never went out, so no cancel is sent.
					finishWithoutCancel();
				}
			}	
		}.execute();
	}
	
	// 发送端取消呼叫
	private void cancelInvite() {
		// Runs after release has begun, so its hint may reach a screen that is already finishing.
		new AsyncTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				RosterElementEntity dto = MyApplication.from(VideoCallOutActivity.this).getImManager().getFriendsListProvider().getRosterElement(friendUid);
		        return ChatMessageSender.sendCommandType18(
		        		VideoCallOutActivity.this, dto.getUser_uid(), MyApplication.from(VideoCallOutActivity.this).getImManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			protected void onPostExecute(Integer code) {
				if(code == 0){
					showHint(getStringRes(R.string.video_call_out_cancle_invite), false);
				}
				else{
					Log.w(VideoCallOutActivity.class.getSimpleName(), getStringRes(R.string.video_call_out_send_cancle_failure));
					WidgetUtils.showToast(VideoCallOutActivity.this, getStringRes(R.string.video_call_out_send_cancle_failure), WidgetUtils.ToastType.WARN);
				}
			}	
		}.execute();
	}
    
    @Override
    protected void bindListeners() {
		// 注册"挂断"按钮事件
		endButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	    	
    }

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		setContentView(R.layout.video_call_out);
		setTitle(getStringRes(R.string.video_call_out_inviting));
		
		nickNameView = (TextView) findViewById(R.id.video_call_out_friendNickNameView);
		hintView  = (TextView) findViewById(R.id.video_call_out_hintView);
		endButton = findViewById(R.id.video_call_out_endBtn);
		avatarView = (ImageView) findViewById(R.id.voipcall_avatarView);
		
    	// findFriendInfoByUid may return null. In that case the avatar and nickname keep their
    	// layout defaults.
    	RosterElementEntity dto = MyApplication.from(this).getImManager().getFriendsListProvider().getRosterElement(this.friendUid);
		if(dto != null) {
			UserAvatarLoader.loadImageForContext(
					this,
					dto.getUser_uid(),
			        dto.getUserAvatarFileName(), avatarView, 25,
			        R.drawable.default_avatar_yuan_50_3x, true, false);
			nickNameView.setText(dto.getNickname());
		}
		
		// register the chat connection state changed observer
		this.p2pListener = new P2pStateListener(this);
		// Unregistered in release, which may run more than once.
		P2PManager.getInstance(this).getP2PController().registryRequestEventListener(this.p2pListener);
		
		// 播放"嘟嘟"声提示
		this.ringPlayer = SoundPlayerUtils.createRingSound(this, this.friendUid);
		
		// 提示用户正在发起呼叫，并等待好友响应
		sendInvite();

    	executeLoad(false);
    }

	@Override
	protected DataFromServer requestData(String... params) {
		return null;
	}

	@Override
	protected void onDataReceived(Object dataFroUI) {
	}
}
