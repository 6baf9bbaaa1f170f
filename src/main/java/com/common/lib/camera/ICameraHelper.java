/*
 * Looks up and opens cameras by facing; openCameraFacing declares Exception, so callers must catch
 * or rethrow it.
 */
package com.common.lib.camera;

import android.hardware.Camera;

public interface ICameraHelper {
    void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo);

    int getNumberOfCameras();

    boolean hasCamera(int facing);

    Camera openCameraFacing(int facing) throws Exception;
}
