/*
 * Playback events a player reports to its listener: play, pause, completion and error.
 */
package app.media;

/**
 * 播放器回调
 */
public interface PlayerCallback {
    void onPlay();

    void onPause();

    void onComplete();

    void onError();
}
