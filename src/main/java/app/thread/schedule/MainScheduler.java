/*
 * Supplies the main-thread Scheduler: a HandlerScheduler on the main Looper with asynchronous
 * messages off, created lazily through a holder class and passed through the RxAndroidPlugins
 * hooks.
 */
package app.thread.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * 主线程调度器
 */
public final class MainScheduler {

    private static final Scheduler mainScheduler
            = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainSchedulerHolder.instance;
        }
    });

    public static Scheduler getMainScheduler() {
        // The hook is applied on each call, so a replacement installed later still takes effect.
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    private static final class MainSchedulerHolder {
        static final Scheduler instance
                = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
