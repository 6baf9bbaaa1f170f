/*
 * Records one short video from the camera with MediaRecorder and hands its path and length back to
 * the calling screen. onCreate reads the save directory from the intent and sets up the views, and
 * the surface callback opens the camera and starts the preview once the surface exists. The record
 * button switches between startRecording and stopRecording. startRecording unlocks the camera and
 * starts a fresh recorder; stopRecording goes through cancelRecording(false) to stop the recorder
 * and release the camera, then sets the result and closes. The recording flag, outputPath,
 * startTime, camera and mMediaRecorder are shared by all these paths, and their order matters.
 */
package com.selsatec.android.shortvideo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.files.FileHelper;

// 视频录制类
public class ShortVideoRecordActivity extends BaseActivity {

    private static final String logTag = ShortVideoRecordActivity.class.getSimpleName();

    // 最大录制时长（单位：毫秒）
    private static final int MAX_DURATION_OF_VIDEO_RECORDED = 15000;
    // 音频编码比特率
    private static final int MEDIA_AUDIO_SAMPLING_RATE = 44100;
    // 视频编码比特率上下两档
    private static final int MAX_VIDEO_BITRATE_VALUE = 2097152;
    /**
     * configureRecorder uses only these two values as the video bitrate, choosing between them by
     * comparing the profile's own bitrate against the upper one.
     */
    private static final int MIN_VIDEO_BITRATE_VALUE = 1048576;

    /**
     * Read from the intent extra "__saveDir__". outputPath is built by plain concatenation with
     * the file name, so the file lands inside this directory only if the value ends with a path
     * separator.
     */
    private String saveDir = null; // 本次录制视频保存路径(当指定时，视频将保存在此路径下)
    /**
     * Set anew on each start. cancelRecording sets it to null when stopping fails, and
     * stopRecording then closes without returning a result.
     */
    private String outputPath; // 本次录制视频的路径

    /**
     * Created fresh for each recording in configureRecorder, then released and set to null in
     * stopRecorder.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Opened in initCamera when the surface is created, and released both when the surface is
     * destroyed and after each recording stops.
     */
    private Camera camera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Decides what the record button does, whether finish() asks for confirmation, and whether
     * cancelRecording and surfaceDestroyed have a recorder to tear down.
     */
    private boolean recording = false; // 是否正在录制
    /**
     * Wall-clock start time used for manual stops. For example, a start at 1000 and a stop at 7400
     * report a duration of 6400 ms.
     */
    private long startTime = 0;

    private ImageView mRecordControl; // 录制按钮
    private Button closeButton; // 关闭本界面的按钮
    private Chronometer mRecordTime; // 录制计时器
    private TextView mRecordMaxtime; // 录制最大时长提示
    private ImageView mRecordAnim; // 录制动画显示

