/*
 * Bottom-anchored dialog that records a voice clip through VoiceRecordPopup and hands the
 * resulting file path to the subclass's onRecorded. Showing it starts recording, while hiding or
 * dismissing it stops and resets the recorder.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.im.lib.im.R;

import app.voice.VoiceRecordPopup;

/**
 * 用来录制语音秀的对话框。
 */
public abstract class UploadPVoiceDialog extends AppCompatDialog
{
	private Activity activity = null;
	
	/** 录音功能 */
	protected VoiceRecordPopup recorder = null;
	
	public UploadPVoiceDialog(Activity ctx)
	{
		super(ctx);
		this.activity = ctx;
	}
	
	private void initDialog()
	{
		setupViews();
		
		onViewReady();
	}
	
	protected void onViewReady()
	{
	}
	
	protected void setupViews()
	{
		setContentView(R.layout.main_more_profile_pvoice_recording_popup);
		
		setCanceledOnTouchOutside(false);
		
		// The popup works on this dialog's views, and its dismissPopup only hides the dialog so
		// the same instance can be shown again.
		recorder = new VoiceRecordPopup(this.activity)
		{
			@Override
			public void dismissPopup()
			{
				UploadPVoiceDialog.this.hide();
			}
			
			@Override
			protected View findViewById(int id)
			{
				return UploadPVoiceDialog.this.findViewById(id);
			}
			
			@Override
			protected void onRecordUploaded(String filePath)
			{
				UploadPVoiceDialog.this.onRecorded(filePath);
			}
		};
	}
	
	protected abstract void onRecorded(final String filePath);
	
	@Override
	public void dismiss()
	{
		if (recorder != null)
			recorder.stopAndReset(false);
		
		super.dismiss();
	}
	
	@Override
	public void hide()
	{
		super.hide();
		
		// recorder is created in onCreate, so hide relies on the dialog having been shown at least
		// once.
		recorder.stopAndReset(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.getWindow().setGravity(Gravity.BOTTOM);
		
		initDialog();
	}
	
	@Override
	public void show()
	{
		// On the first call super.show runs onCreate, which creates recorder, so it must come
		// before startRecording.
		super.show();
		
		recorder.startRecording();
	}
}
