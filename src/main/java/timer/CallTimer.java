package timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * The running time of a call: after start(), onTimeChanged gets the elapsed time as "mm:ss" (or "h:mm:ss")
 * once a second on the main thread, until stop().
 */
public abstract class CallTimer {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (activity == null || !activity.isFinishing()) {
                onTimeChanged(format((SystemClock.elapsedRealtime() - startedAt) / 1000));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public CallTimer(Activity activity) {
        this.activity = activity;
    }

    /** The elapsed time changed, e.g. "01:05". */
    protected abstract void onTimeChanged(String newContent);

    public void start() {
        stop();
        startedAt = SystemClock.elapsedRealtime();
        running = true;
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    static String format(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
