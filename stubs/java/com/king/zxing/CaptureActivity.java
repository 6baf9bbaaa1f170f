// Stand-in for zxing-lite's com.king.zxing.CaptureActivity (jenly1314 zxing-lite 2.x; its CameraX libraries are
// only on Google's repository). Plain stand-in: the screen shows its layout and sets up the CameraScan, but no
// camera preview runs, so no frame is ever scanned.
package com.king.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

public class CaptureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback {

    protected View previewView;
    protected View viewfinderView;
    protected View ivFlashlight;

    private CameraScan mCameraScan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (isContentView(layoutId)) {
            if (layoutId != 0) {
                setContentView(layoutId);
            } else {
                setContentView(new FrameLayout(this));
            }
        }
        initUI();
    }

    public void initUI() {
        previewView = findViewById(getPreviewViewId());
        int viewfinderViewId = getViewfinderViewId();
        if (viewfinderViewId != 0) {
            viewfinderView = findViewById(viewfinderViewId);
        }
        int ivFlashlightId = getFlashlightId();
        if (ivFlashlightId != 0) {
            ivFlashlight = findViewById(ivFlashlightId);
            if (ivFlashlight != null) {
                ivFlashlight.setOnClickListener(v -> onClickFlashlight());
            }
        }
        initCameraScan();
        startCamera();
    }

    protected void onClickFlashlight() {
        toggleTorchState();
    }

    public void initCameraScan() {
        mCameraScan = new DefaultCameraScan(this, previewView);
        mCameraScan.setOnScanResultCallback(this);
    }

    public void startCamera() {
        if (mCameraScan != null) {
            mCameraScan.startCamera();
        }
    }

    protected void toggleTorchState() {
        if (mCameraScan != null) {
            boolean isTorch = mCameraScan.isTorchEnabled();
            mCameraScan.enableTorch(!isTorch);
            if (ivFlashlight != null) {
                ivFlashlight.setSelected(!isTorch);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCameraScan != null) {
            mCameraScan.release();
        }
        super.onDestroy();
    }

    public boolean isContentView(int layoutId) {
        return true;
    }

    /** The real library answers its own zxl_capture layout; 0 here gives an empty screen. */
    public int getLayoutId() {
        return 0;
    }

    public int getViewfinderViewId() {
        return 0;
    }

    /**
     * The real library answers its preview view's id. Here View.NO_ID makes findViewById give
     * null, so the CameraScan is built with no preview view.
     */
    public int getPreviewViewId() {
        return View.NO_ID;
    }

    /**
     * The real library answers its flashlight view's id. Here 0 leaves ivFlashlight null and the
     * torch never toggles from a click.
     */
    public int getFlashlightId() {
        return 0;
    }

    public CameraScan getCameraScan() {
        return mCameraScan;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        return false;
    }
}
