package helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays a screen's toolbar over the status bar: the status bar becomes transparent, the toolbar gets a
 * background of the given alpha (0..1 of black) and is padded down by the status bar height.
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void applyToolbarStyle(Activity activity, View toolbar, float alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (toolbar == null) {
            return;
        }
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255)));
        toolbar.setBackgroundColor(Color.argb(a, 0, 0, 0));
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBar, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
