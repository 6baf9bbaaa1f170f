/*
 * Keeps one process-wide wrapper, created on first use, around a private SharedPreferences file
 * that holds string values.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the cashier sheet (e.g. the wallet used last time).
 */
public final class PreferenceStore {
    private static volatile PreferenceStore instance;
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        // Uses the application context so that the singleton keeps no activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("iap_cashier", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        // Double-checked locking; only the context of the first call is used.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() saves in the background, but getString sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    /** The stored value, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
