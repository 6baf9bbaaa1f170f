package com.sk.baselib.utils.putils;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import gc.j_2;

import java.util.ArrayList;

/**
 * @description 类描述：用户自定义预览Activity事件监听类
 */
public class MeOnPreviewInterceptListener implements j_2 {


    /**
     * Both overrides are empty, so any preview routed to this listener does nothing.
     */
    @Override
    public void onPreview(Context context, int position, int totalNum,
                          int mPage, long bucket_id, String displayName,
                          boolean isShowCamera, ArrayList<LocalMedia> selectData,
                          boolean isBottomPreview) {
    }

    @Override
    public void onPreviewAudio(Context context, LocalMedia media) {

    }
}
