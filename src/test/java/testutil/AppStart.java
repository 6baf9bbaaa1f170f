package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.common.lib.db.BCDBManager;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;
import com.sk.weichat.WelcomeAc;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import imcore.ImManager;

/** The app started again after a login: its first data load filled the friends, the welcome screen opens the main screen and IM. */
public final class AppStart {
    public static MainActivity loggedIn(String phone, int aFriend) {
        LoadDataActivityTest.login(phone);
        Robolectric.buildActivity(LoadDataActivity.class).setup();
        BCDBManager db = BCDBManager.getInstance(RuntimeEnvironment.getApplication());
        Looper.idleUntil(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(() -> db.getFriendDao().getAllFriendListDB(aFriend) != null).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        DataManager.Companion.getInstance().saveArgeePrivate(true);
        Robolectric.buildActivity(WelcomeAc.class).setup();
        Intent[] main = new Intent[1];
        Looper.idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) main[0] = i;
            return main[0] != null && ImManager.getInstance().isConnected();
        });
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    /** Logs out as the app does, so that the next test starts with no user and IM closed. */
    public static void logout() {
        if (DataManager.Companion.getInstance().isLogin()) AppCommonUtils.logoutAndRestart(RuntimeEnvironment.getApplication());
        Looper.idleUntil(() -> !ImManager.getInstance().isConnected());
    }

    private AppStart() {
    }
}
