/*
 * Second step of the http-URL video collect chain, after VideoCollectDownloadListener. With the
 * upload parameters, it uploads the outer listener's targetPath as "android_app" plus the current
 * millis plus .jpg in the server directory and stores that path as the bean's resourceUrl. It
 * continues through VideoOssUploadCallback. localPath, the downloaded file, is kept for the later
 * .mp4 upload. Request errors are only logged.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.util.Log;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;

class ImageUploadListener implements HttpListener<UploadParamBean> {
    final VideoCollectDownloadListener outer;
    final String localPath;

    public ImageUploadListener(VideoCollectDownloadListener downloadListener, String localPath) {
        this.outer = downloadListener;
        this.localPath = localPath;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String str) {
        String fileDir = uploadParamBean.getFileDir() + "android_app" + System.currentTimeMillis() + ".jpg";
        this.outer.bean.setResourceUrl(fileDir);
        OssUploadHelper.uploadPortrait(this.outer.activity, uploadParamBean, fileDir, this.outer.targetPath, new VideoOssUploadCallback(this, uploadParamBean));
    }

    @Override
    public void connectError(Throwable th) {
        Log.e("test", "connectError", th);
    }

    @Override
    public void dataError(int i, String str) {
        Log.i("test", str);
    }
}
