package com.sk.baselib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Height of the soft keyboard, read from the window's visible area.
 */
public final class KeyboardPanelUtil {

    private KeyboardPanelUtil() {
    }

    /** The soft keyboard's height in pixels, 0 when it is hidden. */
    public static int getSupportSoftInputHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect r = new Rect();
        decor.getWindowVisibleDisplayFrame(r);
        int screenHeight = decor.getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom - ScreenUtils.getNavigationBarHeight(activity);
        return Math.max(softInputHeight, 0);
    }
}
