package task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread: execute(task) runs task.doInBackground() on a worker and hands its result
 * (null when it threw) to task.onResult on the main thread; runInBackground just runs a Runnable on a worker.
 */
public final class TaskExecutor {

    private static final String TAG = "TaskExecutor";
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);

    /** A background job with a result for the main thread. */
    public interface Task<T> {
        T doInBackground() throws Exception;

        void onResult(T result);
    }

    private TaskExecutor() {
    }

    public static <T> void execute(final Task<T> task) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.doInBackground();
                } catch (Exception e) {
                    Log.w(TAG, "task failed", e);
                }
                final T r = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(r);
                    }
                });
            }
        });
    }

    public static void runInBackground(Runnable runnable) {
        WORKERS.execute(runnable);
    }
}
