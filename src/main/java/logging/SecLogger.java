/*
 * Singleton that formats a message and writes it at debug level under LogUtil's tag, so both
 * loggers share one log filter.
 */
package logging;

import android.util.Log;

/** Formatted logging of the one-key-login (secure verify) pages: log(format, args) as String.format. */
public final class SecLogger {

    private static final SecLogger INSTANCE = new SecLogger();

    private SecLogger() {
    }

    public static SecLogger getInstance() {
        return INSTANCE;
    }

    public void log(String format, Object... args) {
        String message;
        // A call without arguments skips formatting, so a literal '%' survives; a format that does
        // not fit its arguments logs the raw format instead of throwing.
        try {
            message = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (Exception e) {
            message = format;
        }
        Log.d(LogUtil.TAG, String.valueOf(message));
    }
}
