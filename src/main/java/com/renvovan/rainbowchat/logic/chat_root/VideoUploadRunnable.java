/*
 * Uploads the downloaded file, ImageUploadListener's localPath, to the same server directory as
 * "android_app" plus the current millis plus .mp4. It records that path as the bean's video and
 * continues in VideoOssResultListener.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.common.lib.upload.OssUploadHelper;

class VideoUploadRunnable implements Runnable {
    final VideoOssUploadCallback outer;

    VideoUploadRunnable(VideoOssUploadCallback videoOssUploadCallback) {
        this.outer = videoOssUploadCallback;
    }

    @Override
    public void run() {
        String str = this.outer.uploadParam.getFileDir() + "android_app" + System.currentTimeMillis() + ".mp4";
        this.outer.outer.outer.bean.setVideo(str);
        OssUploadHelper.uploadPortrait(this.outer.outer.outer.activity.getApplicationContext(), this.outer.uploadParam, str, this.outer.outer.localPath, new VideoOssResultListener(this));
    }
}
