// Stand-in for fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan, a video view of the app's customised
// JieCaoVideoPlayer build (not served by any registry; the served jiecaovideoplayer 5.5.4 has no such
// class). Small working replacement on top of the served JCVideoPlayerStandard; g() releases the
// player (the name the app calls it by).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoViewbyXuan extends JCVideoPlayerStandard {

    public JCVideoViewbyXuan(Context context) {
        super(context);
    }

    public JCVideoViewbyXuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops playback and frees the media player if this view is the one playing. */
    public void g() {
        if (isCurrentJcvd())
            releaseAllVideos();
    }
}
