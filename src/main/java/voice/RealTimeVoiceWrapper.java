/*
 * Runs an in-chat real-time voice call on views of the hosting activity. startCall places or
 * answers the call through the peer-to-peer controller, shows the call panel, starts the timer and
 * registers this object for peer events. Peer events reach onReceiveEvent and are repacked as
 * messages for the handler, where one event starts audio and another ends the call. endCall is
 * reached from the end button after confirmation or from a peer event; it hides the panel,
 * detaches listeners and releases audio. A static flag records an active call and gates stopCall
 * and confirmEnd.
 */
package voice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.vc.core.P2PController;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

import timer.CallTimer;

public class RealTimeVoiceWrapper extends RealTimeVoiceProvider implements IReceiveEventListener, VoiceCallView {
	private static final String TAG = RealTimeVoiceWrapper.class.getSimpleName();
	/**
	 * Static, so all instances share it. startCall sets it only after the request or answer
	 * succeeds, and endCall clears it.
	 */
	private static boolean active = false;
	
	private long peerAccount;
	/**
	 * Sent as the chat type in both requestAction and receiveAction; no code here changes it.
	 */
	private int chatType = 1;
	
	private TextView timerView = null;
	private ViewGroup subLayout = null;
	private Button endButton = null;
	private CallTimer timer = null;
	
    private RealtimeLoginListener loginListener = null;
    
	public RealTimeVoiceWrapper(Activity activity) {
		super(activity);
		this.loginListener = new RealtimeLoginListener();

		initViews();
		bindEndButton();
	}

