package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;

import java.time.Duration;

/** The screen as the host lays it out (its default size): a user taps only what shows on it. */
public final class Screen {
    /** Lets a frame pass, so the host lays out and draws what changed. */
    public static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Taps a view as a user does: it must show on the screen, with room to tap. */
    public static void tap(View v) {
        assertShown(v);
        v.performClick();
    }

    /** The user scrolls the view's screen until it shows (again while rows that load late push it down). */
    public static void scrollTo(View v) {
        Looper.idleUntil(() -> {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            frame();
            Rect shown = new Rect();
            return v.isShown() && v.getGlobalVisibleRect(shown) && !shown.isEmpty();
        });
    }

    /** Presses and holds a view that shows on the screen. */
    public static void longPress(View v) {
        assertShown(v);
        v.performLongClick();
    }

    private static void assertShown(View v) {
        frame();
        Rect shown = new Rect();
        assertTrue("not on the screen: " + v, v.isShown() && v.getGlobalVisibleRect(shown) && !shown.isEmpty());
    }

    private Screen() {
    }
}
