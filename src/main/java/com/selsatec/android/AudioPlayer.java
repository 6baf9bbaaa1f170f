package com.selsatec.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Observable;

/**
 * Plays one audio file at a time and tells its observers (java.util.Observer, added with
 * addObserver) each time playback starts, completes, stops or fails; the argument is the new
 * state (STATE_*).
 */
public class AudioPlayer extends Observable {
    public static final int STATE_STARTED = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 4;
    private static final String TAG = "AudioPlayer";

    protected final Context context;
    private MediaPlayer mediaPlayer;
    private String currentPath;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /** Plays the audio file at path, stopping any current one first. Throws when it cannot play. */
    public void play(String path) throws Exception {
        stop();
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(p -> {
            releasePlayer();
            notifyState(STATE_COMPLETED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            releasePlayer();
            notifyState(STATE_ERROR);
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            mp.release();
            throw e;
        }
        mediaPlayer = mp;
        currentPath = path;
        notifyState(STATE_STARTED);
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** Stops the current playback, if any. */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            Log.w(TAG, "stop: " + e.getMessage());
        }
        releasePlayer();
        notifyState(STATE_STOPPED);
    }

    /** Stops playback and frees the player. */
    public void release() {
        stop();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
        }
        mediaPlayer = null;
        currentPath = null;
    }

    protected void notifyState(int state) {
        setChanged();
        notifyObservers(state);
    }
}
