package com.selsatec.android;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Records voice messages (AMR) to a file. While recording it reports the elapsed time (ms) and
 * the input volume about every 200 ms through onDurationChanged / onVolumeChanged.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    private static final long TICK_MS = 200;

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private long duration;
    private boolean recording;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            duration = System.currentTimeMillis() - startTime;
            onDurationChanged(duration);
            double volume = 0;
            try {
                int amp = mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
                volume = amp > 1 ? 20 * Math.log10(amp) : 0;
            } catch (Exception ignored) {
                // recorder not ready
            }
            onVolumeChanged(volume);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    /** Starts recording into the file at path. */
    public void startRecording(String path) throws Exception {
        if (recording) {
            return;
        }
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            throw e;
        }
        mediaRecorder = r;
        filePath = path;
        startTime = System.currentTimeMillis();
        duration = 0;
        recording = true;
        handler.postDelayed(ticker, TICK_MS);
    }

    /** Stops recording and returns the recorded file's path. */
    public String stopRecording() {
        if (!recording) {
            return filePath;
        }
        recording = false;
        handler.removeCallbacks(ticker);
        duration = System.currentTimeMillis() - startTime;
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            Log.w(TAG, "stop failed (too short?)", e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
        return filePath;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Length of the current (or last) recording in milliseconds. */
    public long getDuration() {
        return recording ? System.currentTimeMillis() - startTime : duration;
    }

    /** Forgets the last recording (stopping one in progress). */
    public void reset() {
        if (recording) {
            stopRecording();
        }
        duration = 0;
        filePath = null;
    }

    protected void onDurationChanged(long duration) {
    }

    protected void onVolumeChanged(double volume) {
    }
}
