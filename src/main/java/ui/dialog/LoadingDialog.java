/*
 * Shows a non-cancelable loading dialog whose square content is 20% of the screen width. The
 * dialog last opened through show2 is kept in a static field. show2 closes any tracked dialog
 * before showing a new one. dismissCurrent clears the field even if dismiss throws, and the back
 * key routes through it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mob.tools.utils.ResHelper;

/**
 * @Describe: 加载中提示弹窗
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog current;

    private Context context;
    private WindowManager windowManager;

    public LoadingDialog(Context context) {
        super(context, ResHelper.getStyleRes(context, "Dialog_Common"));
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int l = ResHelper.getLayoutRes(context, "sec_verify_common_progress_dialog");
        // On a screen 1080 px wide the content is 216 × 216 px.
        int width = (int) (getScreenWidth(context) * 0.2);
        setContentView(getLayoutInflater().inflate(l, null),
                new RelativeLayout.LayoutParams(width, width));
    }

    /**
     * The WindowManager is looked up once and reused on later calls.
     */
    private int getScreenWidth(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static void show2(Context context) {
        dismissCurrent();
        current = new LoadingDialog(context);
        current.show();
    }

    public static void dismissCurrent() {
        try {
            if (current != null && current.isShowing()) {
                current.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            current = null;
        }

    }

    /**
     * Because the dialog is not cancelable, this back-key handling is what closes it. It closes
     * the tracked dialog, which is this one only if it was opened through show2.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissCurrent();
        }

        return super.onKeyDown(keyCode, event);
    }
}
