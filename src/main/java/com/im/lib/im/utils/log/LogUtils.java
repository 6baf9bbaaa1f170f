/*
 * Thin wrappers over android.util.Log at the error, warn, info and debug levels. A null message is
 * logged as the text "null" instead of being passed on.
 */
package com.im.lib.im.utils.log;

import android.util.Log;

/**
 * Log shortcuts of the IM module.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg == null ? "null" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
