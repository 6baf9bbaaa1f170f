/*
 * Handles taps on a video row's picture and picks one outcome by priority. The delegate's fixed
 * chooseMode reports the position to the ActionListener, if set. Runtime choose mode toggles the
 * bean's chosen flag and redraws the row. Otherwise the collected video plays full screen, using a
 * player created on the first playing tap and cached until the row is bound again.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.MyCollectBean;
import com.im.lib.im.manager.DataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

class VideoItemClickListener implements View.OnClickListener{

    private final VideoDelegate delegate;
    private final int position;
    private final MyCollectBean bean;
    private final MyCollectBean videoBean;
    /**
     * Created on first use. After a successful setup, later taps skip source selection and replay
     * the same address.
     */
    private JCVideoPlayerStandard player;

    VideoItemClickListener(VideoDelegate delegate, int position, MyCollectBean bean,
                                  MyCollectBean videoBean) {
        this.delegate = delegate;
        this.position = position;
        this.bean = bean;
        this.videoBean = videoBean;
    }

    @Override
    public void onClick(View v) {
        // In fixed mode only the position is reported; no SelectListener is called from video
        // rows.
        if (delegate.chooseMode) {
            if (delegate.adapter.getActionListener() != null)
                delegate.adapter.getActionListener().onItemChoose(position);
        } else if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            // For example, videoPath "v/a.mp4" plays the resource root followed by "v/a.mp4". With
            // videoPath empty and rongVideo set, rongVideo is played as given.
            if (player == null) {
                player = new JCVideoPlayerStandard(delegate.adapter.mContext);
                // videoPath, prefixed with the resource root, takes precedence over rongVideo,
                // which is used unprefixed. Empty strings count as missing. If both are missing, a
                // toast is shown and nothing is played.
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
            // Playback uses the url and objects that setUp stored on the cached player.
            JCVideoPlayerStandard.startFullscreen(delegate.adapter.mContext, JCVideoPlayerStandard.class, player.url, player.objects);
        }
    }
}
