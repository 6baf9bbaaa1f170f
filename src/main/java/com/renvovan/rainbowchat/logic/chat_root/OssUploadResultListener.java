/*
 * Callback of the second OSS upload in the non-http chain. It keeps the uploaded video's remote
 * path, and on success posts VideoMessageSender to the UI thread, which puts remotePath into the
 * collect body as videoPath. onFailure has no body.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.db.ThreadManager;

import app.oss.callback.OssRequestCallback;

import ossresult.OssUploadResult;

class OssUploadResultListener implements OssRequestCallback {
    final VideoUploadTask outer;
    final String remotePath;

    public OssUploadResultListener(VideoUploadTask videoUploadTask, String remotePath) {
        this.outer = videoUploadTask;
        this.remotePath = remotePath;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult ossUploadResult) {
        ThreadManager.getInstance().runOnUIThread(new VideoMessageSender(this));
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
    }
}
