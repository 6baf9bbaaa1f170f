package com.common.lib.db;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide helper that runs work off the main thread and posts results back to it.
 */
public class ThreadManager {

    private static volatile ThreadManager instance;

    private final ExecutorService workExecutor;
    private final Handler mainHandler;

    private ThreadManager() {
        // One worker: tasks run in the order they were queued (incoming messages are read on the
        // worker and handed back to the main thread, so they keep their order).
        int threads = 1;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new WorkThreadFactory());
        // Idle workers end after 30 s, so the pool holds no threads while nothing is queued.
        executor.allowCoreThreadTimeOut(true);
        workExecutor = executor;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the task for the worker thread and returns at once. Tasks run one after another, in
     * the order they were queued.
     */
    public void runOnWorkThread(Runnable runnable) {
        workExecutor.execute(runnable);
    }

    /**
     * Posts the task to the main thread's queue. It runs later even when called on the main
     * thread.
     */
    public void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static final class WorkThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "work-thread-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
