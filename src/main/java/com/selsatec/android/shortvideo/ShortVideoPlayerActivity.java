/*
 * Plays a short video in this screen and lets the user save it to the device's public media
 * storage. The intent supplies a load mode, a source and a save directory; mode 0 plays the source
 * as a local path, while mode 2 hands it to a VideoLoader.LoadTask subclass that reports progress
 * and then yields a local path. Both routes store the playable path in localPath before
 * startPlayback runs, and the save button reads that same field. The controller hint holder shows
 * the loading, progress and error states.
 */
package com.selsatec.android.shortvideo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.selsatec.android.VideoLoader;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.im.lib.im.utils.FileConverUtil;
import com.im.lib.im.utils.HttpDownFileUtils;
import com.im.lib.im.utils.KitStorageUtils;
import com.sk.baselib.loadutils.OnFileDownListener;
import com.sk.baselib.utils.DialogHelper;

import java.io.File;
import java.util.ArrayList;

import app.util.DiscoverNavigator;

/**
 * 视频查看/播放界面.
 */
public class ShortVideoPlayerActivity extends DataLoadableActivity {
    private final static String TAG = "ShortVideoPlayerActivity";

    /**
     * 视频源数据加载模式：
     * <ul>
     * <li>0 表示直接从指定的本地路径加载</li>
     * <li>2 表示直接通过http服务器地址取得</li>
     * </ul>
     */
    protected int mode = 0;
    /** 当前数据：视频数据源地址 */
    protected String videoSrc = null;
    /** 当前数据：服务器视频源数据要保存本地的目录（仅模式2可用） */
    protected String savedDir = null;
    /** 加载完成后，缓存在本地的视频路径 */
    protected String localPath = null;

    // views
    private VideoPlayWrapper videoPlayer = null;
    /**
     * Made visible only once playback starts.
     */
    protected ViewGroup videoContainer = null;
    protected ViewHintHolder controller = null;

    protected Button closeButton = null;
    /** 保存视频到相册的按钮 */
    protected Button saveButton = null;

    /**
     * The intent parameters are positional: index 0 is unboxed to int, so a null or non-Integer
     * value there throws, as does a list shorter than three entries.
     */
    @Override
    protected void readIntentData() {
        ArrayList<Object> params = DiscoverNavigator.parseIntentParams(getIntent());
        mode = (Integer) params.get(0);
        videoSrc = (String) params.get(1);
        savedDir = (String) params.get(2);
    }

