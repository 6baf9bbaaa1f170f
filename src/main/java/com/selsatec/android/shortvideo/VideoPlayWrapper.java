/*
 * Drives a MediaPlayer that shows a local video file on a SurfaceView found in the given Activity,
 * along with a progress bar, current and total time labels, and a tap-to-continue image. A click
 * on the surface or the image moves through the PlayStatus states: NONE calls play(), PLAYING
 * calls pause(), PAUSED calls resume(). play() loads the file asynchronously. Its prepared,
 * completion and error callbacks set the status, the continue image and the progress updates, and
 * they end in onPlaybackStopped() on a finish or a failure. A Handler-posted runnable refreshes
 * the position every 500 ms while playing, and release() runs when the surface is destroyed.
 */
package com.selsatec.android.shortvideo;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.im.lib.im.R;

import java.io.File;

import app.util.AppInfoUtils;

public class VideoPlayWrapper{
    private static final String TAG = "VideoPlayWrapper";

    /**
     * 用于记当前视频播放状态。
     */
    enum PlayStatus{
        /** 未开始或中间出现了重来的情况 */
        NONE,
        /** 播放中 */
        PLAYING,
        /** 暂停中 */
        PAUSED
    }

    private Activity activity = null;

    /** 当前正在播放的视频文件存放路径 */
    private String videoFilePath = null;

    private TextView currentTimeView, durationView;
    private ProgressBar progressBar;
    private SurfaceView surfaceView;
    /**
     * Created in initViews(), set to null by release(), and recreated by the next play() call.
     */
    private MediaPlayer player;
    /**
     * Created with new Handler() inside the constructor's call chain, so it posts to the Looper of
     * the thread that built this wrapper; the progress runnable and its UI updates run on that
     * thread.
     */
    private Handler handler = null;
    private Runnable progressRunnable = null;
    /**
     * Reset to false by stopProgressUpdates(); the progress runnable reads it before re-posting
     * itself.
     */
    private boolean progressScheduled = false;
    /**
     * Drives the click switch and the continue image; set to PLAYING in onPrepared, to PAUSED in
     * pause(), and back to NONE by onPlaybackStopped() and release().
     */
    private PlayStatus playStatus = PlayStatus.NONE;
    private ImageView continuePlayImage;

