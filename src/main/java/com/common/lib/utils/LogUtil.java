/*
 * Writes an error-level message to logcat under one fixed tag.
 */
package com.common.lib.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "RainbowChat";

    public static void LogE(String message) {
        Log.e(TAG, message);
    }
}
