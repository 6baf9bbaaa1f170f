// Stand-in for the RainbowAV native media controller (com.vc.core.VcController): audio/video
// capture and playback switches. Plain stand-in: it keeps state only, no media is captured or played.
package com.vc.core;

import android.content.Context;

public class VcController {
    private static final VcController INSTANCE = new VcController();

    /** Microphone and speaker switches. */
    public boolean mMicphone = false;
    public boolean mSound = false;

    private boolean inited;
    private boolean audioStarted;
    private long videoPeer;
    private final VcCamera camera = new VcCamera();

    public static VcController getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        inited = true;
    }

    public void uninit() {
        inited = false;
        audioStarted = false;
        videoPeer = 0;
    }

    public boolean initAudio(Context context, int mode) {
        return inited;
    }

    public void startAudio() {
        audioStarted = true;
    }

    public void switchVideoChat(long peerAccount) {
        videoPeer = peerAccount;
    }

    public void switchAudioChat(long peerAccount) {
        videoPeer = 0;
    }

    public VcCamera getVcCamera() {
        return camera;
    }

    public boolean isAudioStarted() {
        return audioStarted;
    }
}