	private void bindEndButton() {
		this.endButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmEnd(true);
			}
		});
	}

	private void initViews() {
		this.timerView = activity.findViewById(R.id.chatting_list_view_realtime_voice_timerView);
		this.subLayout = activity.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
		this.endButton = activity.findViewById(R.id.chatting_list_view_realtime_voice_endBtn);

		this.timer = new CallTimer(activity) {
			@Override
			protected void onTimeChanged(String newContent) {
				timerView.setText(newContent);
			}
		};
	}

	public static boolean isCallActive() {
		return RealTimeVoiceWrapper.active;
	}

	private void endCall(boolean bySendNotification) {
		Log.d(TAG, "RealTimeVoiceWrapper.stop begin");
		
		this.subLayout.setVisibility(View.GONE);
		// Clearing the login listener detaches the retry listener that startCall installed.
		P2PController.getInstance().setLoginEventListener(null);
		if (bySendNotification) {
			// The close notice goes out only when this side ends the call; the handler's event 18
			// path passes false.
			P2PManager.getInstance(this.activity).getP2PController().closeAction(AccountManager.myAccount, peerAccount, 1);
		}

		if (P2PManager.getInstance(this.activity).getP2PController() != null) {
			P2PManager.getInstance(this.activity).getP2PController().unRegistryRequestEventListener(this);
		}
		release();
		RealTimeVoiceWrapper.active = false;
		timer.stop();

		Log.d(TAG, "RealTimeVoiceWrapper.stop end");
	}
	
	@Override
	public ViewGroup getContainerView() {
		return this.subLayout;
	}

	@Override
	public boolean isActive() {
		return RealTimeVoiceWrapper.isCallActive();
	}

	@Override
	public void startCall(boolean receive, String targetUserId, int type) {
		// Throws NumberFormatException if the id is not a decimal long, and it does so before any
		// setup runs.
		this.peerAccount = Long.parseLong(targetUserId);
		// init2 must run first so that controller exists for startAudio and for the microphone and
		// sound flags set below.
		this.init2();

		int rejectFlag;
		if (receive) {
			rejectFlag = P2PManager.getInstance(activity).getP2PController().receiveAction(AccountManager.myAccount, peerAccount, NetworkUtil.getApn(activity), chatType, 0);
			// When answering, audio starts at once. When calling out, it starts later, when event
			// 8 reaches the handler.
			if (!this.startAudio()) {
				Toast.makeText(activity, "audioStart fail!", Toast.LENGTH_LONG).show();
			}
			
		} else {
			rejectFlag = P2PManager.getInstance(activity).getP2PController().requestAction(AccountManager.myAccount, peerAccount, NetworkUtil.getApn(activity), chatType);
			
			this.controller.mMicphone = true;
			this.controller.mSound = true;
		}

		// A non-zero result from requestAction or receiveAction aborts the call. Resources are
		// released and the active flag stays false, so the panel, timer and listeners are never
		// started.
		if (rejectFlag != 0) {
			Log.e(TAG, "Request or receive fail,errorCode=" + rejectFlag);
			Log.e(TAG, "action fail, chatType=" + chatType);
			
			this.release();
			
			return;
		}
		RealTimeVoiceWrapper.active = true;

		this.subLayout.setVisibility(View.VISIBLE);
		this.timer.start();

		// Listeners are attached only after the call succeeds, and endCall removes them again.
		P2PController.getInstance().setLoginEventListener(loginListener);
		P2PManager.getInstance(activity).getP2PController().registryRequestEventListener(this);
	}

	@Override
	public void stopCall(boolean bySendNotification) {
		// A call made while no call is active is ignored, so a second stop does nothing.
		if (isActive()) {
			this.endCall(bySendNotification);
		}
	}

	public void confirmEnd(final boolean bySendNotification) {
		if (isActive()) {
			new AlertDialog.Builder(this.activity)
			.setTitle(this.activity.getString(R.string.general_prompt))
			.setMessage(this.activity.getString(R.string.real_time_chat_end_chatting))
			.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					stopCall(bySendNotification);
				}
			})
			.setNegativeButton(this.activity.getString(R.string.general_no), null)
			.show();
		}
	}

	@Override
	public void onReceiveEvent(int event, long fromAccount, byte[] data) {
		// The event is copied into a Message so it is handled on the handler's thread rather than
		// the caller's; the sender account and raw data travel in the bundle.
		Message msg = new Message();
		msg.what = event;
		Bundle bd = new Bundle();
		bd.putLong("fromAccount", fromAccount);
		bd.putByteArray("detail", data);
		msg.setData(bd);
		handler.sendMessage(msg);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this wrapper.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handler.handleMessage|current thread="+Thread.currentThread());
			String tip = "DEBUG：";
			// This local peerAccount is read from the event and shadows the field of the same
			// name.
			long peerAccount = msg.getData().getLong("fromAccount", 0L);
			switch (msg.what) {
			case 18:
				RosterElementEntity user44 = MyApplication.from(activity).getImManager().getFriendsListProvider().getRosterElement(peerAccount+ "");
				WidgetUtils.showToast(activity,
						MessageFormat.format(activity.getString(R.string.real_time_chat_has_been_end), (user44 != null ? user44.getNickname() + " " : "")),
						WidgetUtils.ToastType.INFO);
				// Ends the call locally without sending a close notice back to the peer.
				RealTimeVoiceWrapper.this.endCall(false);
				
				break;
			case 8: // 接受了请求，音视频开始
				startAudio();
				
				// Once audio is started, these flags are set to false, replacing the true values
				// that startCall set when calling out.
				RealTimeVoiceWrapper.this.controller.mMicphone = false;
				RealTimeVoiceWrapper.this.controller.mSound = false;
				
				tip += peerAccount + "接受了请求，语音通话中...";
				Log.d(TAG, tip);

				break;
			case 29:
				tip = peerAccount + "已切换到语音通话！";
				Log.d(TAG, tip);
				
				break;
			case -2:
				tip = "DEBUG: 与对方p2p连接失败!";
				Log.d(TAG, tip);
				
				break;
			case 20:
				tip = "Promt: P2P is ok, enjoy it.";
				Log.d(TAG, tip);
				
				break;
			}
		};
	};

	private class RealtimeLoginListener implements ILoginEventListener {
		@Override
		public void onLoginFail(long errorCode, byte[] data) {
			Log.e(RealTimeVoiceWrapper.TAG, "【VV1_for_RealtimeVoice】上报服务器失败（后台登陆重试）!");
		}

		@Override
		public void onLoginSucc(long account,byte[] data) {
			Log.i(RealTimeVoiceWrapper.TAG, "【VV1_for_RealtimeVoice】上报服务器成功（后台登陆重试）.");
			AccountManager.myAccount = account;

			// After a background re-login, the network check runs only while a call is active.
			if (RealTimeVoiceWrapper.isCallActive()) {
				NetworkUtil.isNetSupport(RealTimeVoiceWrapper.this.activity);
			}
		}
	}
}
