// Stand-in for JCVideoPlayerNewStandard of the app's customised JieCaoVideoPlayer build (not served
// by any registry; the served jiecaovideoplayer 5.5.4 has JCVideoPlayerStandard, which this extends).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's video player: JCVideoPlayerStandard created in code for a chat message or a post.
 * type tells where it plays (4: a chat message); a chat message's player also knows the message
 * fingerprint and the chat partner (friend or group id) and, for sent videos, the own member id.
 */
public class JCVideoPlayerNewStandard extends JCVideoPlayerStandard {
    private int type;
    private String fingerPrintOfProtocal;
    private Integer chatId;
    private Integer myId;

    public JCVideoPlayerNewStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerNewStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JCVideoPlayerNewStandard(Context context, int type) {
        super(context);
        this.type = type;
    }

    public JCVideoPlayerNewStandard(Context context, int type, String fingerPrintOfProtocal, Integer chatId) {
        this(context, type);
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
        this.chatId = chatId;
    }

    public JCVideoPlayerNewStandard(Context context, int type, String fingerPrintOfProtocal, Integer chatId, Integer myId) {
        this(context, type, fingerPrintOfProtocal, chatId);
        this.myId = myId;
    }

    /**
     * Sets the video url. flags are the caller's display flags; the player always starts in its
     * normal (inline) layout.
     */
    public void setUp(String url, int flags) {
        super.setUp(url, SCREEN_LAYOUT_NORMAL, "");
    }

    public int getType() {
        return type;
    }

    public String getFingerPrintOfProtocal() {
        return fingerPrintOfProtocal;
    }

    public Integer getChatId() {
        return chatId;
    }

    public Integer getMyId() {
        return myId;
    }
}
