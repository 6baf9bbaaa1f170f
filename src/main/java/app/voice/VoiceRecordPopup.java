/*
 * Drives a voice-recording popup; subclasses supply view lookup, dismissal and the uploaded-file
 * callback. startRecording resets state on the UI thread, starts the recorder on a background
 * thread and arms a timeout timer. Send, cancel and timeout all go through stopAndReset, which
 * stops the recorder, hides the animation and zeroes the duration display. The startCancelled flag
 * is shared between the stop path and the background start, so a recording that begins after a
 * stop is undone. A sent file goes to VoiceUploadTask, which reports back through
 * onRecordUploaded.
 */
package app.voice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import app.files.FileHelper;
import app.util.RepeatingHandler;
import app.voice2.VoiceFileUtils;
import app.voice2.VoiceRecordHelper;

/**
 * 录音弹窗，负责语音录制、超时提示、取消和发送。
 */
public abstract class VoiceRecordPopup
{
	private static final String TAG = VoiceRecordPopup.class.getSimpleName();

	private Activity activity = null;

	private ViewGroup recordingLayout = null;
	private Animation rotateAnimation = null;
	private ImageView volumeView = null;
	private ImageView lightEffectView = null;
	private TextView durationView = null;
	private View sendView = null;
	private Button cancelButton = null;

	private VoiceRecorder recorder = null;
	// 录音超时计时器（到时后提示是否发送录音）
	private RepeatingHandler timer = null;
	// 录音启动前已被停止时为true（后台线程随后启动的录音需立即停止）
	private boolean startCancelled = false;
	
	/**
	 * findViews runs inside this constructor, so a subclass's findViewById is called before the
	 * subclass constructor body runs. It must not depend on fields that body sets.
	 */
	public VoiceRecordPopup(Activity activity)
	{
		this.activity = activity;
		createRecorder();
		findViews();
		bindClickListeners();
		
		// The "temp_" prefix passed here is the same one startRecording uses when it names new
		// recording files.
		VoiceRecordHelper.init(activity, 3600000L, "temp_");
	}
	
	protected abstract View findViewById(int id);
	protected void findViews()
	{
		recordingLayout = (ViewGroup)findViewById(R.id.main_more_profile_pvoice_recording_popup_llRecording);       
		rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.chatting_list_view_voice_recording_light_rotate);
		
