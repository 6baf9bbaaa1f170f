/*
 * Handles the parameter reply for sendCover. It uploads the cover file to the returned directory
 * plus uploadName and passes itself to ThumbnailOssCallback. That callback then reads the video
 * fields kept here to start the video upload. Errors while getting parameters show the send-failed
 * toast.
 */
package app.shortvideo;

import android.content.Context;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;

import java.io.File;

class ThumbnailUploadListener implements HttpListener<UploadParamBean> {
    /**
     * Remote name of the cover, taken from the user name; the video's remote name comes from
     * fileName later in resend.
     */
    final String uploadName;
    final Context context;
    final File coverFile;
    final String fileName;
      final String userName;
    final String filePath;
    /**
     * Not used for the cover; it is carried through to resend and ends up in the posted FileMeta.
     */
    final long duration;

    ThumbnailUploadListener(String uploadName, Context context, File coverFile, String fileName, String userName, String filePath, long duration) {
        this.uploadName = uploadName;
        this.context = context;
        this.coverFile = coverFile;
        this.fileName = fileName;
          this.userName = userName;
        this.filePath = filePath;
        this.duration = duration;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String msg) {
        // A null bean stops the chain here with no toast.
        if (uploadParamBean != null) {
            String fileUrl = uploadParamBean.getFileDir() + uploadName;
            OssUploadHelper.uploadPortrait(context, uploadParamBean, fileUrl, coverFile.getAbsolutePath(), new ThumbnailOssCallback(this));
        }
    }

    @Override
    public void dataError(int code, String msg) {
        // No Message exists on this path, so errors reach the user only as a toast.
        ShortVideoUploader.showSendFailed(context);
    }

    @Override
    public void connectError(Throwable e) {
        ShortVideoUploader.showSendFailed(context);
    }
}
