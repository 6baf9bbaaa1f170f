/*
 * Eagerly created singleton holding the application context; getContext returns null until
 * setContext has run.
 */
package com.common.lib.manager;

import android.content.Context;

/**
 * Holds the application context for the shared library code.
 */
public class ConfigurationManager {
    public static final ConfigurationManager instance = new ConfigurationManager();
    private Context context;

    public static ConfigurationManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not retained.
        this.context = context.getApplicationContext();
    }
}
