package com.sk.baselib.utils.putils;

import android.content.Context;
import android.text.TextUtils;

import uri.UriUtils;

import com.luck.picture.lib.entity.LocalMedia;

import engine.SandboxFileTransformer;

import listener.ResultCallback;

import sandbox.SandboxUtils;

public class MeSandboxFileEngine implements SandboxFileTransformer {

    @Override
    public void onStartSandboxFileTransform(Context context, boolean isAndroidQ,int index, LocalMedia media, ResultCallback<LocalMedia> callback) {
        if(UriUtils.isContentUri(media.a())){
            media.l0(SandboxUtils.copyToSandbox(context,media.r(),media.n()));
        }
        // When both conditions hold, copyToSandbox runs twice. The flag set below is false when
        // the returned path is null or empty.
        if (isAndroidQ) {
            String outPutPath = SandboxUtils.copyToSandbox(context,media.r(),media.n());
            media.g0(outPutPath);
            media.f0(!TextUtils.isEmpty(outPutPath));
        }
        // The callback fires in every case, with the caller's index unchanged.
        callback.onResult(media,index);
    }

}
