/*
 * Returns the default display's width in pixels.
 */
package app.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取屏幕的宽度
 */

public class ScreenUtils2 {

    public static int getScreenWidth(Context context){

        // WINDOW_SERVICE is a static constant of Context, read here through the instance.
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        // getMetrics fills outMetrics in place.
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }
}
