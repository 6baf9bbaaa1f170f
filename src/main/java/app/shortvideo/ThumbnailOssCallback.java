/*
 * Receives the result of the thumbnail upload that sendCover started. A 200 status moves on to
 * resend, which uploads the video itself with the same details kept by the listener. Any other
 * status is only logged. A failed request is logged and also shown to the user.
 */
package app.shortvideo;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

import app.oss.callback.OssRequestCallback;
import ossresult.OssUploadResult;

class ThumbnailOssCallback implements OssRequestCallback {
    final ThumbnailUploadListener listener;

    ThumbnailOssCallback(ThumbnailUploadListener thumbnailUploadListener) {
        listener = thumbnailUploadListener;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult result) {
        if (result.getStatusCode() == 200) {
            // The listener's video file name, user name, path and duration are carried through
            // unchanged to resend.
            ShortVideoUploader.resend(listener.context, listener.fileName, listener.userName, listener.filePath, listener.duration);
        } else {
            // A non-200 reply stops the chain here without a toast, unlike onFailure.
            Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧文件上传失败【NO】（" + listener.coverFile.getAbsolutePath() + "）");
        }
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        Log.w(ShortVideoUploader.LOG_TAG, "【短视频上传-上传首帧预览图】首帧文件上传失败【NO】（" + listener.coverFile.getAbsolutePath() + "）",
                clientException != null ? clientException : serviceException);
        ShortVideoUploader.showSendFailed(listener.context);
    }
}
