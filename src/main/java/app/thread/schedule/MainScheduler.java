package app.thread.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import reactive.TaskScheduler;
import reactive.android.MainThreadPlugins;

/**
 * 主线程调度器
 */
public final class MainScheduler {

    private static final TaskScheduler mainScheduler
            = MainThreadPlugins.initMainThreadScheduler(new Callable<TaskScheduler>() {
        @Override
        public TaskScheduler call() throws Exception {
            return MainSchedulerHolder.instance;
        }
    });

    public static TaskScheduler getMainScheduler() {
        return MainThreadPlugins.onMainThreadScheduler(mainScheduler);
    }

    private static final class MainSchedulerHolder {
        static final TaskScheduler instance
                = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
