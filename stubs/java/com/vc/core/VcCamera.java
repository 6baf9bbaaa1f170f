// Stand-in for the RainbowAV native camera wrapper (com.vc.core). Plain stand-in.
package com.vc.core;

public class VcCamera {
    private int cameraId;

    public int getCameraId() {
        return cameraId;
    }

    public void switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
    }
}
