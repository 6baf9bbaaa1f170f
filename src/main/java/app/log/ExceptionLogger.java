/*
 * Logs a throwable at error level with its stack trace, under ExceptionLogger or a caller tag;
 * null throwables are ignored.
 */
package app.log;

import android.util.Log;

/**
 * 异常日志记录：把捕获到的异常连同调用栈写到日志。
 */
public class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    public static void log(Throwable e) {
        if (e == null)
            return;
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void log(String tag, Throwable e) {
        if (e == null)
            return;
        Log.e(tag == null ? TAG : tag, String.valueOf(e.getMessage()), e);
    }
}
