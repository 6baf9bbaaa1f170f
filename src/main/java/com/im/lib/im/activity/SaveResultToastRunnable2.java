/*
 * Shows a short toast after SavePictureRunnable copies a local cached file; it is posted to the
 * main thread only when that copy succeeded.
 */
package com.im.lib.im.activity;

import android.widget.Toast;

class SaveResultToastRunnable2 implements Runnable {
    final SavePictureRunnable owner;
    final String message;

    SaveResultToastRunnable2(SavePictureRunnable savePictureRunnable, String string) {
        owner = savePictureRunnable;
        message = string;
    }

    @Override
    public void run() {
        Toast.makeText(owner.listener.activity, message, Toast.LENGTH_SHORT).show();
    }
}
