/*
 * Checks the main screen's conversation list under Robolectric against the stub API server. It
 * covers row order, latest text, unread counts and time, opening a chat, pin, mute and delete, the
 * pin coming back from the server after a fresh install, and background notifications. login signs
 * in through the HTTP client directly, without the login screen. receive feeds each message into
 * the same handler the IM listener uses, so no relay socket is involved. Rows are read from the
 * RecyclerView's laid-out children after a frame, and the swipe menu is driven with synthetic
 * touch events.
 */
package com.renvovan.rainbowchat.logic.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;
import com.sk.weichat.MessageDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.RevokeMessageHandler;
import app.chat3.GroupMessageHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import roster.AppVersion;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The main screen's first tab: one row per chat, pin / mute / delete. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    /**
     * One stub server serves all tests, and accounts stay on it between tests.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ApiServer api = Servers.api();

    @Test
    public void rowsShowLatestMessageTimeAndUnreadCountOfEachChat() {
        // Each test uses its own block of fixed phone numbers (13810…, 13820…, 13830…), so
        // accounts from another test never clash.
        int me = api.createAccount("13810000001", "pw", "Me1");
        int bob = api.createAccount("13810000002", "pw", "Bob1");
        int carol = api.createAccount("13810000003", "pw", "Carol1");
        api.makeFriends(me, bob);
        api.makeFriends(me, carol);
        // Bob is made a member of the group, so a group message from him below is a valid case.
        int team = api.createGroup(me, "Team1", bob);
        login("13810000001");
        // loadData runs the first-load step and returns the intent it hands on, and the main
        // screen is built with that intent.
        RecyclerView list = mainList(Robolectric.buildActivity(MainActivity.class, LoadDataActivityTest.loadData()).setup());

        receive(bob, "Bob1", "hi");
        receive(bob, "Bob1", "second from bob");
        receive(carol, "Carol1", "hello from carol");
        MsgBody4Group inGroup = new MsgBody4Group();
        inGroup.setTy(0);
        inGroup.setF(String.valueOf(bob));
        inGroup.setT(String.valueOf(team));
        inGroup.setNickName("Bob1");
        inGroup.setM("team news");
        // The group message goes in through the group helper with its own fingerprint and the
        // current time. It is added after the three friend messages, so it is the newest.
        GroupMessageHelper.addGroupChatMessage(ctx, "fpg1", String.valueOf(team), "Team1", inGroup, System.currentTimeMillis(), false, true, true, true);

        // Rows sort newest first: the group message came last, Carol's before it, and Bob's second
        // message before that. A group row's text is prefixed with the sender's nickname.
        Looper.idleUntil(() -> rows(list).size() == 3 && "Bob1: team news".equals(text(rows(list).get(0), R.id.main_alarms_list_item_msgView))
                && "hello from carol".equals(text(rows(list).get(1), R.id.main_alarms_list_item_msgView))
                && "second from bob".equals(text(rows(list).get(2), R.id.main_alarms_list_item_msgView)));
        View teamRow = rows(list).get(0), carolRow = rows(list).get(1), bobRow = rows(list).get(2);
        assertEquals("Team1", text(teamRow, R.id.main_alarms_list_item_titleView));
        // Worked counts: the group and Carol each sent one unread message and Bob sent two, so the
        // badges read 1, 1 and 2.
        assertEquals("1", text(teamRow, R.id.main_alarms_list_item_flagNumView));
        assertEquals("Carol1", text(carolRow, R.id.main_alarms_list_item_titleView));
        assertEquals("1", text(carolRow, R.id.main_alarms_list_item_flagNumView));
        assertEquals("2", text(bobRow, R.id.main_alarms_list_item_flagNumView));
        assertEquals(View.VISIBLE, bobRow.findViewById(R.id.main_alarms_list_item_flagNumView).getVisibility());
        // A message from today shows its time as hours and minutes, with one or two digits for the
        // hour.
        assertTrue(text(bobRow, R.id.main_alarms_list_item_dateView).matches("\\d{1,2}:\\d{2}"));

        // tapping Bob's row opens the chat with Bob
        Screen.tap(bobRow);
        AtomicReference<Intent> started = new AtomicReference<>();
        // updateAndGet keeps the first non-null intent and stops asking for more, so a later poll
        // cannot lose it.
        Looper.idleUntil(() -> started.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent chat = started.get();
        assertEquals(FriendChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen reads the friend's id from this extra as a string.
        assertEquals(String.valueOf(bob), chat.getStringExtra("__selected$friend__"));
    }

    @Test
    public void pinMovesUpAndServerKeepsIt_muteQuietsRow_deleteRemovesRow() {
        int me = api.createAccount("13820000001", "pw", "Me2");
        int bob = api.createAccount("13820000002", "pw", "Bob2");
        int carol = api.createAccount("13820000003", "pw", "Carol2");
        api.makeFriends(me, bob);
        api.makeFriends(me, carol);
        api.createGroup(me, "Team2", bob);
        login("13820000001");
        // Built without the load intent: login has already opened the database, and the rows come
        // only from the messages received below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = mainList(main);
        receive(carol, "Carol2", "from carol");
        receive(bob, "Bob2", "from bob");
        // Bob's message is newer, so before pinning he is row 0 and Carol is row 1.
        Looper.idleUntil(() -> rows(list).size() == 2 && "Bob2".equals(text(rows(list).get(0), R.id.main_alarms_list_item_titleView)));

        // pin Carol (second row) from its swipe menu: it moves to the top
        clickMenu(list, 1, "置顶");
        Looper.idleUntil(() -> "Carol2".equals(text(rows(list).get(0), R.id.main_alarms_list_item_titleView)));

        // mute Bob in his chat's details screen: his new message no longer counts loudly (dot and "[n條]" instead of a number)
        main.pause();
        // The main screen is paused while the details screen is in front, as on a device, and then
        // resumed so it refreshes.
        mute(bob, "Bob2");
        main.resume();
        receive(bob, "Bob2", "muted text");
        receive(carol, "Carol2", "loud text");
        // With Carol pinned she stays at row 0 even though her loud text came last, so Bob's row
        // is at index 1.
        Looper.idleUntil(() -> "muted text".equals(text(rows(list).get(1), R.id.main_alarms_list_item_msgView)));
        View bobRow = rows(list).get(1), carolRow = rows(list).get(0);
        assertEquals(View.VISIBLE, bobRow.findViewById(R.id.main_alarms_list_item_silentIconView).getVisibility());
        assertEquals(View.VISIBLE, bobRow.findViewById(R.id.main_alarms_list_item_flagDotView).getVisibility());
        assertEquals(View.GONE, bobRow.findViewById(R.id.main_alarms_list_item_flagNumView).getVisibility());
        // Bob now has two unread messages (from bob, muted text). Because he is muted, the count
        // moves into the prefix and a dot replaces the number.
        assertEquals("[2條]", text(bobRow, R.id.main_alarms_list_item_msgPrefixView));
        assertEquals(View.GONE, carolRow.findViewById(R.id.main_alarms_list_item_silentIconView).getVisibility());
        // Carol is not muted and also has two unread messages (from carol, loud text), so hers
        // show as a number.
        assertEquals("2", text(carolRow, R.id.main_alarms_list_item_flagNumView));

        // delete Carol's conversation
        clickMenu(list, 0, "删除");
        // Carol's row is at position 0 because of the pin, and deleting asks for confirmation in
        // an AlertDialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looper.idleUntil(() -> rows(list).size() == 1 && "Bob2".equals(text(rows(list).get(0), R.id.main_alarms_list_item_titleView)));

        // a new login on a fresh install has no local pin flag; the post-login sync brings it back
        main.pause().stop().destroy();
        // Clearing the preferences removes the local pin flag, since a fresh install would have
        // none.
        PreferencesToolkits.getPreferences(ctx, false).edit().clear().commit();
        login("13820000001");
        Intent next = LoadDataActivityTest.loadData();
        // Checked after the load step and before the main screen exists, so the flag can only have
        // come from the sync that loadData runs.
        assertTrue(PreferencesToolkits.isConversationTop(ctx, String.valueOf(carol)));
        RecyclerView list2 = mainList(Robolectric.buildActivity(MainActivity.class, next).setup());
        receive(carol, "Carol2", "back again");
        receive(bob, "Bob2", "later from bob");
        // Bob's message is again the newer one, yet Carol's row is first: the restored pin
        // outranks time.
        Looper.idleUntil(() -> rows(list2).size() == 2 && "back again".equals(text(rows(list2).get(0), R.id.main_alarms_list_item_msgView))
                && "Carol2".equals(text(rows(list2).get(0), R.id.main_alarms_list_item_titleView)));
    }

    @Test
    public void inBackgroundAFriendTextNotifiesUnlessMuted() throws Exception {
        int me = api.createAccount("13830000001", "pw", "Me3");
        int bob = api.createAccount("13830000002", "pw", "Bob3");
        api.makeFriends(me, bob);
        login("13830000001");
        // the system creates the manifest's providers at process start (Robolectric leaves that to the test);
        // utilcode's one starts its activity tracking, whose counts are statics that outlive a test: a new process starts at 0
        Robolectric.buildContentProvider(UtilsFileProvider.class).create();
        // Both counters of the tracker's single instance are set to 0 by reflection, so counts
        // left by earlier tests' activities do not carry over.
        Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        java.lang.reflect.Field instance = impl.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        for (String f : new String[]{"mForegroundCount", "mConfigCount"}) {
            java.lang.reflect.Field count = impl.getDeclaredField(f);
            count.setAccessible(true);
            count.setInt(instance.get(null), 0);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After pause and stop no activity is in front, and the assertion confirms this before any
        // message arrives.
        main.pause().stop(); // the user leaves the app
        assertFalse(AppUtils.isAppForeground());
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);

        receive(bob, "Bob3", "while away");
        // Exactly one notification is posted, and its text is the message itself.
        assertEquals(1, shadowOf(nm).size());
        assertEquals("while away", shadowOf(nm).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEXT));

        // Cleared so the count after muting starts from 0.
        nm.cancelAll();
        mute(bob, "Bob3");
        assertFalse(AppUtils.isAppForeground());
        receive(bob, "Bob3", "muted while away");
        assertEquals(0, shadowOf(nm).size());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as LoginAc does: the config names the IM server, then the password is accepted. */
    private void login(String phone) {
        ConfigBean config = call(o -> HttpMethods.Companion.getInstance().getUniappConfig("android", "cn", o));
        URI im = URI.create("http://" + config.getImServer());
        MyApplication.from(ctx).setImManager(new AppImManager(ctx, im.getHost(), im.getPort(), config.getHearBeatMode()));
        // Password login with the single password every account in this class uses.
        CompleteInfoBean info = call(o -> HttpMethods.Companion.getInstance().pawLogin(phone, "pw", "device", "cn", o));
        // Logging out first clears the previous user before this one's info and token are saved.
        DataManager.Companion.getInstance().logout();
        DataManager.Companion.getInstance().saveMyInfo(info);
        RyTokenBean token = new RyTokenBean();
        token.setToken(info.getToken());
        DataManager.Companion.getInstance().saveToken(token);
        // The local database is per user and is opened under the member id as a string.
        BCDBManager.getInstance(ctx).openDb(info.getMemberId() + "");
        AppVersion.bindUser(ctx, info);
    }

    /**
     * Turns a callback-style request into a direct result. The observer stores the data on
     * success, the message on dataError or the Throwable on connectError, and the main looper runs
     * until one of them is set. Only success data is a T; an error's String or Throwable goes back
     * through the unchecked cast and fails with a ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(java.util.function.Consumer<HttpObserver<BasicResponse<T>, T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new HttpObserver<>(new HttpListener<T>() {
            @Override
            public void onSuccess(T data, String msg) {
                result.set(data);
            }

            @Override
            public void dataError(int code, String msg) {
                result.set(msg);
            }

            @Override
            public void connectError(Throwable e) {
                result.set(e);
            }
        }, new CompositeDisposable()));
        Looper.idleUntil(() -> result.get() != null);
        return (T) result.get();
    }

    /** A chat message from a friend, handed on as the IM listener hands on an incoming one. */
    private void receive(int fromId, String nickname, String text) {
        // Each message gets a unique fingerprint from System.nanoTime and the current time as its
        // timestamp. The main looper then runs so the list update lands before the caller reads
        // rows.
        RosterElementEntity from = new RosterElementEntity();
        from.setUser_uid(String.valueOf(fromId));
        from.setNickname(nickname);
        RevokeMessageHandler.receiveMessage(ctx, "fp" + System.nanoTime(), from, text, System.currentTimeMillis(), true, true, 0, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Turns on "do not disturb" in the chat's details screen, as the chat's menu opens it. */
    private void mute(int friendId, String name) {
        // Carries the same extras the chat's menu would pass: the friend id as a string and the
        // display name.
        Intent intent = new Intent(ctx, MessageDetails.class).putExtra("targetId", String.valueOf(friendId)).putExtra("name", name);
        ActivityController<MessageDetails> details = Robolectric.buildActivity(MessageDetails.class, intent).setup();
        Screen.tap(details.get().findViewById(com.renvovan.rainbowchat.R.id.swiMdrButton));
        Looper.idleUntil(() -> !PreferencesToolkits.isGroupMuted(ctx, String.valueOf(friendId)));
        // The details screen is taken down, so only the main screen remains afterwards.
        details.pause().stop().destroy();
    }

    private static RecyclerView mainList(ActivityController<MainActivity> c) {
        RecyclerView list = c.get().findViewById(R.id.main_alarms_list_listView);
        assertNotNull(list);
        return list;
    }

    private static List<View> rows(RecyclerView list) {
        // A frame is drawn first so the rows reflect the latest data. Only attached children are
        // returned, in screen order, so rows scrolled out of view are not counted.
        Screen.frame();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    private static String text(View row, int id) {
        TextView v = row.findViewById(id);
        // Returns null when the row has no view with that id, which is why callers put the
        // expected constant on the left of equals.
        return v == null ? null : v.getText().toString();
    }

    /** Swipes the list's row at a position open and taps the menu button that shows the given label. */
    private static void clickMenu(RecyclerView list, int position, String label) {
        settle(list);   // a late refresh re-binds the rows, and an open row closes again
        View row = rows(list).get(position);
        // Swipes up to three times and stops as soon as the labelled button is on screen. After
        // that, assertNotNull checks only that the button exists in the row's tree, not that it is
        // visible.
        for (int tries = 0; tries < 3 && !shown(find(row, label)); tries++) swipeOpen(row);
        View button = find(row, label);
        assertNotNull("no menu button " + label, button);
        // The label is a TextView inside the button, so its parent is what gets tapped.
        Screen.tap((View) button.getParent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the list's rows have not changed for half a second. */
    private static void settle(RecyclerView list) {
        // Held in an array so the observer's methods can update it. It starts at the current time,
        // so even an idle list waits the full 500 ms.
        long[] changed = {System.currentTimeMillis()};
        RecyclerView.AdapterDataObserver watch = new RecyclerView.AdapterDataObserver() {
            // Every kind of adapter change, including ranged inserts, removals and moves, resets
            // the timestamp.
            @Override public void onChanged() { changed[0] = System.currentTimeMillis(); }
            @Override public void onItemRangeChanged(int start, int count) { onChanged(); }
            @Override public void onItemRangeInserted(int start, int count) { onChanged(); }
            @Override public void onItemRangeRemoved(int start, int count) { onChanged(); }
            @Override public void onItemRangeMoved(int from, int to, int count) { onChanged(); }
        };
        list.getAdapter().registerAdapterDataObserver(watch);
        // Wall-clock time, not the looper's clock, decides when the list counts as settled.
        Looper.idleUntil(() -> System.currentTimeMillis() - changed[0] > 500);
        list.getAdapter().unregisterAdapterDataObserver(watch);
    }

    private static boolean shown(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // Checked on the label's parent, the menu button itself: the button must be shown and have
        // a non-empty visible rectangle on screen.
        return v != null && ((View) v.getParent()).isShown() && ((View) v.getParent()).getGlobalVisibleRect(r) && !r.isEmpty();
    }

    private static void swipeOpen(View row) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {     // a finger swipes the row from its right end to its left
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // x moves from the full width toward the left edge in steps of width/11, with each
            // event 16 ms after the last. For a 1080-px row the finger goes from 1080 to about 98
            // over 160 ms.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + step * 16L, action, row.getWidth() * (1 - step / 11f), row.getHeight() / 2f, 0);
            row.dispatchTouchEvent(e);
            e.recycle();
        }
        // One second of looper time lets the menu finish opening before the caller looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View find(View v, String label) {
        // A depth-first search that returns the first TextView whose whole text equals the label,
        // or null.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
