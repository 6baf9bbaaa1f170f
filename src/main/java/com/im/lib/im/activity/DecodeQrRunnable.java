/*
 * Reads a QR code from what the pressed view shows: on a worker thread it renders the view to a
 * bitmap, decodes that bitmap synchronously, then posts to the UI thread either
 * HandleScanResultRunnable with the decoded text or UnrecognizedToastRunnable when decoding gives
 * null or empty text.
 */
package com.im.lib.im.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.common.lib.utils.BitmapUtils;

class DecodeQrRunnable implements Runnable {
    final LongClickOptionsListener listener;

    DecodeQrRunnable(LongClickOptionsListener longClickOptionsListener) {
        listener = longClickOptionsListener;
    }

    @Override
    public void run() {
        BitmapUtils bitmapUtils = BitmapUtils.getInstance();
        Bitmap bitmap = bitmapUtils.viewToBitMap(listener.view,listener.activity);

        String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
        if (!TextUtils.isEmpty(result)) {//解析成功
            listener.activity.runOnUiThread(new HandleScanResultRunnable(this, result));
        } else {//解析失败
            listener.activity.runOnUiThread(new UnrecognizedToastRunnable(this));
        }
    }
}
