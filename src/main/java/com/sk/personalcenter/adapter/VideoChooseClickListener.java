/*
 * Handles taps on a video row's choose icon. In runtime choose mode it toggles the row's chosen
 * flag; otherwise it plays the video full screen. The player is built on the first playing tap and
 * kept in a field, so later taps on the same listener reuse its setup. Each bind makes a new
 * listener, so a rebind starts over.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.MyCollectBean;
import com.im.lib.im.manager.DataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

class VideoChooseClickListener implements View.OnClickListener{

    final VideoDelegate delegate;
    final MyCollectBean bean;
    final int position;
    final MyCollectBean videoBean;
    /**
     * Null until a playable source is found, and reset to null on failure so the next tap tries
     * again.
     */
    private JCVideoPlayerStandard player;

    VideoChooseClickListener(VideoDelegate delegate, MyCollectBean bean, int position,
                                    MyCollectBean videoBean) {
        this.delegate = delegate;
        this.bean = bean;
        this.position = position;
        this.videoBean = videoBean;
    }

    @Override
    public void onClick(View v) {
        // Unlike the row listener, this one does not check the delegate's fixed chooseMode.
        if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            if (player == null) {
                player = new JCVideoPlayerStandard(delegate.adapter.mContext);
                // videoPath, prefixed with the resource root, takes precedence over rongVideo,
                // which is used as is. An empty string counts as missing. With neither, a toast is
                // shown and nothing is opened.
                if (videoBean.getVideoPath() != null && !videoBean.getVideoPath().equals("")) {
                    player.setUp(DataManager.Companion.getInstance().getAppConfig().
                                    getFileResourceUri() + videoBean.getVideoPath(),
                            33797);

                } else if (videoBean.getRongVideo() != null && !videoBean.getRongVideo().equals("")) {
                    player.setUp(videoBean.getRongVideo(),
                            33797);
                } else {
                    ToastUtils.showShort("\u89c6\u9891\u5df2\u5931\u6548!");
                    player = null;
                    return;
                }
                player.buildDrawingCache();
            }
            // Full-screen playback starts from the url and objects stored by setUp, so the
            // embedded player only carries setup data.
            JCVideoPlayerStandard.startFullscreen(delegate.adapter.mContext, JCVideoPlayerStandard.class, player.url, player.objects);
        }
    }
}
