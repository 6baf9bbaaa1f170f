/*
 * Stand-in for the Bugly crash-reporting SDK (com.tencent.bugly.crashreport). The real SDK sends
 * reports to its vendor's servers, which this app must not reach from here; this stand-in only
 * logs that crash reporting was asked for. The app's own uncaught-exception handler still logs
 * crashes.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in initialised for app id " + appId);
    }
}
