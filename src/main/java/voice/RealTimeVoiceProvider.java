/*
 * Base class for a voice session tied to an activity. init2 gets the shared voice controller,
 * initialises it and registers a receiver that switches the speakerphone when a wired headset is
 * plugged or unplugged. startAudio then initialises and starts audio on that controller, and
 * release undoes both. init2 must run before startAudio, because startAudio only logs and returns
 * false while controller is null.
 */
package voice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.vc.core.VcController;

public class RealTimeVoiceProvider {
	private static final String TAG = RealTimeVoiceProvider.class.getSimpleName();

	protected VcController controller;
	
	private HeadsetPlugReceiver headsetReceiver = null;
	protected AudioManager audioManager = null;
	protected Activity activity = null;	
	
	public RealTimeVoiceProvider(Activity fragment) {
		this.activity = fragment;
	}

	protected boolean startAudio() {
		boolean flag = false;
		if (this.controller != null) {
			// Audio is started only when initAudio reports success, and the returned flag tells
			// callers whether audio is running.
			flag = this.controller.initAudio(this.activity.getApplicationContext(), 0);
			if (flag) {
				this.controller.startAudio();
			}
		} else {
			Log.e(RealTimeVoiceProvider.TAG, "audioStart fail,myController is null");
		}
		return flag;
	}

	protected void init2() {
		this.audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
		this.controller = P2PManager.getInstance(this.activity).getVcController();
		this.controller.init(this.activity.getApplicationContext());

		//注册有线耳机插拔事件广播接收处理者
		this.headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		this.activity.registerReceiver(this.headsetReceiver, filter);
	}

	protected void release() {
		Log.i(RealTimeVoiceProvider.TAG, "RealTimeVoiceProvider.release begin...");
		// The null check and the reset make a second release skip unregistering, since
		// unregistering a receiver that is no longer registered throws.
		if(this.headsetReceiver != null) {
			this.activity.unregisterReceiver(this.headsetReceiver);
			this.headsetReceiver = null;
		}
		if (this.controller != null) {
			this.controller.uninit();
		}
		
		if(this.audioManager != null){
			// Release leaves the speakerphone on, the same state the receiver sets when a headset
			// is unplugged.
			this.audioManager.setSpeakerphoneOn(true);
			this.audioManager = null;
		}
		Log.i(RealTimeVoiceProvider.TAG, "RealTimeVoiceProvider.release end...");
	}

	/**
     * 有线耳机插拔事件广播接收处理者
     * 
     * 插有线耳机时关闭扬声器，拔出时打开扬声器
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
				// A missing state extra defaults to 0 and takes the unplugged branch, which turns
				// the speakerphone on.
				int state = intent.getIntExtra("state", 0);
				if (state == 1) {
					Log.d(RealTimeVoiceProvider.TAG, "broadcasts speakerphone off");
					audioManager.setSpeakerphoneOn(false);
				} else {
					Log.d(RealTimeVoiceProvider.TAG, "broadcasts speakerphone on");
					audioManager.setSpeakerphoneOn(true);
				}
			}
		}
	}
}
