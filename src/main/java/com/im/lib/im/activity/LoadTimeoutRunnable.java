/*
 * Posted by ImageLoadTarget.onLoadFailed to show the failure state once the 30-second load window
 * ends.
 */
package com.im.lib.im.activity;

class LoadTimeoutRunnable implements Runnable {
    final ImageLoadTarget target;

    LoadTimeoutRunnable(ImageLoadTarget imageLoadTarget) {
        target = imageLoadTarget;
    }

    @Override
    public void run() {
        ImageLoadTarget.showFailedState(target, target.holder);
    }
}
