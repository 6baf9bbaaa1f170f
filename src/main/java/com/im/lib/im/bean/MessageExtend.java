package com.im.lib.im.bean;

/**
 * Local extra state of a message, stored as JSON in its messageExtend column (voice: played).
 */
public class MessageExtend {
    private boolean play;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
