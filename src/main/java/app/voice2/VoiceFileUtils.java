/*
 * Builds and parses voice-message file names of the form <duration ms>_<name>.amr, resolves the
 * local voice cache directory and the remote file URI, and uploads a recorded voice file.
 * sendVoice reports through the Message.SendStatusSecondaryResult listener. It calls processing()
 * first, then processFaild() on any early exit or error, or processOk(remotePath) once the storage
 * upload succeeds. The upload has two stages: first it fetches upload parameters over HTTP through
 * HttpMethods, then it pushes the file with OssUploadHelper.
 */
package app.voice2;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.blankj.utilcode.util.NetworkUtils;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import app.voice.VoicePaths;
import app.oss.callback.OssRequestCallback;
import ossresult.OssUploadResult;

import java.io.File;

/**
 * Stateless holder of static helpers; the only field is the log TAG.
 */
public class VoiceFileUtils
{
    private static final String TAG = VoiceFileUtils.class.getSimpleName();

    /**
     * 根据指定的参数构建语音消息文件名.
     *
     * @param duration
     *            语音时长（单位：毫秒），非负数
     * @param fileNameNoExt
     *            语音消息文件名（不包括扩展名）
     * @return 返回非null表示构建文件名成功，否则构建不出文件名
     */
    public static String buildVoiceFileName(long duration, String fileNameNoExt)
    {
        // A null base name yields null rather than a name such as "3500_null.amr";
        // renameVoiceFileByMd5 passes an MD5 string here and treats null as failure.
        if (fileNameNoExt == null)
        {
            Log.w(TAG, "无效的参数：fileNameNoExt == null!");
            return null;
        }

        // The duration in milliseconds comes first so getDurationFromFileName can recover it:
        // duration 3500 and name "abc" give "3500_abc.amr".
        return String.valueOf(duration) + "_" + fileNameNoExt + ".amr";
    }

    /**
     * 根据指定的参数构建语音消息文件名.
     *
     * @param fileNameNoExt
     *            语音消息文件名（不包括扩展名）
     * @return 返回非null表示构建文件名成功，否则构建不出文件名
     */
    public static String withAmrExtension(String fileNameNoExt)
    {
        if (fileNameNoExt == null)
        {
            Log.w(TAG, "无效的参数：fileNameNoExt == null!");
            return null;
        }

        // Unlike buildVoiceFileName, no duration prefix is added: "abc" becomes "abc.amr".
        return fileNameNoExt + ".amr";
    }

