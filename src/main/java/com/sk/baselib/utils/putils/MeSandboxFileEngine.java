/*
 * Copies picked media into the app sandbox for the picture selector. Media whose available path is
 * a content URI gets a sandbox copy, and on Android Q another copy of the path becomes the
 * original path. The listener is then told, with the same index.
 */
package com.sk.baselib.utils.putils;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.engine.SandboxFileEngine;

import com.luck.picture.lib.interfaces.OnCallbackIndexListener;

import com.luck.picture.lib.utils.SandboxTransformUtils;

public class MeSandboxFileEngine implements SandboxFileEngine {

    @Override
    public void onStartSandboxFileTransform(Context context, boolean isAndroidQ,int index, LocalMedia media, OnCallbackIndexListener<LocalMedia> callback) {
        if(PictureMimeType.isContent(media.getAvailablePath())){
            media.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context,media.getPath(),media.getMimeType()));
        }
        if (isAndroidQ) {
            String outPutPath = SandboxTransformUtils.copyPathToSandbox(context,media.getPath(),media.getMimeType());
            media.setOriginalPath(outPutPath);
            // Original is flagged only when the copy returned a non-empty path, so a failed copy
            // leaves the item marked as not original.
            media.setOriginal(!TextUtils.isEmpty(outPutPath));
        }
        // The callback fires in every case, even when nothing was copied, and passes the index
        // back so the caller can match the result to its list position.
        callback.onCall(media,index);
    }

}
