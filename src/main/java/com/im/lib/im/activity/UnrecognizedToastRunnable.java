/*
 * Runs on the UI thread when QR decoding yields no text and shows a long toast saying the image
 * could not be recognized.
 */
package com.im.lib.im.activity;

import android.widget.Toast;

class UnrecognizedToastRunnable implements Runnable {
    final DecodeQrRunnable owner;

    UnrecognizedToastRunnable(DecodeQrRunnable decodeQrRunnable) {
        owner = decodeQrRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(owner.listener.activity, "无法识别该图片", Toast.LENGTH_LONG).show();
    }
}
