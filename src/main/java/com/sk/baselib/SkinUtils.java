package com.sk.baselib;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's skin (light or dark), taken from the system's night mode.
 */
public final class SkinUtils {

    private SkinUtils() {
    }

    public static Skin getSkin(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new Skin(night != Configuration.UI_MODE_NIGHT_YES);
    }

    public static final class Skin {
        private final boolean light;

        Skin(boolean light) {
            this.light = light;
        }

        /** True for the light skin (dark text and icons on light backgrounds). */
        public boolean isLight() {
            return light;
        }
    }
}
