/*
 * Helpers shared by the group tests, which drive the signed-in app through Robolectric while the
 * other group members are raw relay clients. A subclass logs in through loginToMain, walks the
 * screens with tap, started and open, and reads messages back through shown or a peer's inbox.
 * Screens built through open sit in the static screens map until leave finishes them or tearDown
 * clears the map. Peers made through peer are closed after each test, and tearDown signs the app
 * out and waits for the IM link to drop, so the next test starts from a logged-out app.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.ui.GroupDetailsAc;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import imcore.ImManager;
import stubserver.ApiServer;
import stubserver.ImRelay;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/**
 * What the group tests share: the signed-in user (the app) reaches its groups from the main screen;
 * the other members are raw clients on the relay.
 */
public abstract class GroupTestBase {
    /**
     * Both stub servers come from Servers and are static, so every test in a subclass talks to the
     * same ApiServer and ImRelay.
     */
    static final ApiServer api = Servers.api();
    static final ImRelay relay = Servers.relay();
    /**
     * The Robolectric application of the current test; tearDown hands it to logoutAndRestart.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every relay client made through peer, kept so tearDown can close each one.
     */
    final List<RelayClient> peers = new ArrayList<>();

    @Before
    public void setUp() {
        // the system creates the manifest's providers at process start; utilcode's one starts its activity tracking
        Robolectric.buildContentProvider(UtilsFileProvider.class).create();
        // Each test starts logged out, so the login screen in loginToMain takes the full sign-in
        // path.
        DataManager.Companion.getInstance().logout();
        // a fresh process: PictureSelector's tap throttle remembers an earlier test's last tap
        try { java.lang.reflect.Field f = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime"); f.setAccessible(true); f.set(null, 0L); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    @After
    public void tearDown() {
        // Closes the member clients first, so none is still connected to the relay when the next
        // test creates its own clients.
        peers.forEach(RelayClient::close);
        // The map is static, so controllers from this test would otherwise outlive it.
        screens.clear();
        // Logs out only if a login happened, which keeps tests that never signed in away from the
        // restart path.
        if (DataManager.Companion.getInstance().isLogin()) AppCommonUtils.logoutAndRestart(app);
        // Waits for the IM connection to close, so the next test's connectivity wait in
        // loginToMain cannot pass on a stale connection.
        Looper.idleUntil(() -> !ImManager.getInstance().isConnected());
    }

    /** Logs in on the login screen; the first data load runs and opens the main screen. */
    static MainActivity loginToMain(String phone, int me) {
        // setup runs create, start and resume, so the login form is laid out before its fields are
        // filled.
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phone);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pw");
        // The password is always "pw", the same one peer uses for the relay clients.
        tap(login.findViewById(com.sk.personalcenter.R.id.tvNext));
        // Takes whatever the login screen starts next, which should be the data-loading screen
        // that receives the intent.
        Intent load = started(login);
        // The loading screen is built from that intent, so any extras the login screen put in it
        // reach the data load.
        LoadDataActivity loading = Robolectric.buildActivity(LoadDataActivity.class, load).setup().get();
        // Waits for an intent aimed at MainActivity and drops any other screen the loading step
        // starts before it.
        Intent main = started(loading, MainActivity.class);
        // The relay has to see this user id online and the client has to be connected, or messages
        // the peers send right after login could arrive before the app listens.
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(me)) && ImManager.getInstance().isConnected());
        // The main screen is built but not put in screens, so leave cannot be used on it.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Each peer logs in with "pw" and is kept in peers so tearDown closes it.
     */
    RelayClient peer(String phone) throws Exception {
        RelayClient c = RelayClient.login(phone, "pw");
        peers.add(c);
        return c;
    }

