package report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects errors that were caught and survived (a cache callback that threw, a failed device-id fetch):
 * each is logged and kept (the last MAX_KEPT) so they can be looked at later.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";
    private static final int MAX_KEPT = 50;
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private final List<Throwable> recent = new ArrayList<>();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable t) {
        if (t == null) {
            return;
        }
        Log.e(TAG, "caught error", t);
        synchronized (recent) {
            recent.add(t);
            if (recent.size() > MAX_KEPT) {
                recent.remove(0);
            }
        }
    }

    public List<Throwable> getRecent() {
        synchronized (recent) {
            return Collections.unmodifiableList(new ArrayList<>(recent));
        }
    }
}
