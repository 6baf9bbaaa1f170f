/*
 * Uploads filePath under the parameter dir plus the raw fileName and passes that key to
 * OssResultCallback. For example, dir "v/" and "clip.mp4" give "v/clip.mp4".
 */
package com.im.lib.im.activity;

import com.common.lib.upload.OssUploadHelper;

class UploadRunnable implements Runnable {
    final OssUploadCallback ossCallback;

    UploadRunnable(OssUploadCallback ossCallback) {
        this.ossCallback = ossCallback;
    }

    @Override
    public void run() {
        String fullPath = ossCallback.uploadParam.getFileDir() + ossCallback.activity.fileName;
        OssUploadHelper.uploadPortrait(ossCallback.activity.activity.getApplicationContext(), ossCallback.uploadParam, fullPath, ossCallback.activity.filePath, new OssResultCallback(this,fullPath));
    }
}
