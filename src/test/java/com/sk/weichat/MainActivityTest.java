/*
 * Robolectric tests of the main screen reached through a saved login. Each test seeds accounts on
 * the stub API server, logs in through `LoadDataActivityTest.login`, and drives `WelcomeAc` or
 * `MainActivity` with taps and looper idling. The tests cover the start path into the five tabs, a
 * sticky forced-update event, the contacts tab offering a new sync when no friends are stored,
 * opening a chat from a friend's profile, and the discover tab's location notice. `tabBar` finds
 * the tab row by its position in the layout, and `withText` searches a view tree for a shown
 * `TextView`.
 */
package com.sk.weichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.lib.network.CodeApi;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.R;
import com.sk.baselib.pop.UpdateDialog;
import com.renvovan.rainbowchat.logic.alarm.AlarmsFragment;
import com.sk.addressbook.fg.AddressBookFg;
import com.sk.addressbook.ui.InformationDetailsAc;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.sk.discover.fg.DiscoverFg;
import com.sk.personalcenter.fg.PersonalCenterFg;
import com.sk.square.fg.SquareFg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.location.LocationDesDialog;
import stubserver.ApiServer;
import testutil.Screen;
import testutil.Servers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void savedLoginStartsIntoMainAndTabsSwitch() {
        ApiServer api = Servers.api();
        api.setAppVersions("3.1", "3.1"); // this release is the newest: no update notice
        EventBus.getDefault().removeAllStickyEvents(); // notices other tests' starts left in the singleton
        int me = api.createAccount("1557200001", "123456", "Main");
        int friend = api.createAccount("1557200002", "123456", "Pal");
        api.makeFriends(me, friend);
        api.createGroup(me, "Club", friend);
        LoadDataActivityTest.login("1557200001");
        // Privacy consent is stored so `WelcomeAc` goes on without its dialog, as after agreeing
        // in `WelcomeAcTest`.
        DataManager.Companion.getInstance().saveArgeePrivate(true);

        WelcomeAc welcome = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        testutil.Looper.idleUntil(() -> {
            next.set(shadowOf(welcome).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(MainActivity.class.getName(), next.get().getComponent().getClassName());

        // The intent `WelcomeAc` built is passed on so `MainActivity` starts with the same extras.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next.get()).setup();
        MainActivity main = controller.get();
        // No dialog at all has been shown, including the update notice.
        assertNull(ShadowDialog.getLatestDialog());
        // Index i here is both child i of the tab bar and tab index i.
        Class<?>[] tabs = {AlarmsFragment.class, AddressBookFg.class, DiscoverFg.class, SquareFg.class, PersonalCenterFg.class};
        ViewGroup tabBar = tabBar(main);
        // After tapping tab i, fragments 0 to i sit in the fragment manager in tab order, each
        // with a view, and only the current one is visible. For example, at i = 2 `AlarmsFragment`
        // and `AddressBookFg` are hidden and `DiscoverFg` shows.
        for (int i = 0; i < tabs.length; i++) {
            Screen.tap(tabBar.getChildAt(i));
            // Advancing a second lets the fragment transaction and any delayed work run before the
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(i, main.getCurrentTab());
            for (int j = 0; j <= i; j++) {
                Fragment f = main.getSupportFragmentManager().getFragments().get(j);
                assertTrue(tabs[j].isInstance(f));
                assertNotNull(f.getView());
                assertEquals(i == j, f.isVisible());
            }
        }
        // Returning to the first tab shows its kept fragment again.
        Screen.tap(tabBar.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
        assertFalse(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void forcedUpdateNoticeShowsDialogWithoutCancel() {
        Servers.api().createAccount("1557200003", "123456", "Upd");
        LoadDataActivityTest.login("1557200003");
        // Posted as sticky before `MainActivity` exists, so the activity receives it only when it
        // registers during setup.
        EventBus.getDefault().postSticky(CodeApi.Q_UPDATE_APP);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());
        // The hidden cancel button is what makes this a forced update.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        // No `String` sticky event is left, so the notice is removed once handled and later tests
        // don't see it.
        assertNull(EventBus.getDefault().getStickyEvent(String.class));
        controller.pause().stop().destroy();
    }

    @Test
    public void contactsWithNoSyncedFriendsOfferTheSyncAgain() {
        // This account has no friends, so the contacts tab finds nothing stored.
        Servers.api().createAccount("1557200004", "123456", "Empty");
        LoadDataActivityTest.login("1557200004");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().selectTab(1);
        AtomicReference<PopupWindow> pop = new AtomicReference<>();
        testutil.Looper.idleUntil(() -> {
            pop.set(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            return pop.get() != null && pop.get().isShowing();
        });
        // `tvOk` accepts the offer to sync again.
        Screen.tap(pop.get().getContentView().findViewById(R.id.tvOk));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoadDataActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void sendMessageOnAFriendsProfileOpensTheChatWithThatFriend() {
        ApiServer api = Servers.api();
        int me = api.createAccount("1557200005", "123456", "Prof");
        int friend = api.createAccount("1557200006", "123456", "Buddy");
        api.makeFriends(me, friend);
        LoadDataActivityTest.login("1557200005");
        // `loadData` runs the real sync so Buddy's row is stored before the main screen opens with
        // the intent it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, LoadDataActivityTest.loadData()).setup().get();
        Screen.tap(tabBar(main).getChildAt(1));
        AtomicReference<View> row = new AtomicReference<>();
        testutil.Looper.idleUntil(() -> {      // Buddy's row in the contacts list
            Screen.frame();
            row.set(withText(main.findViewById(android.R.id.list), "Buddy"));
            return row.get() != null;
        });
        // The matched `TextView` may have no listener itself, so this climbs to the nearest
        // ancestor that has one, the row that opens the profile.
        View contact = row.get();
        while (!contact.hasOnClickListeners()) contact = (View) contact.getParent();
        Screen.tap(contact);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationDetailsAc.class.getName(), open.getComponent().getClassName());

        InformationDetailsAc profile = Robolectric.buildActivity(InformationDetailsAc.class, open).setup().get();
        TextView button = profile.findViewById(com.sk.addressbook.R.id.tvDes);
        // The button's text turns to "send message" once the profile knows Buddy is a friend; only
        // then does the tap below open a chat.
        testutil.Looper.idleUntil(() -> profile.getString(com.sk.addressbook.R.string.send_message).contentEquals(button.getText()));
        Screen.tap(profile.findViewById(com.sk.addressbook.R.id.rlAddFriend));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(FriendChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        // The friend's member id travels as a string extra.
        assertEquals(String.valueOf(friend), chat.getStringExtra("__selected$friend__"));
    }

    @Test
    public void discoverLocationNoticeShowsItsTextAndItsButtonClosesItAndKeepsTheConsent() {
        Servers.api().createAccount("1557200007", "123456", "Loc");
        LoadDataActivityTest.login("1557200007");
        // With location consent false, opening the discover tab shows the notice.
        DataManager.Companion.getInstance().saveArgeeLocation(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(tabBar(main).getChildAt(2));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof LocationDesDialog);
        assertTrue(notice.isShowing());
        assertEquals(main.getString(com.sk.discover.R.string.location),
                ((TextView) notice.findViewById(com.sk.discover.R.id.tv_content_title)).getText().toString());
        // Tapping OK both closes the notice and stores the consent.
        Screen.tap(notice.findViewById(com.sk.discover.R.id.tv_ok));
        assertFalse(notice.isShowing());
        assertTrue(DataManager.Companion.getInstance().getArgeeLocation());
    }

    /** The main screen's row of tabs, below the tab content. */
    private static ViewGroup tabBar(MainActivity main) {
        // Reaches the content root's first child and takes that view's second child, so a change
        // in the main layout's nesting breaks every test that taps tabs.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Searches depth first and returns the first match. `isShown` excludes views in hidden
     * fragments, and `contentEquals` also matches styled text.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
