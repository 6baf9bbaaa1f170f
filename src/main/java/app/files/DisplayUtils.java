/*
 * Screen and density helpers that read display metrics from the application instance held by
 * MyApplicationUtils, so no caller needs to pass a Context.
 */
package app.files;

import android.content.Context;
import android.content.res.Resources;

import com.im.lib.im.MyApplicationUtils;

public class DisplayUtils {

    public static Context getAppContext() {
        return MyApplicationUtils.getInstance();
    }

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }


    public static int getScreenWidth() {
        return getAppResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 16dp at density 2.75 gives 44 + 0.5 = 44.5, which truncates to
     * 44, and at density 3 gives 48.
     */
    public static int dpToPx(int dpValue) {
        final float scale = getAppResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
