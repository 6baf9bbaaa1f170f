package app.shortvideo;

import android.content.Context;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;

import java.io.File;

/**
 * First step of sendCover. It uploads the cover under file dir plus uploadName;
 * ThumbnailOssCallback then uploads the video.
 */
class ThumbnailUploadListener implements HttpListener<UploadParamBean> {
    final String uploadName;
    final Context context;
    final File coverFile;
    final String fileName;
      final String userName;
    final String filePath;
    final long duration;

    ThumbnailUploadListener(String str, Context context, File file, String str2, String str3, String str4, long j) {
        this.uploadName = str;
        this.context = context;
        this.coverFile = file;
        this.fileName = str2;
          this.userName = str3;
        this.filePath = str4;
        this.duration = j;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String msg) {
        // A null bean ends the chain, so neither the cover nor the video is uploaded.
        if (uploadParamBean != null) {
            String fileUrl = uploadParamBean.getFileDir() + uploadName;
            OssUploadHelper.uploadPortrait(context, uploadParamBean, fileUrl, coverFile.getAbsolutePath(), new ThumbnailOssCallback(this));
        }
    }

    @Override
    public void dataError(int code, String msg) {

    }

    @Override
    public void connectError(Throwable e) {

    }
}
