package com.example.qrcode;

import android.content.Intent;

import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;

/**
 * The QR scanner opened from the conversation list. A scanned code goes back to the caller as RESULT_OK
 * with its text in the "result_content" extra, and the screen closes.
 */
public class ScannerNewActivity extends CaptureActivity {

    public static final String RESULT_CONTENT = "result_content";

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        getCameraScan().setPlayBeep(true)
                .setVibrate(true)
                .setAnalyzer(new MultiFormatAnalyzer(new DecodeConfig().setHints(DecodeFormatManager.QR_CODE_HINTS)));
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        Intent data = new Intent();
        data.putExtra(RESULT_CONTENT, result.getText());
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