    /**
     * Needs setupViews to have run first, because both buttons are assigned there and would
     * otherwise be null here.
     */
    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, videoSrc);
                File file = new File(videoSrc);
                if (file.exists()) {
                    if (KitStorageUtils.saveMediaToPublicDir(ShortVideoPlayerActivity.this, file, "video")) {
                        Toast.makeText(ShortVideoPlayerActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    File f = localPath != null ? new File(localPath) : null;
                    if(f != null && f.exists()){
                        if (KitStorageUtils.saveMediaToPublicDir(ShortVideoPlayerActivity.this, f, "video")) {
                            Toast.makeText(ShortVideoPlayerActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if(videoSrc.contains("http")){
                            downloadToPublicDir(videoSrc);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setupViews(Bundle intentParams) {
        setContentView(R.layout.common_short_video_player_activity);

        videoContainer = (ViewGroup)findViewById(R.id.common_short_video_player_ac_viewVideoFL);
        closeButton = (Button)findViewById(R.id.common_short_video_player_ac_closeBtn);
        saveButton = (Button)findViewById(R.id.btn_save);

        // The override only delegates to the superclass, so stopping behaves exactly as in
        // VideoPlayWrapper.
        videoPlayer = new VideoPlayWrapper(this) {
            @Override
            protected void onPlaybackStopped(boolean playErrorHappened) {
                super.onPlaybackStopped(playErrorHappened);
            }
        };

        controller = new ViewHintHolder(this);

    }

    /**
     * No server request is made; onDataReceived never reads its argument and works only from the
     * intent fields.
     */
    @Override
    protected DataFromServer requestData(String... params) {
        return null;
    }

    @Override
    protected void onDataReceived(Object discardObj) {
        String errorMsg = null;
        if (videoSrc == null) {
            errorMsg = "参数错误，无法播放！";
            showError(errorMsg);
        }

        try {
            // Any mode other than 0 or 2 takes the default branch and returns without playing or
            // showing an error.
            switch (mode) {
                case 0:
                    // Mode 0 treats the source itself as the playable file, so the save button's
                    // first check also finds it.
                    this.localPath = videoSrc;
                    startPlayback();
                    return;
                case 2:
                    new VideoLoadTask(this, videoSrc, savedDir){

                        @Override
                        protected void onLoadFailed(Exception e) {
                            Log.w(TAG, "【查看视频界面】从网络加载视频" + videoSrc + "发生了异常，原因：" + e.getMessage(), e);
                            showError("视频已失效或被移除，载入失败");
                        }

                        @Override
                        protected void onLoadSucceeded(String videoLocalPath) {
                            Log.i(TAG, "【查看视频界面】从网络加载视频" + videoSrc + "成功完成！【OK】");

                            try {
                                localPath = videoLocalPath;
                                startPlayback();
                            } catch (Exception e) {
                                Log.e(TAG, "【查看视频界面】从网络加载视频时失败：videoDataSrc=" + videoSrc + ", mSavedDir=" + savedDir + "：", e);
                                showError("视频已失效或被移除，载入失败");
                            }
                        }

                        @Override
                        protected void onProgressUpdate(Integer... progress) {
                            // Only the first progress value is shown.
                            controller.setProgress(progress[0]);
                        }

                        @Override
                        protected void onPreExecute() {
                            Log.d(TAG, "【查看视频界面】马上开始从网络加载视频" + videoSrc + "。。。。");
                            controller.setViewState(true, true)
                                    .setHintImageResource(R.drawable.null_pic)
                                    .setHintText("视频加载中 ...");
                        }
                    }.execute();
                    new VideoLoadTask(this, videoSrc, savedDir).execute();
                    return;
                default:
                    return;
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage(), e);
            errorMsg = "内存不足，请重启程序后再试。";
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMsg = "需要打开的视频数据不正确，请关闭后再试！";
        }

        // Reached only after one of the catch blocks, because every switch branch returns;
        // errorMsg is then always set.
        if (errorMsg != null) {
            showError(errorMsg);
        }
    }

    /**
     * Releasing the player before the activity finishes stops playback whether the close button or
     * another path triggered finish.
     */
    @Override
    public void finish() {
        videoPlayer.release();
        super.finish();
    }

    /**
     * Callers must set localPath first; any exception from the player propagates so the caller can
     * turn it into an error hint.
     */
    private void startPlayback() throws Exception {
        videoContainer.setVisibility(View.VISIBLE);
        controller.setNoVideoVisible(false);

        videoPlayer.play(localPath);
    }

    /**
     * The second setViewState flag is false here and true for the loading state, which is the only
     * difference between the two calls besides image and text.
     */
    protected void showError(String errorMsg) {
        controller.setViewState(true, false)
                .setHintImageResource(R.drawable.common_short_video_player_error_icon)
                .setHintText(errorMsg);
    }

    /**
     * 本类可访问线程.
     *
     * @see VideoLoader.LoadTask
     */
    private class VideoLoadTask extends VideoLoader.LoadTask {

        /**
         * Forwards the activity as context, plus the remote source and the directory where the
         * loaded copy is kept.
         */
        public VideoLoadTask(Context context, String videoDataSrc, String savedDir) {
            super(context, videoDataSrc, savedDir);
        }

        @Override
        protected void onLoadFailed(Exception e) {
            Log.w(TAG, "【查看视频界面】从网络加载视频" + videoSrc + "发生了异常，原因：" + e.getMessage(), e);
            showError("视频已失效或被移除，载入失败");
        }

        @Override
        protected void onLoadSucceeded(String videoLocalPath) {
            Log.i(TAG, "【查看视频界面】从网络加载视频" + videoSrc + "成功完成！【OK】");

            // Catches player failures here so that a bad file turns into a visible error instead
            // of escaping the load callback.
            try {
                localPath = videoLocalPath;
                startPlayback();
            } catch (Exception e) {
                Log.e(TAG, "【查看视频界面】从网络加载视频时失败：videoDataSrc=" + videoSrc + ", mSavedDir=" + savedDir + "：", e);
                showError("视频已失效或被移除，载入失败");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            controller.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "【查看视频界面】马上开始从网络加载视频" + videoSrc + "。。。。");
            controller.setViewState(true, true)
                    .setHintImageResource(R.drawable.null_pic)
                    .setHintText("视频加载中 ...");
        }
    }

    //=============================================================================
    //以下是保存到相册所需的方法
    public void downloadToPublicDir(String newUrl){
        // Closes any progress dialog still open before the download begins.
        DialogHelper.dismissProgressDialog();
        // Downloads into the public Movies directory; the listener may receive either a File or a
        // content Uri, depending on how the helper stored it.
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(newUrl, this, Environment.DIRECTORY_MOVIES, new OnFileDownListener() {
            private Uri uri;
            private File file;

            @Override
            public void onFileDownStatus(int downState, Object file, int errorCode, long current, long totle) {
                // 1：下载成功
                if (downState == 1) {
                    String path = null;
                    if (file instanceof File) {
                        this.file = (File) file;
                        Log.e("TAG", "onFileDownStatus:  File" + this.file.getPath());
                    } else if (file instanceof Uri) {
                        uri = (Uri) file;
                        Log.e("TAG", "onFileDownStatus:  Uri" + uri.getPath());
                    }
                    // A Uri result is resolved to a file path through FileConverUtil, while a File
                    // result gives its path directly.
                    if (this.file == null) {
                        path = FileConverUtil.getPath(ShortVideoPlayerActivity.this, uri);
                    } else {
                        path = this.file.getPath();
                    }

                    // The same saved-video toast as the local save branches.
                    Toast.makeText(ShortVideoPlayerActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                    DialogHelper.dismissProgressDialog();
                }
            }
        });
    }
}
