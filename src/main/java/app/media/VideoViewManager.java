/*
 * Lazily created singleton holding the one video view that releaseVideo acts on. releaseVideo
 * calls the view's g() and then clears the reference, so a second call does nothing.
 */
package app.media;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

/**
 * 内存中只保留一个在播放的视频控件
 */
public class VideoViewManager {

    private JCVideoViewbyXuan videoView;
    private static VideoViewManager instance;

    private VideoViewManager() {
    }

    public static VideoViewManager getInstance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    /**
     * Storing a new view replaces the old one without calling g() on it.
     */
    public void setVideoView(JCVideoViewbyXuan videoView) {
        this.videoView = videoView;
    }

    public void releaseVideo() {
        if(videoView!=null){
            videoView.g(); //释放videoView
            videoView = null;
        }
    }
}
