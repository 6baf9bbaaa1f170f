package com.sk.baselib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.util.ArrayList;

/**
 * @describe：Interface Compressed authorization class
 */
public interface CompressEngine {
    /**
     * start Compress
     *
     * @param context
     * @param list
     * @param call
     */
    void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> call);
}
