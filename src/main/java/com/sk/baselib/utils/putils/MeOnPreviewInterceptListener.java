/*
 * Implements the picture selector's preview hooks as no-ops: onPreview and onPreviewAudio have
 * empty bodies, so they open nothing and change nothing.
 */
package com.sk.baselib.utils.putils;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.interfaces.OnPreviewInterceptListener;

import java.util.ArrayList;

/**
 * @description 类描述：用户自定义预览Activity事件监听类
 */
public class MeOnPreviewInterceptListener implements OnPreviewInterceptListener {


    /**
     * Every argument, including selectData, is left unread and unchanged.
     */
    @Override
    public void onPreview(Context context, int position, int totalNum,
                          int mPage, long bucket_id, String displayName,
                          boolean isShowCamera, ArrayList<LocalMedia> selectData,
                          boolean isBottomPreview) {
    }

    public void onPreviewAudio(Context context, LocalMedia media) {

    }
}
