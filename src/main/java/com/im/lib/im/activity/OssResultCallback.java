package com.im.lib.im.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.common.lib.db.ThreadManager;

/**
 * Completion of the second upload. It passes the uploaded key on so the sent attachment points at
 * it.
 */
class OssResultCallback implements OSSCompletedCallback {
    final UploadRunnable runnable;
    final String fullPath;

    OssResultCallback(UploadRunnable runnable, String fullPath) {
        this.runnable = runnable;
        this.fullPath = fullPath;
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // Hands off to the UI thread, where the message is built and sent.
        ThreadManager.getInstance().runOnUIThread(new ForwardSendTask(this));

    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    }

}