    /**
     * surfaceView用于视频播放的容器的回调实现，被销毁时释放播放器。
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback(){

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            Log.i(TAG, "【视频播放器】[callback]SurfaceHolder 被创建【1】.");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            Log.i(TAG, "【视频播放器】[callback]SurfaceHolder 大小被改变【2】.");
        }

        // Releasing here sets the player to null, so the next play() call creates a new one and
        // attaches a new video-size listener to it.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "【视频播放器】[callback]SurfaceHolder 被销毁【3】!");
            // 释放资源
            release();
        }
    };

    //--------------------------------------------------------------------------------------------

    public VideoPlayWrapper(Activity activity) {
        this.activity = activity;

        // initViews() must run first, because bindListeners() attaches to surfaceView and
        // continuePlayImage, which stay null until it looks them up.
        initViews();
        bindListeners();
    }

    /**
     * 绑定本视频播放器中所有需要响应交互的控件监听器及事件。
     */
    private void bindListeners() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "【视频播放器】正在点击surfaceView，当前playStatus="+playStatus);
                // Example: a tap while PLAYING pauses; the next tap, now PAUSED, resumes from the
                // same position; a tap after completion, back in NONE, reloads the stored file
                // from the start.
                switch (playStatus) {
                    case NONE:
                        // 本次为新视频播放
                        if(videoFilePath != null)
                            play(videoFilePath);
                        else
                            Log.d(TAG, "【视频播放器】正在点击surfaceView，且playStatus=NONE，但videoFilePath==null，无法播放视频！");
                        break;
                    case PLAYING:
                        pause();
                        break;
                    case PAUSED:
                        resume();
                        break;
                    default:
                        break;
                }
            }
        };

        // 播放的view
        surfaceView.setOnClickListener(l );

        // The continue image shares the same listener, so tapping it behaves exactly like tapping
        // the video.
        continuePlayImage.setOnClickListener(l );
    }

    /**
     * Shown in NONE and PAUSED so the user has something to tap, and hidden while PLAYING; called
     * after each status change.
     */
    private void updateContinueImage(){
        switch (playStatus) {
            case NONE:
            case PAUSED:
                continuePlayImage.setVisibility(View.VISIBLE);
                break;
            case PLAYING:
                continuePlayImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 按视频宽高及屏幕方向调整surfaceView的显示尺寸。
     */
    public void adjustVideoSize() {
        // Reads the player's current video size, so it needs a non-null player; the video-size
        // listener calls it once the size is known.
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        // 获取屏幕尺寸
        int deviceWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = activity.getResources().getDisplayMetrics().heightPixels;

        Log.e(TAG, "changeVideoSize: deviceHeight=" + deviceHeight + "deviceWidth=" + deviceWidth);

        // 竖屏时为屏幕宽/高，横屏时为屏幕高/宽
        float scale = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? deviceWidth / (float)deviceHeight
                : deviceHeight / (float)deviceWidth;

        // Starts from the full screen size and overrides only one dimension. Example on a
        // 1080x1920 portrait screen (scale 0.5625): a 1920x1080 video keeps width 1080 and gets
        // height (int)(1080*0.5625)=607.
        int scaledWidth = deviceWidth, scaledHeight = deviceHeight;

        if(videoWidth > videoHeight){ // 横向视频：宽度撑满屏幕宽度，高度按比例
            scaledHeight = (int)(deviceWidth * (videoHeight / (float)videoWidth));
        } else {
            // Portrait screen with a 720x1280 video: 720/1920=0.375 is within 0.3 of 0.5625, so
            // the surface stays 1080x1920. A 0x0 size also lands in this branch, and because
            // |0-0.5625| is not below 0.3, the width becomes 0.
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 视频宽与屏幕高之比与屏幕比例相差不小于0.3时才按比例调整宽度
                if(!(Math.abs((videoWidth / (float)deviceHeight) - scale) < 0.3))
                    scaledWidth = (int)(videoWidth / scale);
            }
            else {
                // Landscape screen of 1920x1080: scale=1080/1920=0.5625, so the width becomes
                // (int)(1080*0.5625)=607 while the height stays 1080.
                scaledWidth = (int)(deviceHeight * scale);
            }
        }

        // The cast expects the surface to sit in a FrameLayout; other layout params would throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

        layoutParams.width = scaledWidth;
        layoutParams.height = scaledHeight;

        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * 暂停当前正在播放的视频。
     */
    public void pause() {
        // Does nothing unless the player exists and is actually playing, so the status and the
        // image stay unchanged on a stray call.
        if (player != null && player.isPlaying()) {
            player.pause(); // 暂停播放
            playStatus = PlayStatus.PAUSED;
            stopProgressUpdates();  // 停止更新播放进度

            updateContinueImage();

            Log.d(TAG, "【视频播放器】播放已被暂停。");
        }
    }

    /**
     * 播放指定的视频文件
     *
     * @param videoFilePath 视频文件存放路径
     */
    public void play(String videoFilePath) {
        // Stored before any check, so even if this attempt fails, a later tap in NONE or a call to
        // resume() retries the same path. A null path makes new File throw NullPointerException
        // inside the try, which ends in onPlaybackStopped(true).
        this.videoFilePath = videoFilePath;

        try {
            final File file = new File(this.videoFilePath);
            // A missing file is turned into an exception so that it goes through the same catch
            // path as other failures.
            if (!file.exists()) {
                Log.w(TAG, "【视频播放器】视频文件" + this.videoFilePath + "不存在!");
                throw new Exception("【视频播放器】[play]视频文件不存在，本次播放不能继续！(file="+ file.getAbsolutePath() +")");
            }

            // A player nulled by release() is rebuilt here. An existing one is reset() to idle,
            // the only state in which setDataSource is accepted. A rebuilt player gets its own
            // video-size listener here.
            if(player == null){
                Log.w(TAG, "【视频播放器】[play]mediaPlayer居然=null，它不是在initViews里就实例化好了吗？");
                player = new MediaPlayer();
                player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        Log.e(TAG, "onVideoSizeChanged: 触发 width="+width+"height="+height);
                        adjustVideoSize();
                    }
                });
            }else {
                player.reset();
            }

            // Clears the bar before loading; its max is set only in onPrepared, once the duration
            // is known.
            progressBar.setProgress(0);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置声音效果
            player.setDataSource(file.getAbsolutePath()); // 设置要播放的文件
            Log.i(TAG, "【视频播放器】[play]mediaPlayer开始装载视频文件\""+ file.getAbsolutePath() +"\"");
            // Returns at once; the file loads in the background, and onPrepared below starts
            // playback later.
            player.prepareAsync(); // 异步装载要播放的文件

            // 注册一个监听器，当装载完成后会回调后面 的方法
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    try{
                        Log.i(TAG, "【视频播放器】[play_onPrepared]mediaPlayer装载视频文件\""+ file.getAbsolutePath() +"\" 完成.");

                        player.setDisplay(surfaceView.getHolder()); // 设置视频显示到 SurfaceView上

                        Log.i(TAG, "【视频播放器】[play_onPrepared]mediaPlayer装载视频文件\""+ file.getAbsolutePath() +"\" 马上开始播放(起始位置0ms)...");

                        player.start(); // 装载完成后开始播放

                        // The status changes only here, after loading, so it keeps its previous
                        // value during prepareAsync; a tap in NONE during that time calls play()
                        // again and resets the player.
                        playStatus = PlayStatus.PLAYING;
                        updateContinueImage();

                        player.seekTo(0);
                        //设置总进度
                        progressBar.setMax(player.getDuration());// 设置视频总时间

                        Log.i(TAG, "【视频播放器】>>>>>>>>>>> mediaPlayer.getDuration()="+ player.getDuration());

                        // 取不到有效时长时按出错处理
                        if(player.getDuration() <= 0)
                        {
                            Log.e(TAG, "【视频播放器】[play_onPrepared]本次竟然mediaPlayer.getDuration()="+ player.getDuration() +"！赶紧调用delayToPlayForErrorEtc()，不然视频就不往下播放了！");
                            onPlaybackStopped(true);
                        } else {
                            // 显示总时长
                            durationView.setText(AppInfoUtils.formatTime(player.getDuration()/1000));

                            // 开始更新视频播放进度
                            startProgressUpdates();
                        }
                    } catch(Exception e){
                        Log.e(TAG, "【视频播放器】[play_onPrepared]出错了，", e);
                        onPlaybackStopped(true);
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) { // 注册一个监听器
                    try{
                        Log.i(TAG, "【视频播放器】[play_onCompletion]视频文件\"" + file.getAbsolutePath() + "\" 播放完毕.");

                        // The null check guards against a player that release() has already freed
                        // and set to null.
                        if(player != null) {
                            player.stop();
                        }

                        onPlaybackStopped(false);
                    } catch(Exception e){
                        Log.e(TAG, "【视频播放器】[play_onCompletion]出错了，", e);
                        onPlaybackStopped(true);
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    Log.e(TAG, "【视频播放器】[play_onError]onError中的回调：播放出错，马上自动重播，what="+arg1+",extra="+arg2);

                    // 按出错结束播放处理
                    onPlaybackStopped(true);

                    // Returning false tells MediaPlayer that the error was not handled, so it goes
                    // on to call the completion listener as well.
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "【视频播放器】[play]播放视频广告时发生了未知错误，"+e.getMessage(), e);
            // Any failure during setup ends here and marks the run as stopped with an error,
            // including a missing file or a null path.
            onPlaybackStopped(true);
        }
    }


    /**
     * 视频播放完成后的动作回调方法。
     *
     *@param isError 是否为播放错误引起的回调
     */
    protected void onPlaybackStopped(boolean isError)
    {
        Log.d(TAG, "播放完成，到这里来了吗？？？withError="+isError);

        // Back to NONE, so the next tap starts the file again from the beginning through play().
        playStatus = PlayStatus.NONE;
        // 停止更新播放进度
        stopProgressUpdates();

        // Only a normal finish fills the bar to its max; after an error the bar stays at the last
        // position shown.
        updateContinueImage();

        if(!isError)
            progressBar.setProgress(progressBar.getMax());
    }

    /**
     * 恢复视频播放(如果此时是非暂停状态就重新播放)
     *
     */
    public void resume() {
        // Only PAUSED continues from the current position; in NONE or PLAYING this reloads the
        // stored file from the start through play().
        if (playStatus == PlayStatus.PAUSED) {
            player.start();
            playStatus = PlayStatus.PLAYING;
            startProgressUpdates(); // 开始更新播放进度
            Log.d(TAG, "【视频播放器】播放已被恢复。。");
        } else {
            play(videoFilePath);
            Log.d(TAG, "【视频播放器】播放已重新开始。。。");
        }

        updateContinueImage();
    }

    private void initViews(){
        // Looks up the views by id in the activity's current layout, so the activity must set its
        // content view before this wrapper is built.
        player = new MediaPlayer();
        progressBar = (ProgressBar) activity.findViewById(R.id.common_short_video_player_ac_progressView);
        surfaceView = (SurfaceView) activity.findViewById(R.id.common_short_video_player_ac_videoView);
        currentTimeView = (TextView) activity.findViewById(R.id.common_short_video_player_ac_currentPlayTimeView);
        durationView = (TextView) activity.findViewById(R.id.common_short_video_player_ac_videoDurationView);
        continuePlayImage = (ImageView) activity.findViewById(R.id.common_short_video_player_ac_continuePlayImageView);

        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.getHolder().setKeepScreenOn(true);
        // 视频尺寸变化时调整surfaceView尺寸
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                Log.e(TAG, "onVideoSizeChanged: 触发 width="+width+"height="+height);
                adjustVideoSize();

            }
        });

        // 每500ms刷新一次当前播放时间与进度
        handler = new Handler();
        // While the player is playing, writes the position in whole seconds to the time label and
        // in milliseconds to the bar, which matches the millisecond max set from getDuration().
        // Once playback stops, the runnable does not re-post itself, so the updates end on their
        // own.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (player != null && player.isPlaying()) {
                    int currentPosition = player.getCurrentPosition();
                    //设置当前进度
                    currentTimeView.setText(AppInfoUtils.formatTime(currentPosition/1000));

                    progressBar.setProgress(currentPosition);

                    // Re-posts itself 500 ms later, which forms the refresh loop until
                    // stopProgressUpdates() removes it or the player stops playing.
                    if (!progressScheduled) {
                        progressScheduled = false;
                        handler.postDelayed(progressRunnable, 500);
                    }
                }
            }
        };
    }


    // ----------------------------------------------------------------------------

    public void startProgressUpdates() { // 启动更新进度
        // Removes any pending run first so this method never queues a second refresh loop, then
        // posts with no delay so the labels update on the looper's next pass.
        stopProgressUpdates();
        handler.postDelayed(progressRunnable, 0);
    }

    /**
     * 释放播放器
     *
     */
    public void release()
    {
        stopProgressUpdates();

        if(player != null)
        {
            // The player is stopped only when it is playing; release() is then called on it in any
            // state.
            if (player.isPlaying())
            {
                player.stop();
            }
        }

        if(player != null)
        {
            player.release();
            // Setting it to null lets the completion callback and play() detect the released
            // player; play() recreates it.
            player = null;
        }

        playStatus = PlayStatus.NONE;
        updateContinueImage();
    }

    public void stopProgressUpdates() { // 停止更新进度
        // Drops the queued refresh, so the time label and the bar freeze at their last values.
        handler.removeCallbacks(progressRunnable);
        progressScheduled = false;
    }
}
