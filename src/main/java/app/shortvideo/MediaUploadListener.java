/*
 * Requests upload parameters, then uploads the local video at filePath under the returned
 * directory plus fileName. The request is paired with a MediaOssCallback that publishes the
 * result. ShortVideoUploader.uploadMedia creates this listener through resend, after the thumbnail
 * has been stored.
 */
package app.shortvideo;

import android.content.Context;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;

/**
 * Uploads the video for resend without touching any message status. The outcome is published by
 * MediaOssCallback; a failed request is told to the user.
 */
class MediaUploadListener implements HttpListener<UploadParamBean> {
    final String fileName;
    final Context context;
    final String filePath;
    final String userName;
    /**
     * Passed through unchanged into the FileMeta that MediaOssCallback posts.
     */
    final long duration;

    MediaUploadListener(String fileName, Context context, String filePath, String userName, long duration) {
        this.fileName = fileName;
        this.context = context;
        this.filePath = filePath;
        this.userName = userName;
        this.duration = duration;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String msg) {
        // A null bean ends the resend here with neither an upload nor a failure toast.
        if (uploadParamBean != null) {
            String ossPath = uploadParamBean.getFileDir() + fileName;
            OssUploadHelper.uploadPortrait(context, uploadParamBean, ossPath, filePath, new MediaOssCallback(this,ossPath));
        }
    }

    @Override
    public void dataError(int code, String msg) {
        // Data and connection errors both end in the same toast, because this path has no message
        // to mark.
        ShortVideoUploader.showSendFailed(context);
    }

    @Override
    public void connectError(Throwable e) {
        ShortVideoUploader.showSendFailed(context);
    }
}
