package com.sk.baselib.utils;

import android.view.View;

/**
 * Guards against double taps.
 */
public final class UiUtils {
    /** Taps on the same view closer together than this are ignored. */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static final int TAG_LAST_CLICK = 0x7f0fffff & ("UiUtils".hashCode() | 0x01000000);

    private UiUtils() {
    }

    /** True when this tap on the view counts (the previous counted tap was long enough ago). */
    public static boolean isNormalClick(View view) {
        long now = android.os.SystemClock.elapsedRealtime();
        Object last = view.getTag(TAG_LAST_CLICK);
        if (last instanceof Long && now - (Long) last < MIN_CLICK_INTERVAL) {
            return false;
        }
        view.setTag(TAG_LAST_CLICK, now);
        return true;
    }
}
