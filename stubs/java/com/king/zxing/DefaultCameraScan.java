// Stand-in for zxing-lite's com.king.zxing.DefaultCameraScan. Plain stand-in: no camera (a device) is opened,
// so no frame reaches the analyzer; settings and the torch state are kept.
package com.king.zxing;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.king.zxing.analyze.Analyzer;

public class DefaultCameraScan extends CameraScan {

    private final FragmentActivity mActivity;
    private final View mPreviewView;
    private Analyzer mAnalyzer;
    private OnScanResultCallback mOnScanResultCallback;
    private boolean isAnalyzeImage = true;
    private boolean isVibrate;
    private boolean isPlayBeep;
    private boolean isTorch;

    public DefaultCameraScan(FragmentActivity activity, View previewView) {
        this.mActivity = activity;
        this.mPreviewView = previewView;
    }

    @Override
    public CameraScan setAnalyzeImage(boolean analyze) {
        isAnalyzeImage = analyze;
        return this;
    }

    @Override
    public CameraScan setAnalyzer(Analyzer analyzer) {
        mAnalyzer = analyzer;
        return this;
    }

    @Override
    public CameraScan setVibrate(boolean vibrate) {
        isVibrate = vibrate;
        return this;
    }

    @Override
    public CameraScan setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
        return this;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        mOnScanResultCallback = callback;
        return this;
    }

    @Override
    public void startCamera() {
    }

    @Override
    public void stopCamera() {
    }

    @Override
    public void release() {
        isAnalyzeImage = false;
        isTorch = false;
    }

    @Override
    public void enableTorch(boolean torch) {
        isTorch = torch && hasFlashUnit();
    }

    @Override
    public boolean isTorchEnabled() {
        return isTorch;
    }

    @Override
    public boolean hasFlashUnit() {
        return false;
    }
}
