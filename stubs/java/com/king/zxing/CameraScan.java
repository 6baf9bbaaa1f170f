// Stand-in for zxing-lite's com.king.zxing.CameraScan (scanner settings + result callback). Plain stand-in:
// settings are kept; the camera itself is a device and is not driven.
package com.king.zxing;

import android.content.Intent;

import com.google.zxing.Result;
import com.king.zxing.analyze.Analyzer;

public abstract class CameraScan {

    public static String SCAN_RESULT = "SCAN_RESULT";
    public static int LENS_FACING_FRONT = 0;
    public static int LENS_FACING_BACK = 1;

    private boolean isNeedTouchZoom = true;
    private boolean isNeedAutoZoom = false;

    protected boolean isNeedTouchZoom() {
        return isNeedTouchZoom;
    }

    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        isNeedTouchZoom = needTouchZoom;
        return this;
    }

    protected boolean isNeedAutoZoom() {
        return isNeedAutoZoom;
    }

    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        isNeedAutoZoom = needAutoZoom;
        return this;
    }

    public abstract CameraScan setAnalyzeImage(boolean analyze);

    public abstract CameraScan setAnalyzer(Analyzer analyzer);

    public abstract CameraScan setVibrate(boolean vibrate);

    public abstract CameraScan setPlayBeep(boolean playBeep);

    public abstract CameraScan setOnScanResultCallback(OnScanResultCallback callback);

    public abstract void startCamera();

    public abstract void stopCamera();

    public abstract void release();

    public abstract void enableTorch(boolean torch);

    public abstract boolean isTorchEnabled();

    public abstract boolean hasFlashUnit();

    /** The text a scanner screen handed back in its result intent. */
    public static String parseScanResult(Intent data) {
        if (data != null) {
            return data.getStringExtra(SCAN_RESULT);
        }
        return null;
    }

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);

        default void onScanResultFailure() {
        }
    }
}
