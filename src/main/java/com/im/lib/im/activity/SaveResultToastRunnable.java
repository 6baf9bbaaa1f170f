/*
 * Shows a short toast with the save outcome; SavePictureRunnable posts it to the main thread after
 * the URI-based save path finishes.
 */
package com.im.lib.im.activity;

import android.widget.Toast;

class SaveResultToastRunnable implements Runnable {
    final SavePictureRunnable owner;
    final String message;

    SaveResultToastRunnable(SavePictureRunnable savePictureRunnable, String string) {
        owner = savePictureRunnable;
        message = string;
    }

    @Override
    public void run() {
        Toast.makeText(owner.listener.activity, message, Toast.LENGTH_SHORT).show();
    }
}
