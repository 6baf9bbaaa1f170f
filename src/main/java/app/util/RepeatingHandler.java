/*
 * Schedules onTick after delayMillis. The constructor calls start, and start removes any pending
 * run before posting again, so at most one tick is queued and each start yields one onTick call.
 */
package app.util;

import android.os.Handler;

public abstract class RepeatingHandler extends Handler {
    private int delayMillis = 0;

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            RepeatingHandler.this.onTick();
        }
    };

    public RepeatingHandler(int delayMillis) {
        this.delayMillis = delayMillis;

        start();
    }

    protected abstract void onTick();

    public void start() {
        stop();

        this.postDelayed(task, delayMillis);
    }

    public void stop() {
        this.removeCallbacks(task);
    }
}
