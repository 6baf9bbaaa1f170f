package helper;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Screen size checks and window styles of full-screen pages. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** True on narrow screens (under 360dp wide), where pages use smaller text. */
    public static boolean isSmallScreen() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int widthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        return density > 0 && widthPx / density < 360;
    }

    /** Before setContentView: a page without title bar; fullScreen also hides the status bar. */
    public static void applyWindowStyle(Activity activity, boolean fullScreen) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
