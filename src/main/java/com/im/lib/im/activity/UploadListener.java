/*
 * Receives the upload parameters fetched by sendVideo and uploads the cached local file to OSS,
 * then hands itself and the parameters to OssUploadCallback. Its fields carry the target
 * conversation, the message, the group flag and the file data read from the message JSON through
 * the rest of the chain. Request errors are shown as a toast.
 */
package com.im.lib.im.activity;

import android.util.Log;
import android.widget.Toast;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.shortvideo.MediaPathHelper;

import alarm.AlarmDto;

class UploadListener implements HttpListener<UploadParamBean> {
    final String fileName;

    /**
     * localPath is the cached file in the image dir. filePath is the path from the message JSON,
     * which is uploaded in the second step.
     */
    final String localPath;
    final String filePath;
    final boolean isGroup;

    final Message message;
    final String fileMd5;
    final AlarmDto conversationBean;

    final ForwardListActivity activity;

    UploadListener(ForwardListActivity activity, String fileName, String localPath, String filePath, boolean isGroup, Message message, String fileMd5, AlarmDto conversationBean) {
        this.activity = activity;
        this.fileName = fileName;
        this.localPath = localPath;
        this.filePath = filePath;
        this.isGroup = isGroup;
        this.message = message;
        this.fileMd5 = fileMd5;
        this.conversationBean = conversationBean;
    }

    @Override
    public void dataError(int result, String msg) {
        showError(msg);
    }

    private void showError(final String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onSuccess(UploadParamBean date, String msg) {
        String fileDir = date.getFileDir();
        // This key puts MediaPathHelper's save name for fileName under the server dir. The second
        // upload in UploadRunnable uses the raw fileName instead.
        String fileKey = fileDir + MediaPathHelper.getSaveFileName(fileName);
        Log.i("chat", fileKey);
        OssUploadHelper.uploadPortrait(activity, date, fileKey, localPath, new OssUploadCallback(this,date));
    }

    @Override
    public void connectError(Throwable e) {
        showError(e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
