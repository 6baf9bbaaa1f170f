/*
 * Runs the outgoing call screen for one friend: when created, it lays out the friend's avatar and
 * nickname, registers a P2P state listener, creates a ring sound and sends the call request on a
 * background task. The friend's reply arrives through an observer set on the IM event manager, and
 * the reply code decides between accept, reject or an error alert. Every way out goes through
 * release, which unregisters the P2P listener, stops the timer and the ring and, unless told
 * otherwise, sends a cancel command to the friend.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import app.alarm.UserAvatarLoader;
import app.chat.ImCommandHelper;
import app.util.BackgroundTask;
import app.util.RepeatingHandler;
import voice.P2PManager;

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

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

public class VideoCallOutDialog extends Dialog {

	private static final String TAG = VideoCallOutDialog.class.getSimpleName();
	
	private Activity ownerActivity = null;
	private String friendUid =null;
	
	private TextView nickNameView = null;
	private View endButton = null;
	private ImageView avatarView = null;
	private MediaPlayer ringPlayer = null;
	
	// 接收对方对呼叫请求的响应
	private Observer observer = (o, arg) -> onInviteResponse(o,arg);
	
	// timeout countdown Handler...
	private RepeatingHandler inviteTimer = new RepeatingHandler(30 * 1000) {
		@Override
		protected void onTick() {
			// Shows a timeout warning and closes through dismiss, so a cancel command goes to the
			// friend too.
			WidgetUtils.showToastLong(ownerActivity, ownerActivity.getString(R.string.real_time_chat_request_timeout), WidgetUtils.ToastType.WARN);
			VideoCallOutDialog.this.dismiss();
		}
	};
	
	/**
	 * Created in initViews and paused or resumed together with the response observer, so both stop
	 * together.
	 */
	private VideoCallOutActivity.P2pStateListener p2pListener = null;
	
	public VideoCallOutDialog(Activity dialogOwnerActivity, String friendUid) {
		super(dialogOwnerActivity, R.style.MyDialog);
		this.ownerActivity = dialogOwnerActivity;
		this.friendUid = friendUid;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initAll();// setup views etc.

        // Must run after initAll: p2pListener is only created in initViews, so calling this
        // earlier would leave the listener unpaused.
        resumeListening();
	}
	
    protected void pauseListening() {
    	// Clearing the observer stops replies that arrive after closing from reaching this dialog.
    	MyApplication.from(this.ownerActivity).getImManager().getEventManager().setVoiceCallResponseObserver(null);
    	
    	if(this.p2pListener != null)
    		this.p2pListener.setPaused(true);
    }
    
    protected void resumeListening() {
    	MyApplication.from(this.ownerActivity).getImManager().getEventManager().setVoiceCallResponseObserver(observer);
    	
    	if(this.p2pListener != null)
    		this.p2pListener.setPaused(false);
		
    }
	
	@Override
	public void dismiss() {
		// stop target listening work
		pauseListening();
		
		// cancel invite event
	    release(false);
	    
        super.dismiss();
	}
	
	/**
	 * 关闭对话框，但不向对方发送取消呼叫指令.
	 * 
	 * @see #dismiss()
	 */
    public void dismissAndRelease() {
     	pauseListening();
     	
 		// Passing true skips the cancel command, as the friend has already answered.
 		release(true);
 		
        super.dismiss();
	}
	
	public void showToast(String content) {
		// Resets the sound state before each toast.
		SoundPlayerUtils.resetSoundState(ownerActivity);
		WidgetUtils.showToast(ownerActivity, content, WidgetUtils.ToastType.INFO);
	}
	
	/**
	 * 清理本界面的各种东西.
	 * <b>本方法可能会被调用多次。</b>
	 * @param isMySpontaneous 为true时不向对方发送取消呼叫指令
	 */
	public void release(boolean isMySpontaneous) {
    	// 清理侦听器
    	P2PManager.getInstance(this.ownerActivity).getP2PController().unRegistryRequestEventListener(this.p2pListener); 
    	
    	// 清理计数Handler
    	if(this.inviteTimer != null) {
    		// Nulling the field after stopping lets a second release call skip this block.
    		this.inviteTimer.stop();
    		this.inviteTimer = null;
    	}
    	
    	// 停止声音
    	try {
    		// MediaPlayer.stop can throw IllegalStateException when the player is in an invalid
    		// state; the exception is only logged so the player is still released below.
    		if(this.ringPlayer != null)
    			this.ringPlayer.stop();
    	} catch (Exception e) {
    		Log.w(TAG, e);
    	}
    	if(this.ringPlayer != null) {
    		// After release the player cannot be reused, so the field is cleared and a repeated
    		// release does nothing here.
    		this.ringPlayer.release();
    		this.ringPlayer = null;
    	}
    	
    	// 向对方发送取消呼叫指令
		if(!isMySpontaneous) {
	    	this.cancelRequest();
		}
	}
    
    //----------------------------------------------------------------- common
    
    // 对方同意呼叫请求后调用，供子类覆盖
  	protected void onAccepted() {
  	}
  	
  	/**
  	 * 对方拒绝呼叫请求或本方挂断时调用，供子类覆盖.
  	 */
  	protected void onRejected() {
  	}
  	
  	private void onEndClicked(View v) {
		// Calls the subclass hook before dismiss, which then sends the cancel command.
		this.onRejected();
		this.dismiss();
	}
  	
  	/**
  	 * 处理对方对呼叫请求的响应.
  	 * @param responseCode
  	 *        0表示对方拒绝了呼叫；1表示对方同意了呼叫
	 */
	private void onInviteResponse(Observable o, Object arg) {
		// The observer argument must be an Integer; a null or other type fails here.
		int responseCode = (Integer)arg;
		
		if(responseCode == 0) {
			this.showToast(this.ownerActivity.getString(R.string.real_time_chat_request_be_refused));
			this.onRejected();
		}
		else if(responseCode == 1) {
			this.showToast(this.ownerActivity.getString(R.string.real_time_chat_request_be_agree));
			
			Log.d("BBBBBBBB", "好友同意了你的实时语音聊天请求！");
        	
			this.onAccepted();
		}
		else {
			 // For any code other than 0 or 1, dismiss is used, so a cancel command is sent, and
			 // the return skips the dismissAndRelease below so teardown runs only once.
			 WidgetUtils.showAlert(this.ownerActivity, MessageFormat.format("Obtained the feedback,but responseCode={0},unkown parameter!", Integer.valueOf(responseCode)));
			 this.dismiss();
			 return;
		}
		
		// Both reply cases end here without a cancel command, because the friend has already
		// decided.
		this.dismissAndRelease();
	}
	
	// 发送端取消呼叫
	private void cancelRequest() {
		new BackgroundTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground2(Object... params) {
				// Looks up the friend on the worker thread each time rather than keeping the entry
				// from initViews.
				RosterElementEntity dto = MyApplication.from(ownerActivity).getImManager().getFriendsListProvider().getRosterElement(friendUid);
		        return ImCommandHelper.sendFileMessage(
		        		ownerActivity, dto.getUser_uid(), MyApplication.from(ownerActivity).getImManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			protected void onPostExecute2(Integer code) {
				// A result of 0 counts as sent; any other value shows a failure warning.
				if(code == 0){
					showToast(ownerActivity.getString(R.string.real_time_chat_request_canceled));
				}
				else{
					Log.w(VideoCallOutActivity.class.getSimpleName(), "Canceled request is failed to send.");
					WidgetUtils.showToast(ownerActivity, ownerActivity.getString(R.string.real_time_chat_request_canceled_request_send_faild), WidgetUtils.ToastType.WARN);
				}
			}	
		}.execute2();
	}
	
	// 发送呼叫请求
	private void sendRequest() {
		new BackgroundTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground2(Object... params) {
				RosterElementEntity dto = MyApplication.from(ownerActivity).getImManager().getFriendsListProvider().getRosterElement(friendUid);
				
		        return ImCommandHelper.sendTypedMessage(
		        		ownerActivity, dto.getUser_uid(), MyApplication.from(ownerActivity).getImManager().getLocalUserInfo().getUser_uid(), false, -1);
			}

			@Override
			protected void onPostExecute2(Integer code) {
				// 发送成功
				if(code == 0){
					Log.d(TAG, "Request has been sent out,please wait...");
				}
				// 发送失败
				else{
					showToast(ownerActivity.getString(R.string.real_time_chat_request_send_faild));
					
					// dismiss runs release(false), so a failed request is followed by a cancel
					// command as well.
					VideoCallOutDialog.this.dismiss();
				}
			}	
		}.execute2();
	}
	
	protected void bindListeners() {
		// 注册"挂断"按钮事件
		endButton.setOnClickListener((v)->onEndClicked(v));	    	
	}
	
	/*
	 * 初始化界面控件并注册事件侦听器
	 */
    private void initAll() {
        // init views
        initViews();

        // bind all required listener
        bindListeners();
    }
    
	/*
	 * 初始化所有界面控件
	 */
	private void initViews() {
		this.setContentView(R.layout.chatting_real_time_voice_request_out_dialog);
		
        // Touching outside cannot close the dialog, so it only closes through code paths that run
        // release.
        this.setCanceledOnTouchOutside(false);
		
		nickNameView = (TextView) findViewById(R.id.chatting_real_time_voice_request_out_dialog_nickNameView);
		endButton = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn);
		avatarView = (ImageView) findViewById(R.id.chatting_real_time_voice_request_out_dialog_target_avatarView);
		
    	// Without a roster entry the avatar and nickname stay at their layout defaults, while the
    	// request is still sent.
    	RosterElementEntity dto = MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(this.friendUid);
		if(dto != null) {
			UserAvatarLoader.loadImageForContext(
					this.ownerActivity,
					dto.getUser_uid(),
			        dto.getUserAvatarFileName(), avatarView, 30,
			        R.drawable.default_avatar_yuan_60_3x, true, false);
			nickNameView.setText(dto.getNickname());
		}
		
		// p2p连接建立的监听
		this.p2pListener = new VideoCallOutActivity.P2pStateListener(this.ownerActivity);
		// Registered before the request is sent so that P2P events arriving early are not missed;
		// release unregisters it.
		P2PManager.getInstance(this.ownerActivity).getP2PController().registryRequestEventListener(this.p2pListener);
		
		// 播放提示声音
		this.ringPlayer = SoundPlayerUtils.createMessageSound(ownerActivity, this.friendUid);
		
		// 发起呼叫，并等待好友响应
		this.sendRequest();
	}
}
