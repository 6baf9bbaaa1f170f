/*
 * Second upload of the non-http chain. It uploads sourceUrl to the server directory plus fileName,
 * stores that path as the bean's video, and passes it to OssUploadResultListener, which becomes
 * videoPath in the body.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.util.Log;

import com.common.lib.upload.OssUploadHelper;

class VideoUploadTask implements Runnable {
    final OssUploadCallback outer;

    VideoUploadTask(OssUploadCallback ossUploadCallback) {
        this.outer = ossUploadCallback;
    }

    @Override
    public void run() {
        String str = this.outer.uploadParam.getFileDir() + this.outer.outer.fileName;
        Log.i("chat", str);
        this.outer.outer.bean.setVideo(str);
        OssUploadHelper.uploadPortrait(this.outer.outer.activity.getApplicationContext(), this.outer.uploadParam, str, this.outer.outer.sourceUrl, new OssUploadResultListener(this, str));
    }
}