    /**
     * 根据语音文件名称换算出语音时长（单位为：秒）。
     *
     * @param fileName
     *            语音消息文件名
     * @return 语音文件时长（单位：秒）
     */
    public static int getDurationFromFileName(String fileName)
    {
        int duration = 0;
        // A null name, or one without an underscore, gives 0 seconds.
        if (fileName != null && fileName.contains("_"))
        {
            // 兼容绝对和相对路径都能取得正确的文件名
            if (fileName.contains("/"))
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());

            // 约定格式fileName = 1414441990120_xxxx.amr，以_分隔，取下划线前的Long值即
            // 是语音文件的时长（单位：毫秒）
            String duration_tmp = fileName.substring(0, fileName.indexOf("_"));
            try
            {
                // Milliseconds are truncated to whole seconds: "/voice/3500_abc.amr" is cut to
                // "3500_abc.amr", then "3500", then 3. A non-numeric prefix makes parsing throw,
                // the exception is swallowed, and the result stays 0.
                duration = (int) (Long.parseLong(duration_tmp) / 1000);
            } catch (Exception eee)
            {
            }
        }
        return duration;
    }

    /**
     * 获取下载的语音文件在本地保存的文件夹的路径。
     *
     * @param context
     *            上下文对象
     * @return
     *            下载的语音文件在本地保存的文件夹的完整路径
     */
    public static String getVoiceDirectory(Context context)
    {
        // Returns null when the app cache directory is null or missing, so callers must check. The
        // voice subfolder is not created here.
        File cacheDir = AppCommonUtils.getDefaultCacheDir();

        String cacheDirectory = (cacheDir != null && cacheDir.exists())?
                (cacheDir.getAbsolutePath() + "/rainbowchatx_pro/voice"):null;

        return cacheDirectory;
    }

    /**
     * 获取下载的语音文件在本地保存的文件夹的路径（以"/"结尾）。
     *
     * @param context
     *            上下文对象
     * @return
     *            下载的语音文件在本地保存的文件夹的完整路径
     */
    public static String getVoiceDirectoryWithSeparator(Context context)
    {
        String cacheDirectory = getVoiceDirectory(context);
        // Passes on the null from getVoiceDirectory instead of building "null/".
        if(cacheDirectory == null)
            return null;
        else
            return cacheDirectory + "/";
    }

    /**
     * 获取指定文件名的语音文件远程URI（当前没有登录用户时返回null）.
     *
     * @param context
     *            上下文对象
     * @param fileName
     *            语音文件名哦
     * @param mustExist
     *            该文件是否必须存在？true表示是
     * @return 返回完整URI
     */
    public static String getVoiceUri(Context context, String fileName, boolean mustExist)
    {
        // Only the presence of a logged-in local user is checked. The URI is the configured file
        // resource base with fileName appended, e.g. base + "3500_abc.amr".
        RosterElementEntity re = MyApplication.from(context).getImManager().getLocalUserInfo();

        return re != null ? DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + fileName : null;
    }

    /**
     * 发送语音消息(Request命令字).
     *
     * @param fileName           语音留言文件名（不包含完整路径）
     * @param ssr                发送结果事件监听器
     * @param convertToWholePath 是否将fileName转换为完整路径后再来执行文件存在性检查？否则将认为fileName参数本身就已经是完整路径
     */
    public static void sendVoice(Context context, final String fileName, final Message.SendStatusSecondaryResult ssr, boolean convertToWholePath) {
        // processing() is signalled before any validation, so listeners see it even for input that
        // fails at once.
        if (ssr != null)
            ssr.processing();

        if (fileName == null) {
            Log.d(TAG, "【SendVoice】要上传的语音留言文件名居然是null!");

            if (ssr != null)
                ssr.processFaild();
            return;
        }

        // The network check comes before the file is touched, so an offline send fails without
        // reading it.
        if (!NetworkUtils.isConnected()) {
            if (ssr != null)
                ssr.processFaild();
            return;
        }

        File file = null;
        // convertToWholePath picks the directory prefix: true uses
        // VoicePaths.getVoiceDirectoryWithSlash, false uses this class's
        // getVoiceDirectoryWithSeparator.
        try {
            // 即将上传的语音录音文件
            file = new File(
                    (convertToWholePath ? VoicePaths.getVoiceDirectoryWithSlash(context) : getVoiceDirectoryWithSeparator(context)) + fileName);

            try {
                // Files over 1048576 bytes (1 MiB) are refused with a warning toast and a failure
                // callback.
                if (file.length() > 1048576L) {
                    WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_so_big), WidgetUtils.ToastType.WARN);
                    Log.e(TAG, "【SendVoice】要发送的语音留言大小大于" + 1048576L + "字节，上传（到服务端）没有继续！");

                    if (ssr != null)
                        ssr.processFaild();
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "【SendVoice】尝试将音留言临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
            }
            RosterElementEntity re = MyApplication.from(context).getImManager().getLocalUserInfo();
            Log.d(TAG, "【SendVoice】========================filePath=" + file.getAbsolutePath());

            // With no current user, the listener is told of the failure.
            if (re != null) {
                // This local copy lets the anonymous callbacks capture the file, because file is
                // reassigned and so is not effectively final.
                File finalFile = file;
                // Upload parameters for CodeApi.FILES are requested first; the file is pushed to
                // storage only once they arrive.
                HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0, new HttpObserver<>(new HttpListener<UploadParamBean>() {
                    @Override
                    public void onSuccess(UploadParamBean uploadParamBean, String url) {
                        if (uploadParamBean != null) {
                            String fileDir = finalFile.getName();
                            String names = ".mp3";
                            // The local file's extension is kept; ".mp3" is used only when the
                            // name has no dot.
                            if (fileDir.lastIndexOf(".") != -1)
                                names = fileDir.substring(fileDir.lastIndexOf("."));

                            // The remote path is the parameter directory, then fileName without
                            // its extension, then "android", then the extension. For example,
                            // "dir/" and "3500_abc.amr" give "dir/3500_abcandroid.amr". fileName
                            // must contain a dot, or substring throws.
                            String remotePath = uploadParamBean.getFileDir() +
                                    fileName.substring(0,
                                            fileName.lastIndexOf(".")) + "android" + names;
                            OssUploadHelper.uploadPortrait(context, uploadParamBean, remotePath, finalFile.getAbsolutePath(),
                                    new OssRequestCallback() {
                                        @Override
                                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                                            if (ssr != null)
                                                ssr.processFaild();
                                        }

                                        @Override
                                        public void onSuccess(OSSRequest request, OssUploadResult result) {
                                            // The listener receives the remote path, not the local
                                            // one, as the success result.
                                            if (ssr != null)
                                                ssr.processOk(remotePath);
                                        }
                                    });

                        } else {
                            if (ssr != null)
                                ssr.processFaild();
                        }
                    }

                    @Override
                    public void connectError(Throwable e) {
                        if (ssr != null)
                            ssr.processFaild();
                    }

                    @Override
                    public void dataError(int errCode, String msg) {
                        if (ssr != null)
                            ssr.processFaild();
                    }
                }, null));
            } else {
                if (ssr != null)
                    ssr.processFaild();
            }
        } catch (Exception e) {
            // Any exception in the synchronous part is reported to the listener as a failure and
            // logged.
            if (ssr != null)
                ssr.processFaild();
            Log.e(TAG, "【SendVoice】出错了。", e);
        }
    }

}
