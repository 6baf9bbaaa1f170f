/*
 * Drives one voice-recording popup. A subclass supplies view lookup and hiding, and the
 * constructor wires a VoiceRecorder whose callbacks update the duration and volume views. The
 * record and cancel buttons switch between recording, sending and discarding. start must be called
 * when the popup appears, and stop either deletes the file or hands its path and duration to
 * VoiceSender. The static display helpers and init share the class-wide maximum duration and file
 * prefix, so init affects every instance.
 */
package app.voice2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.lib.im.R;
import com.selsatec.android.VoiceRecorder;

import java.util.Locale;

import app.files.FileHelper;

/**
 * 聊天界面的语音录制：录音（AMR）、显示时长与音量，结束后把录音交给{@link VoiceSender}上传并发送给
 * 好友（chatType "0"）、临时聊天对象（"1"）或群（"2"）；取消时删除录音文件。
 * <p>
 * 另外提供录音界面共用的静态显示方法（时长、音量）。
 */
public abstract class VoiceRecordHelper {
    private static final String TAG = "VoiceRecordHelper";

    /** 时长显示：已录制的时长。 */
    public static final int MODE_DURATION = 0;
    /** 时长显示：距离最大时长还剩的时间。 */
    public static final int MODE_REMAINING = 1;

    /** 最长录音时长（毫秒）。 */
    private static long maxDuration = 60 * 1000L;
    /** 录音临时文件名前缀。 */
    private static String filePrefix = "temp_";

    /**
     * 设置录音的最长时长和临时文件名前缀。
     */
    public static void init(Context context, long maxDurationMs, String tempFilePrefix) {
        // A non-positive duration or a null prefix is ignored, keeping the 60-second default or
        // "temp_".
        if (maxDurationMs > 0)
            maxDuration = maxDurationMs;
        if (tempFilePrefix != null)
            filePrefix = tempFilePrefix;
    }

