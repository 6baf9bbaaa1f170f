// Stand-in for MobileIMSDK's thread helper (net.x52im.mobileimsdk.android.utils, obfuscated name g_2):
// h(r) runs r on a background worker, i(r) runs r on the Android main thread.
package net.x52im.mobileimsdk.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g_2 {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mobileimsdk-worker");
        t.setDaemon(true);
        return t;
    });
    private static volatile Handler mainHandler;

    /** Runs the task on a background thread. */
    public static void h(Runnable task) {
        WORKERS.execute(task);
    }

    /** Runs the task on the main (UI) thread. */
    public static void i(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
