/*
 * Handles the parameter reply in sendVideo. It uploads the local video at filePath under the
 * returned directory plus fileName and routes the result to VideoOssCallback. Parameter errors go
 * straight to callback.onError, which sets the message's error status and notifies observers.
 */
package app.shortvideo;

import android.content.Context;
import android.util.Log;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;

import app.shortvideo.ShortVideoUploader.ShortVideoUploadCallback;

class VideoUploadListener implements HttpListener<UploadParamBean> {
    final String fileName;
    final Context context;
    final String filePath;
    /**
     * Shared with VideoOssCallback, which reaches it through this listener.
     */
    final ShortVideoUploadCallback callback;
    final String userName;

    VideoUploadListener(String fileName, Context context, String filePath, ShortVideoUploadCallback shortVideoUploadCallback, String userName) {
        this.fileName = fileName;
        this.context = context;
        this.filePath = filePath;
        callback = shortVideoUploadCallback;
        this.userName = userName;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String msg) {
        // A null bean stops here without calling the callback, so the message keeps whatever
        // status it already had.
        if (uploadParamBean != null) {
            String ossPath = uploadParamBean.getFileDir() + fileName;
            Log.e("voides",ossPath);
            OssUploadHelper.uploadPortrait(context, uploadParamBean, ossPath, filePath, new VideoOssCallback(this ,ossPath));
        }
    }

    @Override
    public void dataError(int code, String msg) {
        // -1 fills the error code and chunk fields, because no upload has started.
        callback.onError(fileName, userName, filePath, -1, -1, -1);
    }

    @Override
    public void connectError(Throwable e) {
        callback.onError(fileName, userName, filePath, -1, -1, -1);
    }
}
