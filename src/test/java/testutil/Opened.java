package testutil;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screens a test opened, closed again in its @After so that none of them hears a later test's events. */
public final class Opened {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        add(c);
        return c.get();
    }

    public void add(ActivityController<?> c) {
        controllers.add(c);
    }

    public void closeAll() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        controllers.clear();
    }
}
