/*
 * Takes the upload parameters for a video being collected and starts the first of two OSS uploads.
 * The file at targetPath is uploaded to the server directory plus a name from MediaPathHelper, and
 * that path becomes the bean's resourceUrl. OssUploadCallback then leads to VideoUploadTask, which
 * uploads sourceUrl. VideoMessageSender finally reads fileName, fileMd5, width, height and message
 * from this object to build the collect body.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.util.Log;

import com.common.lib.bean.MyCollectBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.shortvideo.MediaPathHelper;

class FileUploadListener implements HttpListener<UploadParamBean> {
    final AbstractChattingActivity activity;
    final String fileName;
    final String fileMd5;
    final String sourceUrl;
    final int width;
    final int height;
    final MyCollectBean bean;
    final Message message;
    final String targetPath;

    public FileUploadListener(AbstractChattingActivity activity, String fileName, MyCollectBean bean, String targetPath, String sourceUrl, String fileMd5, int width, int height, Message message) {
        this.activity = activity;
        this.fileName = fileName;
        this.bean = bean;
        this.targetPath = targetPath;
        this.sourceUrl = sourceUrl;
        this.fileMd5 = fileMd5;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void onSuccess(UploadParamBean uploadParamBean, String str) {
        String fileDir = uploadParamBean.getFileDir() + MediaPathHelper.getSaveFileName(this.fileName);
        Log.i("chat", fileDir);
        this.bean.setResourceUrl(fileDir);
        OssUploadHelper.uploadPortrait(this.activity, uploadParamBean, fileDir, this.targetPath, new OssUploadCallback(this, uploadParamBean));
    }

    @Override
    public void connectError(Throwable th) {
    }

    @Override
    public void dataError(int i, String str) {
    }
}
