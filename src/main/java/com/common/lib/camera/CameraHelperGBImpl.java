/*
 * Implements ICameraHelper on android.hardware.Camera, finding cameras by facing through a linear
 * scan that both hasCamera and openCameraFacing use.
 */
package com.common.lib.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;

/**
 * Marks API level 9, where Camera.getNumberOfCameras and Camera.CameraInfo first appear.
 */
@TargetApi(9)
public class CameraHelperGBImpl implements ICameraHelper {
    // Returns the id of the first camera with the given facing, or -1 if none exists
    private int getCameraId(int facing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        // One CameraInfo is reused and overwritten by each call; with camera 0 on the back and 1
        // on the front, asking for the front checks 0, then returns 1.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == facing) {
                return cameraId;
            }
        }
        return -1;
    }

    @Override
    public void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        Camera.getCameraInfo(cameraId, cameraInfo);
    }

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public boolean hasCamera(int facing) {
        return getCameraId(facing) != -1;
    }

    @Override
    public Camera openCameraFacing(int facing) {
        // If no camera has that facing, the -1 from getCameraId goes to Camera.open unchanged.
        return Camera.open(getCameraId(facing));
    }
}
