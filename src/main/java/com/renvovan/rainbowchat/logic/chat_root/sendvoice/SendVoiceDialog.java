/*
 * Bottom-anchored dialog that hosts a VoiceRecordHelper, which records a voice message for the
 * given target using views from the dialog's layout. onCreate sets the layout and builds the
 * helper. show() starts recording, and both hide() and dismiss() stop it with false. The helper
 * can close the dialog itself through onHideRequest.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendvoice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.im.lib.im.R;

import app.voice2.VoiceRecordHelper;

public class SendVoiceDialog extends AppCompatDialog {
	private Activity activity = null;
	private String targetId = null;
	private boolean autoStart = false;
	private String targetName=  "";
	
	protected VoiceRecordHelper recorder = null;
	
 	public SendVoiceDialog(Activity activity, String targetId, String targetName) {
		super(activity);
		
		this.activity = activity;
		this.targetId = targetId;
		this.targetName = targetName;
	}

	public SendVoiceDialog(Activity activity, String targetId, String targetName, boolean autoStart) {
		super(activity);

		this.activity = activity;
		this.targetId = targetId;
		this.targetName = targetName;
		this.autoStart = autoStart;
	}

	private void setUp() {
    	initRecorder();
    	afterInit();
 	}
  
	/**
	 * Empty hook for subclasses, run once the layout and recorder exist.
	 */
	protected void afterInit() {}

	protected void initRecorder() {
		setContentView(R.layout.chatting_list_view_voice_recording_popup);
		
		setCanceledOnTouchOutside(false);

		// The helper looks views up through the dialog rather than the activity, because the
		// recording widgets live in the dialog's layout.
		this.recorder = new VoiceRecordHelper(this.activity, this.targetId, this.targetName, this.autoStart) {
			@Override
			public void onHideRequest() {
				SendVoiceDialog.this.hide();
			}

			@Override
			protected View findViewById(int id) {
				return SendVoiceDialog.this.findViewById(id);
			}
		};
   	}

 	@Override
 	public void dismiss() {
 	    this.recorder.stop(false);
		
		getWindow().setDimAmount(0.0F);
		getWindow().setBackgroundDrawable(null);
		super.dismiss();
 	}
 	
	@Override
	public void hide() {
		getWindow().setBackgroundDrawable(null);
		getWindow().setDimAmount(0.0f);
		super.hide();
		
		recorder.stop(false);
	}
 
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setGravity(Gravity.BOTTOM);
		setUp();
 	}
 
 	@Override
 	public void show() {
		// Before showing, the window background is made transparent and dimmed to half; hide and
		// dismiss drop the dim to zero.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setDimAmount(0.5f);
		super.show();

		// super.show() runs onCreate on the first call, so the recorder exists by the time start()
		// runs.
		recorder.start();
 	}
}
