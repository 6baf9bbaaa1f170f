/*
 * Builds local and remote locations for voice files. The local location is a fixed subdirectory
 * under the default cache directory, with or without a trailing slash. The remote location is a
 * download URL that carries the local user's uid and the file name.
 */
package app.voice;

import android.content.Context;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import java.io.File;

/**
 * 语音文件的本地路径及下载地址工具类。
 */
public class VoicePaths
{
	public static String getVoiceDirectory(Context context)
	{
		File cacheDir = AppCommonUtils.getDefaultCacheDir();
		// Returns null when there is no cache directory or it does not exist. The subdirectory
		// itself is not created here.
		if(cacheDir!=null&&cacheDir.exists())
		{
			return cacheDir.getAbsolutePath()+"/rainbowchatx_pro/pvoice";
		}
		return null;
	}

	public static String getVoiceDirectoryWithSlash(Context context)
	{
		String dir = getVoiceDirectory(context);
		if(dir!=null)
		{
			dir+="/";
		}
		return dir;
	}

	public static String getVoiceDownloadUrl(Context context, String filename)
	{
		// Returns null when no local user info is available, so callers must handle a missing URL.
		if (MyApplication.from(context).getImManager().getLocalUserInfo() != null)
		{
			return app.net.ChatApi.legacyUrl("BinaryDownloader?action=pvoice_d&user_uid=")
					+ MyApplication.from(context).getImManager().getLocalUserInfo().getUser_uid() + "&file_name=" + filename;
		}
		else
			return null;
	}
}
