package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sk.weichat.WelcomeAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in API server and IM relay on loopback, then
 * the app as the host would: the manifest's Application, then the launcher activity. Prints the
 * texts the screen (and a showing dialog) shows and saves a screenshot of the whole screen to
 * target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        // Android's runtime always installs a default handler that ends the process on a crash
        // (the app's own handler hands over to it); the JVM has none, so this one stands in for it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException("app crashed", e);
        });
        ApiServer api = Servers.api();
        String phone = System.getProperty("start.phone", "13800000000");
        int me = api.createAccount(phone, System.getProperty("start.password", "123456"), System.getProperty("start.nickname", "Demo"));
        api.addGift("gifts_1", "玫瑰", 10, "gifts_1_default", "送我一朵玫瑰吧");   // the older chat's gift panel, and a score to give with
        api.setScore(me, 100);
        api.addVipProduct("vip_month", 30, 98, 68);       // what the VIP page and the vanity number shop sell
        api.addVipProduct("vip_year", 365, 698, 598);
        for (String n : new String[] {"888888", "666666", "520520"}) api.addGoodNumber(n, n.startsWith("520") ? "情侶號" : "豹子號", 1888);
        System.out.println("API server " + api.baseUrl() + ", account " + phone);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        // the first screen waits for the config fetch, then shows a dialog or moves on
        Looper.idleUntil(() -> showingDialog() != null || activity.isFinishing()
                || shadowOf(activity).peekNextStartedActivity() != null);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView());
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            System.out.println("-> " + shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        }
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("== dialog " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
        }
        // the screen as the user sees it: the activity's window, and a showing dialog's window
        // placed by its gravity over the activity, dimmed when the dialog asks for it
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
