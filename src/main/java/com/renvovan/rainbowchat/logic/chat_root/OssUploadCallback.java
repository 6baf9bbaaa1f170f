/*
 * Callback of the first OSS upload in the non-http video collect chain. On success it posts
 * VideoUploadTask to the UI thread, handing over the same upload parameters for the second upload.
 * The chain continues only from onSuccess; onFailure has no body.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.ThreadManager;

import app.oss.callback.OssRequestCallback;

import ossresult.OssUploadResult;

class OssUploadCallback implements OssRequestCallback {
    final FileUploadListener outer;
    final UploadParamBean uploadParam;

    public OssUploadCallback(FileUploadListener fileUploadListener, UploadParamBean uploadParamBean) {
        this.outer = fileUploadListener;
        this.uploadParam = uploadParamBean;
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OssUploadResult ossUploadResult) {
        ThreadManager.getInstance().runOnUIThread(new VideoUploadTask(this));
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
    }
}
