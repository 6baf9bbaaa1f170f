/*
 * Global static registry holding at most one inline and one fullscreen JCVideoPlayer.
 * getCurrentPlayer prefers the fullscreen one when it is set. releaseAll releases both and nulls
 * both slots, so later lookups return null until a setter stores a new player.
 */
package app.media;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoPlayerHolder {
    public static JCVideoPlayer normalPlayer; // 普通播放器
    public static JCVideoPlayer fullscreenPlayer; // 全屏播放器


    public static void releaseAll() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.release();
            fullscreenPlayer = null;
        }
        if (normalPlayer != null) {
            normalPlayer.release();
            normalPlayer = null;
        }
    }

    public static JCVideoPlayer getCurrentPlayer() {
        if (getFullscreenPlayer() != null) {
            return getFullscreenPlayer();


        }
        return getNormalPlayer();
    }


    public static JCVideoPlayer getNormalPlayer() {
        return normalPlayer;
    }

    public static JCVideoPlayer getFullscreenPlayer() {
        return fullscreenPlayer;
    }

    /**
     * Replaces the reference only; a player already stored in this slot is not released here.
     */
    public static void setNormalPlayer(JCVideoPlayer player) {
        normalPlayer = player;
    }

    /**
     * Same as setNormalPlayer: any earlier fullscreen player is dropped without being released.
     */
    public static void setFullscreenPlayer(JCVideoPlayer player) {
        fullscreenPlayer = player;
    }
}
