/*
 * Receives the upload parameters fetched by sendImageMe and starts the OSS upload of the cached
 * image. It hands the chosen key to ImageOssCallback. Request errors are shown as a toast on the
 * activity's UI thread.
 */
package com.im.lib.im.activity;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.HttpListener;
import com.common.lib.upload.OssUploadHelper;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import alarm.AlarmDto;

import android.widget.Toast;

import java.io.File;

class ImageUploadListener implements HttpListener<UploadParamBean> {

    final File file;
    final boolean isGroup ;
    final Message message;
    final String imageName;

    final AlarmDto conversationBean;

    final ForwardListActivity activity;

    ImageUploadListener(ForwardListActivity activity, File file, boolean isGroup, Message message, String imageName, AlarmDto conversationBean) {
        this.activity = activity;
        this.file = file;
        this.isGroup = isGroup;
        this.message = message;
        this.imageName = imageName;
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
        // A null parameter bean ends this image's forward without any message.
        if (date == null) {
            return;
        }
        // The key is the server directory plus a fixed prefix, the current millis and ".jpg",
        // whatever the source name is. For example, dir "chat/" at 123 ms gives
        // "chat/android_chat123.jpg".
        String fileKey = date.getFileDir() + "android_chat" + System.currentTimeMillis() + ".jpg";
        OssUploadHelper.uploadPortrait(activity, date, fileKey, file.getAbsolutePath(), new ImageOssCallback(this,fileKey));
    }

    @Override
    public void connectError(Throwable e) {
        // Uses toString when the throwable has no message.
        showError(e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
