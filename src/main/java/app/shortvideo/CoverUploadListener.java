/*
 * Handles the reply to the cover's upload-parameter request. With parameters, it uploads the local
 * cover to the returned directory plus remoteName and passes the result to CoverOssCallback. A
 * data or connection error marks the video message sent through the owning CoverUploadCallback.
 */
package app.shortvideo;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;

import java.io.File;

class CoverUploadListener implements HttpListener<UploadParamBean> {
    final CoverUploadCallback callback;
    final String remoteName;

    final File localFile;
    /**
     * Holds the video's object key, not a cover address; it is handed back through markSent and
     * the cover observer.
     */
    final String uploadUrl;

    CoverUploadListener(CoverUploadCallback coverUploadCallback, String remoteName, File localFile, String uploadUrl) {
        callback = coverUploadCallback;
        this.remoteName = remoteName;
        this.localFile = localFile;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String message) {
        // With a null bean nothing further happens on this path: no upload and no markSent.
        if (uploadParamBean != null) {
            String ossPath = uploadParamBean.getFileDir() + remoteName;
            OssUploadHelper.uploadPortrait(callback.context, uploadParamBean, ossPath, localFile.getAbsolutePath(), new CoverOssCallback(this,ossPath));
        }
    }

    /**
     * Without upload parameters the cover is skipped, and the video counts as sent just as when
     * CoverUploadCallback starts no cover request.
     */
    @Override
    public void dataError(int code, String msg) {
        callback.markSent(uploadUrl);
    }

    @Override
    public void connectError(Throwable e) {
        // A connection error ends the same way as a data error.
        callback.markSent(uploadUrl);
    }
}