    /** 把时长（毫秒）按 mm:ss 显示；MODE_REMAINING 时显示剩余时长。 */
    public static void display(int mode, TextView view, long durationMs) {
        if (view == null)
            return;
        // Remaining mode subtracts from the maximum and clamps at zero: with 60 s allowed and
        // 45500 ms recorded it shows 00:14, and past the maximum it shows 00:00.
        long ms = mode == MODE_REMAINING ? Math.max(0, maxDuration - durationMs) : Math.max(0, durationMs);
        long sec = ms / 1000;
        view.setText(String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60));
    }

    /**
     * 显示当前音量：volume为0~1之间的相对音量（大于1时按分贝值换算），体现为图片的透明度与level。
     */
    public static void displayVolume(ImageView view, double volume) {
        if (view == null)
            return;
        // Values above 1 are divided by 90 and capped: 45 gives 0.5 and 120 gives 1. Level then
        // runs 0–10000 and alpha 0.3–1.0, so silence stays faintly visible.
        double v = volume > 1 ? Math.min(1.0, volume / 90.0) : Math.max(0, volume);
        view.setImageLevel((int) (v * 10000));
        view.setAlpha((float) (0.3 + 0.7 * v));
    }

    // ------------------------------------------------------------------ 录音实例

    protected final Activity activity;
    /** 接收者：好友uid或群id。 */
    protected final String targetId;
    /** 聊天类型："0"好友、"1"临时聊天、"2"群聊。 */
    protected final String chatType;
    protected final boolean autoStart;

    private final VoiceRecorder recorder;
    private TextView durationView;
    private ImageView volumeView;
    private Button recordButton;
    private String recordingPath;

    public VoiceRecordHelper(Activity activity, String targetId, String chatType, boolean autoStart) {
        this.activity = activity;
        this.targetId = targetId;
        this.chatType = chatType;
        this.autoStart = autoStart;
        // Once the maximum is reached, stop and hide are posted through runOnUiThread; any later
        // stop returns early because the recorder is no longer recording.
        this.recorder = new VoiceRecorder(activity) {
            @Override
            protected void onDurationChanged(long duration) {
                display(MODE_DURATION, durationView, duration);
                // 达到最长时长时自动结束并发送
                if (duration >= maxDuration)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stop(false);
                            onHideRequest();
                        }
                    });
            }

            @Override
            protected void onVolumeChanged(double volume) {
                displayVolume(volumeView, volume);
            }
        };
        // bindViews calls the abstract findViewById from this constructor, so the subclass
        // implementation runs before the subclass's own fields are initialised.
        bindViews();
    }

    /** 在宿主（对话框）中查找视图。 */
    protected abstract View findViewById(int id);

    /** 录音界面需要被关闭时调用（录音已发送或取消）。 */
    public abstract void onHideRequest();

    private void bindViews() {
        durationView = (TextView) findViewById(R.id.chatting_list_view_voice_recording_popup_viewDuration);
        volumeView = (ImageView) findViewById(R.id.chatting_list_view_voice_recording_popup_viewVolume);
        recordButton = (Button) findViewById(R.id.chatting_list_view_voice_recording_popup_btnRecord);
        View cancel = findViewById(R.id.chatting_list_view_voice_recording_popup_btnCancel);
        if (recordButton != null)
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While recording, the button stops and sends; otherwise it starts a
                    // recording.
                    if (isRecording()) {
                        stop(false);
                        onHideRequest();
                    } else
                        startRecording();
                }
            });
        if (cancel != null)
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops and deletes; if nothing is recording, stop returns at once, but
                    // the popup is still hidden.
                    stop(true);
                    onHideRequest();
                }
            });
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    /** 录音界面显示时调用：autoStart时立即开始录音，否则等用户点击录音按钮。 */
    public void start() {
        // Each time the popup shows, the duration resets to 00:00 and the button label is
        // refreshed.
        display(MODE_DURATION, durationView, 0L);
        updateButton();
        if (autoStart)
            startRecording();
    }

    private void startRecording() {
        if (recorder.isRecording())
            return;
        // Each recording gets a fresh name in the voice directory, made of the prefix, the current
        // milliseconds and the AMR extension.
        recordingPath = VoiceFileUtils.getVoiceDirectoryWithSeparator(activity)
                + VoiceFileUtils.withAmrExtension(filePrefix + System.currentTimeMillis());
        try {
            recorder.reset();
            recorder.startRecording(recordingPath);
        } catch (Exception e) {
            Log.w(TAG, "录音启动失败", e);
            // A failed start clears the path, so no stale file name is kept and the button keeps
            // the start label.
            recordingPath = null;
        }
        updateButton();
    }

    /**
     * 结束录音。cancel为true时删除录音文件；否则把录音交给VoiceSender上传并发送。
     */
    public void stop(boolean cancel) {
        if (!recorder.isRecording())
            return;
        // The duration is read while the recorder is still recording, and that value is what
        // VoiceSender receives.
        long duration = recorder.getDuration();
        String path = null;
        try {
            path = recorder.stopRecording();
        } catch (Exception e) {
            Log.w(TAG, "录音结束失败", e);
        }
        // If stopRecording fails or returns null, the path chosen at start is used so the file can
        // still be deleted or sent.
        if (path == null)
            path = recordingPath;
        // The path is cleared and the button reset before the cancel or send branch, so the start
        // label shows in either case.
        recordingPath = null;
        updateButton();
        if (path == null)
            return;
        if (cancel) {
            FileHelper.deleteFile(path);
            return;
        }
        // the screens pass their transmit (one message to several friends) mode: only there is the voice
        // uploaded first and handed back to the screen; a chat saves it and its row uploads and sends it
        new VoiceSender(activity, chatType, targetId, path, duration, autoStart).send();
    }

    private void updateButton() {
        if (recordButton != null)
            recordButton.setText(recorder.isRecording() ? R.string.chatting_voice_record_send : R.string.chatting_voice_record_start);
    }
}
