package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import stubserver.ImRelay;

/**
 * The start command (see README): starts the stand-in API server and IM relay on loopback, then
 * the app as the host would: the manifest's Application, then the launcher activity. Prints the
 * texts the screen shows and saves a screenshot to target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        ApiServer api = ApiServer.start(Integer.getInteger("start.port", 0));
        ImRelay.start(api, 0);
        String phone = System.getProperty("start.phone", "13800000000");
        api.createAccount(phone, System.getProperty("start.password", "123456"), System.getProperty("start.nickname", "Demo"));
        System.setProperty("rainbowchat.api.url", api.baseUrl());
        System.setProperty("rainbowchat.upload.url", api.baseUrl());
        System.out.println("API server " + api.baseUrl() + ", account " + phone);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + (root != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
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
