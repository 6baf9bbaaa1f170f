/*
 * Keeps at most one MediaPlayer alive through a single shared instance and turns its lifecycle
 * into listener callbacks. startPlay first stops whatever is playing, then stores the new listener
 * and uri and prepares and starts the player synchronously. Completion, error and stopPlay all end
 * in release, which clears the player, listener and uri together. Every public method and both
 * player callbacks take the instance lock, but the completion and error callbacks call their
 * listener only after leaving it.
 */
package com.im.lib.im.audio.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays one voice message at a time. Starting a new one stops the current (its listener gets
 * onStop).
 */
public class AudioPlayManager {
    private static final String TAG = "AudioPlayManager";
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private IAudioPlayListener playListener;
    private Uri playingUri;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        if (context == null || uri == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // Stopping first lets the previous listener get onStop with its own uri before the fields
        // below are overwritten.
        stopPlay();
        playListener = listener;
        playingUri = uri;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(mp -> {
                IAudioPlayListener l;
                Uri u;
                // Listener and uri are copied under the lock because release nulls them; the
                // listener is then called outside the lock.
                synchronized (AudioPlayManager.this) {
                    l = playListener;
                    u = playingUri;
                    release();
                }
                if (l != null) {
                    l.onComplete(u);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                IAudioPlayListener l;
                synchronized (AudioPlayManager.this) {
                    l = playListener;
                    release();
                }
                if (l != null) {
                    l.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the listener gets onError only.
                return true;
            });
            player.setDataSource(context, uri);
            // prepare is synchronous: the calling thread, and this instance's lock, wait until the
            // source is ready.
            player.prepare();
            player.start();
            if (listener != null) {
                listener.onStart(uri);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + uri, e);
            // Any failure during setup releases the half-built player and clears the state, so
            // this listener gets onError but never onStop.
            release();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /** Stops the voice being played, if any; its listener gets onStop. */
    public synchronized void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        IAudioPlayListener l = playListener;
        Uri u = playingUri;
        try {
            // stop throws IllegalStateException in states where stopping is not allowed; the
            // player is released anyway.
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // never started
        }
        release();
        if (l != null) {
            l.onStop(u);
        }
    }

    public synchronized boolean isPlaying() {
        try {
            // isPlaying can throw on a player in an error state, which is reported as not playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized Uri getPlayingUri() {
        return playingUri;
    }

    /**
     * Callers hold the instance lock. Errors from MediaPlayer.release are swallowed so the three
     * fields are cleared in every case.
     */
    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
        }
        mediaPlayer = null;
        playListener = null;
        playingUri = null;
    }
}