		sendView = findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend); 
		volumeView = (ImageView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewVolumn);
		lightEffectView = (ImageView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewLightEfect);
		durationView = (TextView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewDuration);
		cancelButton = (Button)findViewById(R.id.main_more_profile_pvoice_recording_popup_btnCalcel);
       
	}
	
	protected void bindClickListeners()
	{
		sendView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onSendClicked();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Cancel stops the recorder and deletes its file before dismissing the popup.
				finishRecording(true);
			}
		});
	}

	protected void createRecorder()
	{
		this.recorder = new VoiceRecorder(this.activity)
		{
			@Override
			protected void onDurationChanged(long duration)
			{
				VoiceRecordHelper.display(VoiceRecordHelper.MODE_DURATION, durationView, duration);
			}
			
			@Override
			protected void onVolumeChanged(double volume)
			{
				VoiceRecordHelper.displayVolume(volumeView, volume);
			}
		};
	}
	
	public abstract void dismissPopup();
	protected abstract void onRecordUploaded(String recordFileName);
	
	public void onSendClicked()
	{
		// Stops without deleting, so the returned path points at the kept recording, and dismisses
		// the popup before the upload starts. A null path, meaning nothing was recording, leads to
		// a warning toast in uploadRecording.
		String path = stopAndReset(false);
		dismissPopup();
		
		uploadRecording(path);
	}
	
	private void finishRecording(boolean cancel)
	{
		// With cancel false, only the popup is dismissed; the timeout dialog reaches here after
		// stopAndReset has already run.
		if(cancel)
		{
			// 取消录音：停止录音并删除文件、状态重置
			stopAndReset(true);
		}
		dismissPopup();
	}

	private void uploadRecording(String filePath)
	{
		if(filePath != null)
		{
			// The recorder's duration, read after recording stopped, becomes the task's length
			// argument.
			VoiceUploadTask task = new VoiceUploadTask(this.activity, filePath, this.recorder.getDuration())
			{
				@Override
				protected void onUploaded(String fileName)
				{
					onRecordUploaded(fileName);
				}	
			};
			
			task.upload();
		}
		else
		{
			WidgetUtils.showToast(this.activity, this.activity.getString(R.string.main_more_profile_pvoice_upload_validpath), WidgetUtils.ToastType.WARN);
		}
	}
	
	// 设置录音状态动画
	private void setAnimating(boolean animate)
	{
		if(animate)
		{
			// Shows the recording layout and spins the light effect, and the else branch reverses
			// both and clears the interpolator.
			lightEffectView.startAnimation(rotateAnimation);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			recordingLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			recordingLayout.setVisibility(View.GONE);
			lightEffectView.clearAnimation();
			rotateAnimation.setInterpolator(null);
		}
	}
	
	private void startTimeoutTimer()
	{
		// Stops and discards any earlier timer before a new one is created.
		cancelTimeoutTimer();
        timer = new RepeatingHandler(60000)
        {
			@Override
			protected void onTick()
			{
				// On the tick, recording stops but the file is kept so the dialog can offer it.
				// Send uploads the captured path, and Cancel only dismisses the popup.
				final String recordFilePath = stopAndReset(false);

			    new com.selsatec.android.widget.alert.AlertDialog.Builder(activity)
			    .setTitle(R.string.general_prompt)
			    .setMessage(activity.getString(R.string.main_more_profile_pvoice_upload_timesolong_hint))		            		 
				.setPositiveButton(activity.getString(R.string.main_more_profile_pvoice_upload_timesolong_send), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dismissPopup();
                        uploadRecording(recordFilePath);
					}
				})
				.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dismissPopup();
						finishRecording(false);
					}
				})
				.show();
			}
        };
	}
	
	private String stopRecorderAndGetPath(boolean withDelete)
	{
		// Cancels the timer and sets startCancelled on every call, even when nothing is recording.
		// That flags a background start still in progress to be undone.
		cancelTimeoutTimer();
		
		startCancelled = true;
		//停止录音
		String recorderName = null;
		// Returns null when the recorder was not recording or stopRecording threw. A failed delete
		// is logged and the path is still returned.
		if(this.recorder.isRecording())
		{
			try
			{
				recorderName = this.recorder.stopRecording();
				
				if(withDelete)
				{
					try
					{
						FileHelper.deleteFile(recorderName);
					}
					catch (Exception e)
					{
                        Log.e(TAG, e.getMessage(), e);
					}
				}
			}
			catch (Exception e)
			{
                Log.e(TAG, "停止录音时出错了：" + e.getMessage(), e);
			}
		}
		return recorderName;
	}
	
	private void cancelTimeoutTimer()
	{
		if(timer != null)
		{
			timer.stop();
			timer = null;
		}
	}
	// 停止录音（可选删除文件）并重置界面状态，返回录音文件路径
	public String stopAndReset(boolean withDelete)
	{
		String recorderName = stopRecorderAndGetPath(withDelete);
		setAnimating(false);
		VoiceRecordHelper.display(VoiceRecordHelper.MODE_DURATION, durationView, 0L);

		return recorderName;
	}
	
	public void startRecording()
	{
		new AsyncTask<Object, Boolean, Boolean>()
		{
			@Override
			protected void onPreExecute()
			{
				// 停止可能仍在进行的录音
				stopRecorderAndGetPath(false);
				// The flag is cleared after the preliminary stop, which itself sets it, so only a
				// stop made after this point marks this start as cancelled.
				startCancelled = false;
				
				// The recorder is reset on the UI thread before the background start, and the
				// display shows the reset duration.
				recorder.reset();
				VoiceRecordHelper.display(VoiceRecordHelper.MODE_DURATION, durationView, recorder.getDuration());
				setAnimating(true);
				SoundPlayerUtils.onChatOpened(activity);

				//启用定时器：超时后提示是否发送
				startTimeoutTimer();
			}
			
			@Override
			protected Boolean doInBackground(Object... args)
			{
               // The file name is the voice directory with a slash, then "temp_" plus the current
               // millisecond clock, with the AMR extension added. Any exception returns false.
               try
               {
            	   //开始录音
                   String recordFileName = VoicePaths.getVoiceDirectoryWithSlash(activity)
                                             + VoiceFileUtils.withAmrExtension("temp_" + String.valueOf(System.currentTimeMillis()));
                   recorder.startRecording(recordFileName);
           		   return true;
               }
               catch (Exception e)
               {
                   Log.e(TAG, "开启录音时出错了：" + e.getMessage(), e);
               }
               
               return false;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				// 录音启动完成前已被停止：停止并删除刚开始的录音
				if(result!=null && result && startCancelled)
				{
					stopRecorderAndGetPath(true);
					return;
				}
				// On a failed start, the timer and animation are cleared at once, and confirming
				// the dialog resets and dismisses the popup.
				if(result!=null && !result)
				{
					// 彻底停止录音
					cancelTimeoutTimer();
					setAnimating(false);
					
					new com.selsatec.android.widget.alert.AlertDialog.Builder(activity)
					.setTitle(R.string.general_prompt)
					.setMessage(activity.getString(R.string.main_more_profile_pvoice_upload_startfaild))
					.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
		    				stopAndReset(true);
		    				dismissPopup();
						}
					})
					.show();
				}
			}
		}.execute();
	}
}
