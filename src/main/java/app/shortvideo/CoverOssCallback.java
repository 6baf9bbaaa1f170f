/*
 * Receives the result of the cover image's OSS upload and closes the send that CoverUploadCallback
 * started. Success and failure end the same way. The cover's own observer, if set, gets the video
 * key, the local video path and this cover key, and then markSent records the message as sent. A
 * non-200 status only changes the log level; the message still counts as sent.
 */
package app.shortvideo;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

import java.util.Observer;

import app.oss.callback.OssRequestCallback;
import ossresult.OssUploadResult;

class CoverOssCallback implements OssRequestCallback {
    final CoverUploadListener listener;
    /**
     * Full object key of the cover, made of the returned directory plus remoteName; it is the
     * third element sent to the observer.
     */
    final String ossKey;

    CoverOssCallback(CoverUploadListener coverUploadListener, String ossKey) {
        listener = coverUploadListener;
        this.ossKey = ossKey;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult result) {
        if (result.getStatusCode() == 200) {
            Log.i(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧文件上传成功【OK】（" + listener.localFile.getAbsolutePath() + "）");
        } else {
            Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧文件上传失败【NO】（" + listener.localFile.getAbsolutePath() + "）");
        }
        Observer observer = listener.callback.observer;
        if (observer != null) {
            // Element order is video key, local video path, cover key; onFailure sends the same
            // array.
            observer.update(null, new String[]{listener.uploadUrl, listener.callback.filePath, ossKey});
        }
        // Runs after the cover observer, so that observer is told before notifySuccess reaches the
        // observer kept in local storage.
        listener.callback.markSent(listener.uploadUrl);
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧文件上传失败【NO】（" + listener.localFile.getAbsolutePath() + "）", clientException != null ? clientException : serviceException);
        Observer observer = listener.callback.observer;
        if (observer != null) {
            observer.update(null, new String[]{listener.uploadUrl, listener.callback.filePath, ossKey});
        }
        listener.callback.markSent(listener.uploadUrl);
    }
}
