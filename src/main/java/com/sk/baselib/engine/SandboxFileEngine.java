package com.sk.baselib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import gc.b_2;

/**
 * @describe：Interface Sandbox authorization class
 */
public interface SandboxFileEngine {
    /**
     * action Sandbox
     *
     * @param context
     * @param call
     */
    void onStartSandboxFileTransform(Context context, boolean isCamera, int requestCode, LocalMedia media, b_2<LocalMedia> call);
}
