/*
 * Callback of the .mp4 upload in the http chain. On success it posts VideoMessageSenderTask to the
 * UI thread, which collects with duration, video and resourceUrl. On failure it logs the client
 * exception's message, or the service exception when the client exception is null.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.db.ThreadManager;

import app.oss.callback.OssRequestCallback;

import ossresult.OssUploadResult;

class VideoOssResultListener implements OssRequestCallback {
    final VideoUploadRunnable outer;

    VideoOssResultListener(VideoUploadRunnable videoUploadRunnable) {
        this.outer = videoUploadRunnable;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult ossUploadResult) {
        ThreadManager.getInstance().runOnUIThread(new VideoMessageSenderTask(this));
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        Log.i("test", String.valueOf(clientException != null ? clientException.getMessage() : serviceException));
    }
}
