// Stand-in for zxing-lite's com.king.zxing.DefaultCameraScan. No camera (a device) is opened: a frame reaches the
// analyzer only through scanFrame, the picture the camera would see; settings and the torch state are kept.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.Result;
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

    /** One camera frame: its luminance goes through the analyzer, and a found code to the result callback. */
    public void scanFrame(Bitmap frame) {
        if (!isAnalyzeImage || mAnalyzer == null) {
            return;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] luminance = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            luminance[i] = (byte) (((argb[i] >> 16 & 0xff) * 299 + (argb[i] >> 8 & 0xff) * 587 + (argb[i] & 0xff) * 114) / 1000);
        }
        Result result = mAnalyzer.analyze(luminance, w, h, 0, 0, w, h);
        if (result == null) {
            // a camera streams frames, the code at other angles too: the next frame sees it turned a quarter
            byte[] turned = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    turned[x * h + (h - 1 - y)] = luminance[y * w + x];
                }
            }
            result = mAnalyzer.analyze(turned, h, w, 0, 0, h, w);
        }
        if (result == null) {
            if (mOnScanResultCallback != null) {
                mOnScanResultCallback.onScanResultFailure();
            }
        } else if (mOnScanResultCallback == null || !mOnScanResultCallback.onScanResultCallback(result)) {
            // the library's default: the text goes back to the caller and the scanner closes
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
            mActivity.finish();
        }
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
