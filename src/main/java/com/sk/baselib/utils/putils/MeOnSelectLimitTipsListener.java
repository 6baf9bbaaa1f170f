package com.sk.baselib.utils.putils;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.sk.baselib.R;

import gc.s_2;

import oc.q_2;

/**
 * @description 类描述：用于自定义选择/预览视频时弹出提示框
 */
public class MeOnSelectLimitTipsListener implements s_2 {

    @Override
    public boolean onSelectLimitTips(Context context, PictureSelectionConfig config, int limitType) {
        // Only limitType 6 is handled here, showing the video max-count message filled from
        // config.m. Every other type returns false.
        if (limitType == 6) {
            q_2.c(context, context.getString(R.string.ps_message_video_max_num, String.valueOf(config.m)));
            return true;
        }

        return false;
    }
}
