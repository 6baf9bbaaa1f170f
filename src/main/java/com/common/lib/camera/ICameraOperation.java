/*
 * Camera operations: reading and setting zoom, release, switching camera and flash, and taking a
 * picture with or without an OnCameraListener.
 */
package com.common.lib.camera;


public interface ICameraOperation {
    int getMaxZoom();

    int getZoom();

    void releaseCamera();

    void setZoom(int zoom);

    void switchCamera();

    void switchFlashMode();

    boolean takePicture();

    boolean takePicture(OnCameraListener listener);
}