    // 错误停止了视频录制
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // Only resets the recorder. The recording flag and the UI are left unchanged.
            if (mr != null) {
                try {
                    mr.reset();
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage(), e);
                }
            }
        }
    };

    // 视频录制最大时长到达后停止了视频录制
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            // The fixed 15000 is passed as the duration, not a measured time, so the reported
            // length is always the limit.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) { // 达到了最大录制时长时（由mMediaRecorder.setMaxDuration(maxDuration)指定）
                Log.v(logTag, "【视频录制】到达了最大录制时长（"+ MAX_DURATION_OF_VIDEO_RECORDED +"ms）");
                stopRecording(true, MAX_DURATION_OF_VIDEO_RECORDED);
            }
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder.getSurface();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The camera is opened only here, because setPreviewDisplay in initCamera needs a
            // surface that already exists.
            initCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The recorder uses the camera, so a recording in progress is cancelled and its file
            // deleted before the camera is released.
            if (recording) {
                cancelRecording(true);
            }
            releaseCamera();
        }
    };

    private void initCamera(){
        try {
            // Releasing the old handle first means the activity never holds two camera handles.
            // Camera.open() returns null when the device has no back-facing camera.
            if(camera != null) {
                releaseCamera();
            }

            camera = Camera.open();

            if(camera == null) {
                Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The preview display is attached first, then the parameters are applied, then the
            // preview starts. Any exception on this path is only logged, so the camera may be left
            // open with no preview.
            camera.setPreviewDisplay(surfaceHolder);

            // 录制前配置
            configureCamera();

            camera.startPreview();

        } catch (Exception e) {
            Log.w(logTag, "【视频录制】Error initCamera: "+e.getMessage(), e);
        }

    }

    /**
     * Every call to finish(), including the close button, asks for confirmation while recording.
     * The internal exit paths call super.finish() directly to skip this prompt.
     */
    @Override
    public void finish() {
        // 如果当前正在录制中，则提示是否要取消录制
        if(recording) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.general_prompt))
                    .setMessage("视频正在录制中，点击\"确认\"将取消本次录制并退出当前界面。")
                    .setPositiveButton(
                            getResources().getString(R.string.general_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 退出前取消录制并删除本次录制的视频
                                    cancelRecording(true);

                                    // Called directly because cancelRecording has already cleared
                                    // recording, and the override would otherwise run its check
                                    // again.
                                    ShortVideoRecordActivity.super.finish();
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.general_cancel),
                            null).show();
        }
        // 否则，直接通出当前界面
        else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 读取intent中指定的视频储存路径
        saveDir =  getIntent().getStringExtra("__saveDir__");

        setContentView(R.layout.common_short_video_record_activity);

        // The dialog does not stop the rest of onCreate, so views and listeners are still set up
        // behind it until the user taps OK.
        if(saveDir == null) {
            new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.general_prompt))
                .setMessage(getResources().getString(R.string.short_video_dir_not_prepared))
                .setPositiveButton(getResources().getString(
                        R.string.general_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 退出此界面
                                ShortVideoRecordActivity.super.finish();
                            }
                        }).show();
        }

        initViews();

        bindListeners();

    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.common_short_video_record_ac_record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.common_short_video_record_ac_record_control);
        mRecordTime = (Chronometer) findViewById(R.id.common_short_video_record_ac_record_time);
        mRecordMaxtime = (TextView) findViewById(R.id.common_short_video_record_ac_record_maxtime);
        mRecordAnim = (ImageView) findViewById(R.id.common_short_video_record_ac_record_anim);
        closeButton = (Button) findViewById(R.id.common_short_video_record_ac_record_closeBtn);

        // 15000 / 1000 gives 15, so the label reads "(最长15秒)".
        mRecordMaxtime.setText("(最长"+(MAX_DURATION_OF_VIDEO_RECORDED/1000)+"秒)");

        surfaceHolder = surfaceView.getHolder();
        // Older platforms need this type for a camera preview surface; newer platforms set it on
        // their own.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // This is the size of the preview buffer only. The recorded frame size comes from the
        // CamcorderProfile in configureRecorder.
        surfaceHolder.setFixedSize(320, 280); // 预览大小设置
        surfaceHolder.setKeepScreenOn(true);// 保持屏幕常亮

        surfaceHolder.addCallback(surfaceCallback);
    }

    private void bindListeners() {
        // 录制按钮的触发操作
        mRecordControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.common_short_video_record_ac_record_control) { // 录制开始按钮
                    // The same button starts a recording when idle and stops it when recording. -1
                    // tells stopRecording to measure the duration from startTime.
                    if (!recording) {
                        startRecording();
                    } else {
                        stopRecording(false,-1);
                    }
                }
            }
        });

        // 关闭界面按钮的触发操作
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The null check makes repeated calls harmless. initCamera, surfaceDestroyed and
     * cancelRecording may all reach it.
     */
    private void releaseCamera() {
        if (camera != null){
            // clear preview callback
            camera.setPreviewCallback(null);
            // release the camera for other applications
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private String createOutputFileName() {
        // The timestamp has one-second resolution, so two recordings started within the same
        // second get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "shortvideo_"+timeStamp+".mp4";
    }

    /**
     * The camera must be unlocked before MediaRecorder.setCamera can use it. Any exception,
     * including a null camera after a failed open, gives false, and startRecording then shows a
     * dialog that closes the activity.
     */
    private boolean startRecorder() {
        try {
            camera.unlock();

            configureRecorder();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            return true;

        } catch (Exception e) {
            Log.w(logTag, e);
        }
        return false;
    }

    // 设置相机参数
    private void configureCamera(){
        Camera.Parameters parameters = camera.getParameters();
        // Any orientation other than landscape rotates the preview by 90 degrees, which matches
        // the 90-degree orientation hint in configureRecorder.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            camera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }
        // set the focus mode
        if(parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // set Camera parameters
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parameters.setRecordingHint(true);
            enableVideoStabilization(parameters);
        }


        // Changes made to the parameters object take effect only when it is passed back here.
        camera.setParameters(parameters);
    }

    // 配置视频录制参数
    private void configureRecorder(){
        // A new instance is made for every recording, because stopRecorder releases the previous
        // one.
        mMediaRecorder = new MediaRecorder();

        mMediaRecorder.reset();
        mMediaRecorder.setCamera(camera);
        mMediaRecorder.setOnErrorListener(errorListener);
        mMediaRecorder.setOnInfoListener(infoListener);
        mMediaRecorder.setMaxDuration(MAX_DURATION_OF_VIDEO_RECORDED); // 设置最大录制时长

        // 设置预览
        mMediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

        // MediaRecorder requires this order: sources, then output format, then encoders and sizes,
        // and all of these before prepare().
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频来源
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // 设置视频来源

        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); //设置输出格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 设置音频编码器
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); //设置视频编码器

        CamcorderProfile mProfile; // 优先使用QUALITY_480P，不支持时退回到QUALITY_LOW

        try {
            // CamcorderProfile.get throws when the quality is not supported, and the catch falls
            // back to QUALITY_LOW.
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }
        catch(Exception ex) {
            Log.w(logTag, "【视频录制】此手机不支持QUALITY_480P录制，为保兼容性将使用最低质量进行录制。", ex);
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        }

        // The video bitrate set below has only two steps. A profile bitrate above 2097152 gives
        // 2097152; anything else, such as 1000000 or exactly 2097152, gives 1048576.
        Log.i(logTag, "【视频录制】预定义录制参数中，mProfile.videoFrameWidth="+mProfile.videoFrameWidth+", mProfile.videoFrameHeight="+mProfile.videoFrameHeight);

        // 设置音频编码比特率
        mMediaRecorder.setAudioEncodingBitRate(MEDIA_AUDIO_SAMPLING_RATE);
        // 设置视频编码比特率
        mMediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate > MAX_VIDEO_BITRATE_VALUE ? MAX_VIDEO_BITRATE_VALUE : MIN_VIDEO_BITRATE_VALUE);
        // 设置录制视频帧率
        mMediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);

        // 设置摄像头录制视频的方向
        mMediaRecorder.setOrientationHint(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);

        // 设置输出视频尺寸
        mMediaRecorder.setVideoSize(mProfile.videoFrameWidth, mProfile.videoFrameHeight);

        // 设置输出文件
        mMediaRecorder.setOutputFile(outputPath);
    }

    // 开启视频录制
    public void startRecording() {
        // For example, a saveDir of "/videos/" gives "/videos/shortvideo_<timestamp>.mp4".
        outputPath = saveDir+createOutputFileName();

        final File dir = new File(saveDir);
        if (!dir.exists()){
            dir.mkdirs();
        }

        // If the start fails, recording stays false and the UI is not switched to the recording
        // state.
        if(!startRecorder()){
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.general_prompt))
                    .setMessage("视频录制启动时出错了，请稍后再试！")
                    .setPositiveButton(
                            getResources().getString(R.string.general_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShortVideoRecordActivity.super.finish();
                                }
                            })
                    .show();
            return;
        }

        // recording is set only after the recorder has started, so a failed start leaves nothing
        // to cancel.
        recording = true;
        // This wall-clock value is separate from the chronometer, which counts from
        // elapsedRealtime.
        startTime = System.currentTimeMillis();

        // 更新录制界面UI
        updateRecordingUi();
    }

    // 取消视频录制
    public void cancelRecording(boolean isDeleteValidVideo){
        // Does its work only while recording. Otherwise it does nothing, so it is safe to call
        // from stopRecording, the finish dialog and surfaceDestroyed.
        if(recording) {
            Log.d(logTag, "【视频录制】当前正在录制中，cancelRecording时需先停止录制相关逻辑。。。");
            try {
                // MediaRecorder.stop() throws when no valid data was recorded. The catch then
                // skips the steps after it, but still clears recording.
                stopRecorder();
                startTime = 0;

                // The camera is locked back from the recorder before it is released.
                camera.lock();

                releaseCamera();
                recording = false;
                // 更新录制界面UI
                updateRecordingUi();
                // 需要时，取消录制后处理掉本次录制的视频文件
                if(isDeleteValidVideo && (outputPath != null)) {
                    FileHelper.deleteFile(outputPath);
                }
            } catch (Exception e) {
                // For example, tapping stop immediately after starting makes stop() throw.
                // outputPath then becomes null, and stopRecording closes without setting
                // RESULT_OK.
                Log.w(logTag, "【视频录制】cancelRecording时发生异常，原因："+e.getMessage(), e);
                recording = false;
                updateRecordingUi();
                outputPath = null;
            }
        }
        else {
            Log.d(logTag, "【视频录制】当前未在录制中，cancelRecording时直接通出当前界面即可。");
        }
    }

    // 停止视频录制
    public void stopRecording(boolean isDueByReachedMaxTime, long totalMs){
        // -1 means a manual stop, so the duration is measured here. A timed-out stop passes 15000
        // instead.
        if(totalMs == -1) {
            totalMs = System.currentTimeMillis() - startTime;
        }

        // The cancel path is reused to stop the recorder and release the camera, but the file is
        // kept.
        cancelRecording(false);

        // outputPath is null only when stopping the recorder threw inside cancelRecording.
        if (outputPath == null) {
            super.finish();
            return;
        }

        Log.i(logTag, "【视频录制】视频录制完成(时长:"+totalMs+"ms)，保存路径是："+outputPath);

        // 设置返回值
        Intent intent = new Intent();
        // The caller reads a String "path", a long "duration" in ms, and a boolean
        // "reachedMaxRecordTime".
        intent.putExtra("path", outputPath);
        intent.putExtra("duration", totalMs);
        intent.putExtra("reachedMaxRecordTime", isDueByReachedMaxTime);
        setResult(Activity.RESULT_OK, intent);

        // 录制完成后自动退出此界面
        super.finish();
    }

    // 停止并释放MediaRecorder
    private void stopRecorder(){
        // Detaching the error listener first keeps it from resetting the recorder while the
        // recorder is being stopped and released here.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setPreviewDisplay(null);

        try {
            // The finally block frees the recorder even when stop() throws, and the exception
            // still reaches cancelRecording.
            mMediaRecorder.stop();
        } finally {
            mMediaRecorder.reset();
            mMediaRecorder.release();

            // A second call would fail on the null recorder. cancelRecording prevents that by
            // clearing recording on every path.
            mMediaRecorder = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void enableVideoStabilization(Camera.Parameters parameters) {
        // Stabilization is enabled only when the parameters report that the device supports it.
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
    }

    // 录制中各UI显示状态
    private void updateRecordingUi(){
        // The chronometer base is set to the current time, so it counts from zero for each
        // recording.
        if(recording){
            // 录制计时恢复+开始（显示已录制时长）
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            // 设置录制按钮为停止状态
            mRecordControl.setImageResource(R.drawable.common_short_video_recordvideo_stop);

            // The button is disabled for 1000 ms so a quick second tap cannot stop a recording
            // that has only just started. The Handler re-enables it on the UI thread.
            mRecordControl.setEnabled(false); // 录制开始按钮暂不可用
            // 显示录制中动画
            mRecordAnim.setImageResource(R.drawable.common_short_video_recording_animation);
            // The cast needs the drawable just set to be an animation-list resource.
            AnimationDrawable animation = (AnimationDrawable) mRecordAnim
                    .getDrawable();
            animation.start();

            // 1秒后再恢复按钮可用
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecordControl.setEnabled(true); // 录制开始按钮可用
                }
            },1000);

        }else{
            // 录制计时停止
            mRecordTime.stop();
            // 设置录制按钮为开始状态
            mRecordControl.setImageResource(R.drawable.common_short_video_recordvideo_start);
            // Setting the idle image replaces the running animation drawable, which stops the
            // recording animation from showing.
            mRecordAnim.setImageResource(R.drawable.common_short_video_recordvideo_start_amination_normal);
        }
    }

}
