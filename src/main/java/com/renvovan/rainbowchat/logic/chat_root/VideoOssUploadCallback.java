/*
 * Callback of the .jpg upload in the http chain. Success posts VideoUploadRunnable to the UI
 * thread with the same upload parameters, so the video file is uploaded next. Failure only logs
 * the client exception's message, or the service exception when no client exception is given.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.ThreadManager;

import app.oss.callback.OssRequestCallback;

import ossresult.OssUploadResult;

class VideoOssUploadCallback implements OssRequestCallback {
    final ImageUploadListener outer;
    final UploadParamBean uploadParam;

    VideoOssUploadCallback(ImageUploadListener imageUploadListener, UploadParamBean uploadParamBean) {
        this.outer = imageUploadListener;
        this.uploadParam = uploadParamBean;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult ossUploadResult) {
        ThreadManager.getInstance().runOnUIThread(new VideoUploadRunnable(this));
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        Log.i("test", String.valueOf(clientException != null ? clientException.getMessage() : serviceException));
    }
}
