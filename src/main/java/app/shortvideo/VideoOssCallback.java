/*
 * Forwards the video upload's result to the ShortVideoUploadCallback held by VideoUploadListener.
 * Success calls onFinish with the object key, and failure calls onError, with -1 in each chunk
 * field.
 */
package app.shortvideo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

import app.oss.callback.OssRequestCallback;
import ossresult.OssUploadResult;

class VideoOssCallback implements OssRequestCallback {
    final VideoUploadListener videoUploadListener;
    final String ossKey;

    VideoOssCallback(VideoUploadListener videoUploadListener, String ossKey) {
        this.videoUploadListener = videoUploadListener;
        this.ossKey = ossKey;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult result) {
        // The status code is not inspected; ossKey becomes the url that CoverUploadCallback later
        // reports as the video key.
        videoUploadListener.callback.onFinish(videoUploadListener.fileName, videoUploadListener.userName, videoUploadListener.filePath, -1, -1, ossKey);
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        // The error code is also -1, so the log gives no detail about which side failed.
        videoUploadListener.callback.onError(videoUploadListener.fileName, videoUploadListener.userName, videoUploadListener.filePath, -1, -1, -1);
    }
}
