/*
 * Plays one video in a JC player, preferring a local file named in the intent over the online URL.
 */
package com.im.lib.im.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.lib.mvp.IPresenter;
import com.im.lib.im.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerNewStandard;

import java.io.File;

public class ShortVideoPlayerNewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_jc;
    }

    @NonNull
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void updateUIText() {
        //在线视频播放地址
        String videoUrl = getIntent().getStringExtra("url");
        //视频本地地址
        String video2Url = getIntent().getStringExtra("__videoData__");
        String videoPath = videoUrl;
        // The __videoData__ extra must be present, because File(String) throws
        // NullPointerException on null.
        File file = new File(video2Url);
        // An existing local file wins, so a stored copy plays instead of streaming url; otherwise
        // the url is used as given.
        if (file.exists()) {
            videoPath = file.getAbsolutePath();
        }
        JCVideoPlayerNewStandard videoplayer = (JCVideoPlayerNewStandard) findViewById(R.id.jcv_video);
        videoplayer.setUp(videoPath, 33797);
        // The player must be set up with the path before preparation starts.
        videoplayer.prepareMediaPlayer();

    }

    @Override
    public void onClick(View v) {

    }
}
