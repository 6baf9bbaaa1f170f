/*
 * Callback for the first OSS upload of the attachment chain, the cached local file. On success it
 * posts an UploadRunnable through ThreadManager.runOnUIThread to start the second upload.
 */
package com.im.lib.im.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import app.oss.callback.OssRequestCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import ossresult.OssUploadResult;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.ThreadManager;

class OssUploadCallback implements OssRequestCallback {
    /**
     * The UploadListener that started the chain; UploadRunnable and ForwardSendTask read its
     * fields through this reference.
     */
    final UploadListener activity;
    /**
     * The parameters from the first request, reused for the second upload so no new parameter
     * request is made.
     */
    final UploadParamBean uploadParam;

    OssUploadCallback(UploadListener activity, UploadParamBean uploadParam) {
        this.activity = activity;
        this.uploadParam = uploadParam;
    }

    @Override
    public void onSuccess(OSSRequest request, OssUploadResult result) {
        ThreadManager.getInstance().runOnUIThread(new UploadRunnable(this));

    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
