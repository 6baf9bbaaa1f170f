package logging;

import android.util.Log;

/** Debug logging of the OSS token and secure-verify code under one tag. */
public final class LogUtil {

    public static final String TAG = "SecLog";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
