package com.sk.baselib.utils.putils;

import android.content.Context;

import com.luck.picture.lib.config.SelectLimitType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.baselib.R;

import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;

import com.luck.picture.lib.utils.ToastUtils;

/**
 * @description 类描述：用于自定义选择/预览视频时弹出提示框
 */
public class MeOnSelectLimitTipsListener implements OnSelectLimitTipsListener {

    @Override
    public boolean onSelectLimitTips(Context context, LocalMedia media, SelectorConfig config, int limitType) {
        // Only limitType 6 is handled here, showing the video max-count message filled from
        // config.maxVideoSelectNum. Every other type returns false.
        if (limitType == SelectLimitType.SELECT_MAX_VIDEO_SELECT_LIMIT) {
            ToastUtils.showToast(context, context.getString(R.string.ps_message_video_max_num, String.valueOf(config.maxVideoSelectNum)));
            return true;
        }

        return false;
    }
}
