package com.common.lib.utils;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand.
 */
public class ApplicationUtils {
    private static ApplicationUtils instance;
    private Context applicationContext;

    public static ApplicationUtils getInstance() {
        return instance;
    }

    public void initThreadPox(Context context) {
        applicationContext = context.getApplicationContext();
        instance = this;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
