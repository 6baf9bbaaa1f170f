package com.sk.baselib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import gc.c_2;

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
    void onStartCompress(Context context, ArrayList<LocalMedia> list, c_2<ArrayList<LocalMedia>> call);
}
