/*
 * Callback for the second OSS upload of the attachment chain. On success it posts ForwardSendTask
 * through ThreadManager.runOnUIThread; the task reads fullPath, and reaches the rest of the chain
 * through runnable.
 */
package com.im.lib.im.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import app.oss.callback.OssRequestCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import ossresult.OssUploadResult;
import com.common.lib.db.ThreadManager;

class OssResultCallback implements OssRequestCallback {
    final UploadRunnable runnable;
    /**
     * The key under which filePath was uploaded, later put into the FileMeta that is sent.
     */
    final String fullPath;

    OssResultCallback(UploadRunnable runnable, String fullPath) {
        this.runnable = runnable;
        this.fullPath = fullPath;
    }

    @Override
    public void onSuccess(OSSRequest request, OssUploadResult result) {
        ThreadManager.getInstance().runOnUIThread(new ForwardSendTask(this));

    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    }

}
