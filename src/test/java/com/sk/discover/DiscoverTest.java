/*
 * Runs the discover tab end to end against the stub API server. It creates three accounts and
 * places two of them, logs in as the first, grants location permission and simulates a GPS fix.
 * The test then opens the tab and accepts the consent dialog, and checks that the fix reaches the
 * server. It also checks that the two others are listed nearest first with a distance in metres
 * and a loaded avatar, and that a tapped row opens a profile whose add-friend button pushes a
 * friend request to that member. Process-wide state is touched on purpose: the location helper
 * singleton is cleared, and the server's event listener is swapped and then restored.
 */
package com.sk.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.lib.im.manager.DataManager;
import com.sk.square.SquareTest;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The discover tab: location consent, the fix uploaded, members near it listed nearest first, a row opens the member. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @After
    public void leave() {
        // Closes the main screen the test opened through SquareTest, so the next test starts from
        // a new one.
        SquareTest.closeMain();
    }

    @Test
    public void consentUploadsTheFixAndListsMembersNearestFirst() throws Exception {
        ApiServer api = Servers.api();
        // Clears sticky events left by earlier tests so the new screen does not receive them on
        // subscribing.
        EventBus.getDefault().removeAllStickyEvents();
        // a fresh process: the location helper singleton holds the Application (and its permissions) of an earlier test
        java.lang.reflect.Field helper = com.sk.baselib.utils.LocationUtils.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // A static field, so it is set with a null target.
        helper.set(null, null);
        int me = api.createAccount("1559000001", "123456", "Finder");
        int far = api.createAccount("1559000002", "123456", "Far");
        int near = api.createAccount("1559000003", "123456", "Near");
        // Coordinates are longitude then latitude, the same order as the fix and the asserted
        // upload. From the fix, Near is about 0.001° east and 0.0003° north, roughly 90 m. Far is
        // about 0.05° in each direction, some kilometres. So Near must come first.
        api.setPlace(far, new double[]{116.4500, 39.9500}, "朝阳区");
        api.setPlace(near, new double[]{116.3985, 39.9090}, "东城区");
        LoadDataActivityTest.login("1559000001");
        // Puts an image on the stub server under Near's id so that Near's row has an avatar to
        // load.
        SquareTest.store("t1/" + near + "/a.png");                       // Near's avatar
        DataManager.Companion.getInstance().saveArgeePrivate(true);
        // the device: location allowed, GPS on with a fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.3975);
        fix.setLatitude(39.9087);
        fix.setTime(System.currentTimeMillis());
        // A fix timed now, handed to the shadow location manager for the app's location request.
        shadowOf(lm).simulateLocation(fix);

        MainActivity main = SquareTest.main();
        SquareTest.tap(main, main.getString(com.renvovan.rainbowchat.R.string.main_tab_discover));
        // tv_ok is the consent dialog's accept button; the upload only follows this tap.
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Looper.idleUntil(() -> api.place(me) != null);
        // Compared within 1e-4 degrees of the simulated fix.
        assertArrayEquals(new double[]{116.3975, 39.9087}, api.place(me), 1e-4);

        RecyclerView list = main.findViewById(R.id.rl_near);
        // Drags the list's container by 300 to make it load the nearby members.
        SquareTest.drag((View) list.getParent(), 300);
        Looper.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Near", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Far", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // Near's row must show a plain metre distance such as "90m" or "90.0m", never kilometres.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvLocation)).getText().toString().matches("\\d+(\\.0)?m"));
        ImageView avatar = ((com.sk.baselib.view.HeadView) list.getChildAt(0).findViewById(R.id.ri_header)).getRc_conversation_portrait();
        Looper.idleUntil(() -> avatar.getDrawable() != null);           // loaded from the server

        Screen.tap(list.getChildAt(0));
        Activity profile = SquareTest.open(com.sk.addressbook.ui.InformationDetailsNewActivity.class);
        // Waits until the profile's tvDes shows the tjhy string, after which the add-friend row
        // can be tapped.
        Looper.idleUntil(() -> profile.getString(R.string.tjhy).contentEquals(((TextView) profile.findViewById(R.id.tvDes)).getText()));
        AtomicInteger requestTo = new AtomicInteger();
        // the relay's push listener is put back afterwards, for the tests that follow in this process
        java.lang.reflect.Field listener = ApiServer.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // Keeps the listener currently installed so it can be put back in the finally block.
        ApiServer.EventListener relay = (ApiServer.EventListener) listener.get(api);
        // Records only the recipient of a friend_request push and ignores every other event.
        api.setEventListener((type, to, data) -> {
            if (type.equals("friend_request")) requestTo.set(to);
        });
        try {
            Screen.tap(profile.findViewById(R.id.rlAddFriend));
            // The request must be addressed to Near's account id.
            Looper.idleUntil(() -> requestTo.get() == near);
        } finally {
            // Restored even when the wait fails, since api is the shared server used by later
            // tests.
            api.setEventListener(relay);
        }
    }
}
