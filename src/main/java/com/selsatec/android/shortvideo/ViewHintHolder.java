/*
 * Wraps the no-video hint area of ShortVideoPlayerActivity, which holds its layout, icon, loading
 * progress bar and text, all looked up once by id in the constructor. Each setter returns this so
 * that calls can be chained, for example setViewState(true, true).setHintText(...).
 */
package com.selsatec.android.shortvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.im.lib.im.R;

/**
 * 无视频时的提示视图持有者。
 */
class ViewHintHolder {
    private ShortVideoPlayerActivity activity = null;
    private ViewGroup noVideoLayout = null;
    private ImageView hintIcon = null;
    private ProgressBar progressBar = null;
    private TextView hintText = null;

    public ViewHintHolder(ShortVideoPlayerActivity activity) {
        this.activity = activity;

        initViews();
    }

    /**
     * The activity's layout must already be set, otherwise these lookups return null and the
     * setters fail.
     */
    private void initViews() {
        noVideoLayout = (ViewGroup) activity.findViewById(R.id.common_short_video_player_ac_noVideoLL);
        hintIcon = (ImageView) activity.findViewById(R.id.common_short_video_player_ac_viewHintIco);
        progressBar = (ProgressBar) activity.findViewById(R.id.common_short_video_player_ac_progressBar);
        hintText = (TextView) activity.findViewById(R.id.common_short_video_player_ac_viewHintText);
    }

    /**
     * 设置hintIcon的显示图标.
     *
     * @param hintIcoResId 图标资源id
     */
    public ViewHintHolder setHintImageResource(int hintIcoResId) {
        hintIcon.setImageResource(hintIcoResId);
        return this;
    }

    public ViewHintHolder setProgress(int progress) {
        progressBar.setProgress(progress);
        return this;
    }

    public ViewHintHolder setHintText(String hintTextValue) {
        hintText.setText(hintTextValue);
        return this;
    }

    /**
     * 显示/隐藏整个提示视图.
     *
     * @param isVisible true则显示否则隐藏
     */
    public ViewHintHolder setNoVideoVisible(boolean isVisible){
        // Showing the hint also hides the activity's videoContainer; hiding the hint leaves
        // videoContainer as it is, so showing the video again is up to the caller.
        if(isVisible){
            activity.videoContainer.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        } else{
            noVideoLayout.setVisibility(View.GONE);
        }

        return this;
    }

    public ViewHintHolder setViewState(boolean isNoVideoVisible, boolean isLoadingProgressVisible) {
        setNoVideoVisible(isNoVideoVisible);

        // The loading bar is toggled separately, so the hint can be shown with or without it.
        progressBar.setVisibility(isLoadingProgressVisible ? View.VISIBLE :View.GONE);

        return this;
    }
}
