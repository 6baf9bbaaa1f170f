/*
 * Continues a first-time video send once the video itself is stored. It looks for the first-frame
 * thumbnail saved locally and, if the file exists and a local user is known, requests upload
 * parameters for it through CoverUploadListener. When the file is missing, the user is absent or
 * an exception is thrown before the hand-off, markSent runs here. Once the request has been made,
 * CoverUploadListener or CoverOssCallback calls markSent instead.
 */
package app.shortvideo;

import android.content.Context;
import android.util.Log;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.File;
import java.util.Observer;

class CoverUploadCallback extends ShortVideoUploader.ShortVideoUploadCallback {
    final String userName;
    final String fileName;
    /**
     * Observer given to sendVideo; it may be null, and then only the local-storage observer hears
     * of the send.
     */
    final Observer observer;
    final String filePath;

    CoverUploadCallback(Context context, Message message, String userName, String fileName, Observer observer, String filePath) {
        super(context, message);
        this.userName = userName;
        this.fileName = fileName;
        this.observer = observer;
        this.filePath = filePath;
    }

    @Override
    protected void onUploadFinished(String extra) {
        // Starts true so that the finally block marks the message sent on any exit before the
        // request is handed off, including the exception path.
        boolean doFinally = true;
        try {
            // The remote cover name comes from the user name, while the local file is found from
            // the video file name in the thumbnail directory.
            String uploadName = MediaPathHelper.getSaveFileName(userName);
            String name = MediaPathHelper.buildThumbnailName(fileName);
            File file = new File(MediaPathHelper.getThumbnailDir() + name);
            if (!file.exists()) {
                Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧预览图文件不存，本次上传没有继续【NO】!");
            } else {
                Log.i(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧预览图已存在，马上进入上传逻辑....（文件位置：" + file.getAbsolutePath() + "）");
                if (MyApplication.getInstance().getImManager().getLocalUserInfo() == null) {
                    Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】localUser==null，本次上传没有继续【NO】!");
                } else {
                    // 首帧上传请求一旦发起，状态更新交由其回调处理
                    doFinally = false;
                    // extra is the video's object key passed in by onFinish; CoverUploadListener
                    // keeps it as uploadUrl so that markSent can report it later.
                    HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES,0,new HttpObserver<>(new CoverUploadListener(this,uploadName,file,extra),null));
                }
            }
        } catch (Exception e) {
            Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-处理首帧预览图】上传首帧逻辑时出错了【NO】，原因：" + e.getMessage(), e);
        } finally {
            if (doFinally) {
                markSent(extra);
            }
        }
    }

    /**
     * Marks the message sent and tells the observers, with the video's key, whatever became of
     * the cover.
     */
    void markSent(String videoKey) {
        // Replaces the uploading state that onProgress set, before notifySuccess reports the video
        // key.
        message.setSendStatusSecondary(3);
        notifySuccess(fileName, userName, filePath, videoKey);
    }
}
