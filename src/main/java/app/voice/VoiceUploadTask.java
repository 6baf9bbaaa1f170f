/*
 * Prepares a recorded voice file through VoiceSender and reports the resulting remote name to a
 * subclass. upload passes the path, the length and 1L, together with an observer that stores
 * whatever name it receives. Only when prepareVoiceFile returns true does it signal the chat sound
 * and call onUploaded with that name.
 */
package app.voice;

import android.content.Context;

import app.voice2.VoiceSender;

import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import java.util.Observable;
import java.util.Observer;

public abstract class VoiceUploadTask
{
	private Context context = null;
	private String filePath = null;
	private long fileLength = 0;
	
	private String remoteFileName = null;

	public VoiceUploadTask(Context context, String filePath, long fileLength)
	{
		this.context = context;
		this.filePath = filePath;
		this.fileLength = fileLength;
	}
	
	public void upload()
	{
		boolean ok = VoiceSender.prepareVoiceFile(context
				, filePath
				, fileLength
				, 1L
				, new Observer()
				{
					@Override
					public void update(Observable arg0, Object arg1)
					{
						remoteFileName = (String)arg1;
					}	
				});
		
		if(ok)
		{
			SoundPlayerUtils.onChatClosed(context);
			// remoteFileName is read right after prepareVoiceFile returns, so it holds a value
			// only if the observer ran before then; otherwise onUploaded receives null.
			onUploaded(remoteFileName);
		}
	}
	
	protected abstract void onUploaded(String remoteName);
}
