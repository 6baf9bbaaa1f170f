package com.sk.baselib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.interfaces.OnCallbackIndexListener;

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
    void onStartSandboxFileTransform(Context context, boolean isCamera, int requestCode, LocalMedia media, OnCallbackIndexListener<LocalMedia> call);
}