    /** A tap on a view the user can see (testutil.Screen), then what it sets going runs. */
    static void tap(View v) {
        // Fails with a plain assertion when a lookup such as withText found nothing, rather than
        // with an error inside Screen.
        assertNotNull(v);
        Screen.tap(v);
        // Runs everything the tap posted to the main looper before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The user scrolls the screen until the view shows. */
    static Intent started(Activity from) {
        // A one-element array lets the polling lambda hand the intent back out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is returned at most once across calls.
        Looper.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static Intent started(Activity from, Class<?> target) {
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> {
            // Moves the main looper's clock forward 100 ms on every poll, so delayed posts from
            // the source screen get the time to fire.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent i = shadowOf(from).getNextStartedActivity();
            // Each poll takes one intent off the queue and keeps it only if it names target, so
            // intents for other screens are dropped along the way.
            if (i != null && target.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Pairs each screen built by open with its controller, so leave can step it through the rest
     * of its lifecycle.
     */
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class is loaded by the class name in the intent's component, and setup
            // brings it to resumed. The caller picks T, and the cast is not checked here.
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A class name that does not load fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** The user leaves a screen (back). */
    static void leave(Activity screen) {
        // finish comes before the controller's pause, stop and destroy. Only screens built by open
        // are in the map, so leave needs one of those.
        screen.finish();
        screens.remove(screen).pause().stop().destroy();
        // Runs what the destroyed screen posted, for example a result handed back to the screen
        // below it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static <T> T onWorker(Callable<T> c) {
        try {
            // Runs the callable on a new single thread and blocks until it returns, which keeps it
            // off the test's main thread. Any failure, including the callable's own exception
            // wrapped by get, becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(c).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static View withText(View v, String text) {
        // Only an exact match of the whole text counts, for example "Work" does not match "Work
        // group".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Searches depth first in child order and returns the first match, so the first view with
        // the text wins over any later one.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Returns null when nothing matches; tap then fails on its null check.
        return null;
    }

    static List<View> rows(RecyclerView list) {
        // Pending adapter updates run and a frame is drawn first, so the RecyclerView has laid out
        // its children.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Screen.frame();
        List<View> out = new ArrayList<>();
        // Only the rows attached as children are returned, so items scrolled out of view are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    static String text(View row, int id) {
        TextView v = row.findViewById(id);
        // A row without that view gives null, which a name.equals check in the caller treats as no
        // match.
        return v == null ? null : v.getText().toString();
    }

    /** The group's row on the main screen's conversations tab. */
    static View groupRow(MainActivity main, String name) {
        // The conversation list is looked up on the main screen whether or not its tab is showing.
        RecyclerView list = main.findViewById(R.id.main_alarms_list_listView);
        // When another tab is showing, the messages tab is found by its localized label and
        // tapped.
        if (!list.isShown()) tap(withText(main.getWindow().getDecorView(), main.getString(com.renvovan.rainbowchat.R.string.main_tab_message)));
        View[] row = new View[1];
        Looper.idleUntil(() -> {
            // Every row whose title equals name is checked, so with duplicates the last visible
            // one is taken. Polling repeats until the row appears.
            for (View r : rows(list)) if (name.equals(text(r, R.id.main_alarms_list_item_titleView))) row[0] = r;
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens the group's chat from the contacts tab's list of groups. */
    static GroupChattingNewActivity openGroup(MainActivity main, String name) {
        // The contacts tab is found by its label text, as the user would see it.
        tap((View) withText(main.getWindow().getDecorView(), "通讯录"));
        tap(main.findViewById(R.id.group_rl));
        // The group list opens through open, so it is tracked in screens and leave can close it.
        Activity groups = open(started(main));
        RecyclerView list = groups.findViewById(R.id.mRecyclerView);
        View[] row = new View[1];
        Looper.idleUntil(() -> {
            // Any text view inside the row can carry the name, not only a particular title view.
            for (View r : rows(list)) if (withText(r, name) != null) row[0] = r;
            return row[0] != null;
        });
        tap(row[0]);
        // Tapping the row starts the chat, which is opened the same tracked way.
        GroupChattingNewActivity chat = open(started(groups));
        // 300 ms of looper time let the chat's first load of messages finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return chat;
    }

    static List<Message> shown(GroupChattingNewActivity chat) {
        RecyclerView list = chat.findViewById(R.id.multi_chatting_list_view_listView);
        List<Message> out = new ArrayList<>();
        // Reads the adapter's data rather than its views, so messages scrolled out of view are
        // included; each item must be a Message.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add((Message) o);
        return out;
    }

    /** Types a text and taps send. */
    static void type(GroupChattingNewActivity chat, String text) {
        EditText input = chat.findViewById(R.id.multi_chatting_list_view_msgEdit);
        input.setText(text);
        // tap idles the main looper, so the send has already started when type returns.
        tap(chat.findViewById(R.id.multi_chatting_list_view_sendBtn));
    }

    static JsonObject body(JsonObject packet) {
        // A packet's "data" field holds the message body as a JSON string, so it is parsed a
        // second time.
        return JsonParser.parseString(packet.get("data").getAsString()).getAsJsonObject();
    }

    /** The next chat message (typeu 45) a member gets. */
    static JsonObject nextGroupMessage(RelayClient c) {
        JsonObject[] got = new JsonObject[1];
        Looper.idleUntil(() -> {
            // Takes packets off the inbox without blocking and drops those of other types, so a
            // packet skipped here is gone for later reads.
            for (JsonObject p; got[0] == null && (p = c.inbox.poll()) != null; ) if (p.get("typeu").getAsInt() == ImRelay.TYPEU_GROUP_MESSAGE) got[0] = p;
            return got[0] != null;
        });
        return got[0];
    }

    /** Runs what the user does, then the screen the app opens for a result. */
    static Intent startedForResult(Activity from, Runnable action) {
        while (shadowOf(from).getNextStartedActivityForResult() != null) ; // what earlier screens started
        // The queue of result intents was drained just above, so the intent awaited below comes
        // from this action only.
        action.run();
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
            // Keeps the first result intent that shows up and polls again until one does.
            if (i != null) next[0] = i.intent;
            return next[0] != null;
        });
        return next[0];
    }

    /** The chat's "group info" button opens the details screen. */
    static GroupDetailsAc openDetails(GroupChattingNewActivity chat) {
        // The info button shows only once the chat is ready, and tapping it earlier would hit a
        // hidden view.
        Looper.idleUntil(() -> chat.findViewById(R.id.widget_title_right_viewGroupInfoBtn).isShown());
        tap(chat.findViewById(R.id.widget_title_right_viewGroupInfoBtn));
        GroupDetailsAc details = open(started(chat));
        // the member grid fills from Room a moment later and pushes the rows below it down
        Looper.idleUntil(() -> ((RecyclerView) details.findViewById(R.id.rvGroup)).getAdapter().getItemCount() > 0);
        // 300 ms more let the rows below the grid settle in their final place.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return details;
    }
}
