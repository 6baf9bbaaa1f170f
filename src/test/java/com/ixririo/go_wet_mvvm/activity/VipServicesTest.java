/*
 * Drives the app under Robolectric against the stub API and relay servers to check the VIP-only
 * chat features: clearing a one-to-one or group chat for everyone, the one-key mass send, and the
 * VIP badge on a friend's messages. setUp creates a fresh user with two friends for each test.
 * start then logs in through the real login and first-load screens and connects both friends as
 * RelayClient peers. Each test taps through the UI and reads what the friends receive through
 * next. The non-VIP case checks that the clear request never reaches the server and that the VIP
 * page opens instead.
 */
package com.ixririo.go_wet_mvvm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.sk.addressbook.ui.GroupDetailsAc;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.sk.personalcenter.ui.SettingAc;
import com.sk.weichat.LoadDataActivity;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.weichat.MessageDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import imcore.ImManager;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** What VIP unlocks: clearing a chat on both sides and the one-key mass send; a non-VIP is sent to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class VipServicesTest {
    /**
     * Shared by every test in the JVM so each setUp gets a new suffix: with n = 10 the accounts
     * use phones 1558100100, 1558100101 and 1558100102, and the next test moves on to 11.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(10);
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;
    /**
     * Member ids returned by the stub API: the logged-in user and the two friends whose relay
     * clients act as the other side of each chat.
     */
    private int me, pal, pen;
    private String myPhone;
    /**
     * Set only once start runs; tearDown closes whichever exist, so a test that fails earlier
     * leaves them null and nothing is closed.
     */
    private RelayClient palClient, penClient;

    /**
     * Runs before each test. The VIP product must exist before start can buy it, and both
     * friendships are made on the server so the first data load can store them locally.
     */
    @Before
    public void setUp() {
        api = Servers.api();
        // The returned relay is not kept; later code calls Servers.relay() again for its port and
        // its online checks.
        Servers.relay();
        api.addVipProduct("vip_month", 30, 98, 68);
        int n = NEXT.getAndIncrement();
        myPhone = "1558100" + n + "0";
        me = api.createAccount(myPhone, "123456", "Vic" + n);
        pal = api.createAccount("1558100" + n + "1", "123456", "Pal" + n);
        pen = api.createAccount("1558100" + n + "2", "123456", "Pen" + n);
        api.makeFriends(me, pal);
        api.makeFriends(me, pen);
    }

    /**
     * Order matters: the friends' clients close first, then the app logs out only if it is still
     * logged in, then the IM connection gets up to 5 s, polled every 20 ms, to report it is
     * closed, so the next test does not start on a live socket.
     */
    @After
    public void tearDown() throws InterruptedException {
        if (palClient != null) palClient.close();
        if (penClient != null) penClient.close();
        Looper.idleUntil(() -> true);
        if (DataManager.Companion.getInstance().isLogin()) AppCommonUtils.logoutAndRestart(app);
        // the socket closes on the IM client's own thread; the main looper's leftovers die with the test
        for (long end = System.currentTimeMillis() + 5000; ImManager.getInstance().isConnected() && System.currentTimeMillis() < end; ) Thread.sleep(20);
    }

    /** Logs in, runs the first data load (friends into the local database, IM login); both friends are online. */
    private void start(boolean vip) throws Exception {
        // Bought before the login screen runs, so the account is already VIP on the server when
        // the app signs in.
        if (vip) api.buyVip(me, "vip_month");
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(myPhone);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("123456");
        Screen.tap(login.findViewById(com.sk.personalcenter.R.id.tvNext));
        // The login answer is asynchronous. Each poll asks the login screen for its next started
        // activity only while none has been caught, and compareAndSet keeps the first non-null
        // intent so a later poll cannot replace it with null.
        AtomicReference<Intent> load = new AtomicReference<>();
        Looper.idleUntil(() -> load.get() != null || (load.compareAndSet(null, shadowOf(login).getNextStartedActivity()) && load.get() != null));
        // The intent the login screen started is handed to the first-load screen as its own, so
        // that screen runs with the same extras.
        Robolectric.buildActivity(LoadDataActivity.class, load.get()).setup();
        // The friends connect only after the load screen is set up, each with the server-issued
        // token for its own account.
        palClient = new RelayClient(Servers.relay().port(), pal, api.token(pal));
        penClient = new RelayClient(Servers.relay().port(), pen, api.token(pen));
        // Waits for all three users to be online on the relay and both friends to be in the local
        // database, so chat screens opened afterwards find them.
        Looper.idleUntil(() -> Servers.relay().isOnline(String.valueOf(me)) && Servers.relay().isOnline(String.valueOf(pal))
                && Servers.relay().isOnline(String.valueOf(pen)) && friendStored(pal) && friendStored(pen));
    }

    /**
     * Runs the DAO lookup on a newly created single thread and blocks on its Future. A lookup
     * error arrives as an ExecutionException and is rethrown as an AssertionError, so the polling
     * wait fails with the cause instead of retrying.
     */
    private boolean friendStored(int friend) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> BCDBManager.getInstance(app).getFriendDao().getAllFriendListDB(friend) != null).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The one-to-one chat with a friend, then its settings button: the chat settings screen. */
    private MessageDetails chatSettings(int friend) {
        // Opening the chat can start other screens. The loop below drains every pending started
        // intent, so the next one read is the settings screen that the tap opens.
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class,
                ActivityIntents.newFriendChattingIntentDefault(app, String.valueOf(friend))).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        Screen.tap(chat.findViewById(R.id.chatting_list_view_seeMoreBtn));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetails.class.getName(), details.getComponent().getClassName());
        MessageDetails settings = Robolectric.buildActivity(MessageDetails.class, details).setup().get();
        // Lets the settings screen run its posted setup work before the caller taps into it.
        Looper.idleUntil(() -> true);
        return settings;
    }

    /** The body of the next message of this typeu the friend receives (the app's answers arrive on its main looper). */
    private static JsonObject next(RelayClient peer, int typeu) {
        // Packets of other typeu values are polled out of the inbox and dropped, so a later call
        // for that type will not see them. Each packet's data field is itself a JSON string and is
        // parsed a second time.
        AtomicReference<JsonObject> got = new AtomicReference<>();
        Looper.idleUntil(() -> {
            for (JsonObject p; got.get() == null && (p = peer.inbox.poll()) != null; )
                if (p.get("typeu").getAsInt() == typeu) got.set(JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject());
            return got.get() != null;
        });
        return got.get();
    }

    @Test
    public void aVipClearsTheChatOnBothSidesAndTheFriendIsTold() throws Exception {
        start(true);
        MessageDetails settings = chatSettings(pal);
        // ll_vip_del is the both-sides clear entry. For a VIP it asks for confirmation in a dialog
        // whose tv_ok sends the request.
        Screen.tap(settings.findViewById(R.id.ll_vip_del));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        // Type 55 is the notice the friend gets. It names the kind of clear and the member who did
        // it.
        JsonObject told = next(palClient, 55);
        assertEquals("clear_single_msg", told.get("infoType").getAsString());
        assertEquals(me, told.get("memberId").getAsInt());
    }

    @Test
    public void aNonVipClearingBothSidesIsSentToTheVipPage() throws Exception {
        start(false);
        // Counted before the attempt, so the final check proves this path made no clear call,
        // whatever earlier tests sent to the shared server.
        int clears = api.calls("/v1/server/offline/single/clear");
        MessageDetails settings = chatSettings(pal);
        Screen.tap(settings.findViewById(R.id.ll_vip_del));
        // For a non-VIP the same entry shows a popup window instead of the confirm dialog, and its
        // OK button leads to the VIP page.
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        Screen.tap(prompt.getContentView().findViewById(com.sk.baselib.R.id.tvOk));
        assertEquals(VipPrivilegeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(clears, api.calls("/v1/server/offline/single/clear"));
    }

    @Test
    public void aVipMassSendReachesEveryFriend() throws Exception {
        start(true);
        // The mass-send entry in settings opens a dialog. Row 0 of that dialog starts a one-to-one
        // chat screen, checked by its class below, which then sends to all friends.
        SettingAc settingsScreen = Robolectric.buildActivity(SettingAc.class).setup().get();
        Screen.tap(settingsScreen.findViewById(com.sk.personalcenter.R.id.send_gMessage_rl));
        VipPrivilegeTest.tapRow(ShadowDialog.getLatestDialog(), 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendChattingNewActivity.class.getName(), open.getComponent().getClassName());
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class, open).setup().get();
        TextView count = chat.findViewById(R.id.tvFriends);
        Looper.idleUntil(() -> count.getText().toString().contains("位好友"));     // "将发送给 N 位好友", once the friends are read
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText("party at eight");
        // Text messages arrive as typeu 3 with the text in m, and each friend must get its own
        // copy.
        Screen.tap(chat.findViewById(R.id.chatting_list_view_sendBtn));

        assertEquals("party at eight", next(palClient, 3).get("m").getAsString());
        assertEquals("party at eight", next(penClient, 3).get("m").getAsString());
    }

    @Test
    public void aVipClearsAGroupsHistoryForAllAndTheMembersAreTold() throws Exception {
        // The group is created on the server before login, so the first data load brings it down.
        // groupStored then confirms it is in the local database before the group chat opens.
        int group = api.createGroup(me, "Crew" + me, pal, pen);
        start(true);
        Looper.idleUntil(() -> groupStored(group));
        GroupChattingNewActivity chat = Robolectric.buildActivity(GroupChattingNewActivity.class,
                ActivityIntents.newGroupChattingIntent(app, String.valueOf(group), "Crew" + me)).setup().get();
        AtomicReference<Intent> details = new AtomicReference<>();
        // The info button is tapped again on every poll until a started intent for the group
        // details screen turns up; any other started intents are read and skipped.
        Looper.idleUntil(() -> chat.findViewById(R.id.widget_title_right_viewGroupInfoBtn).isShown());
        Looper.idleUntil(() -> {
            Screen.tap(chat.findViewById(R.id.widget_title_right_viewGroupInfoBtn));
            for (Intent i; details.get() == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(GroupDetailsAc.class.getName())) details.set(i);
            return details.get() != null;
        });
        GroupDetailsAc screen = Robolectric.buildActivity(GroupDetailsAc.class, details.get()).setup().get();
        View clearAll = screen.findViewById(com.sk.addressbook.R.id.ll_vip_del);
        // The clear entry can sit below the fold, so the screen scrolls to it first and the tap
        // lands on a shown view.
        Screen.scrollTo(clearAll);
        Screen.tap(clearAll);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        // Every member is checked. Type 47 carries the group id in t and a data field that is
        // itself JSON, whose operation names the clear.
        for (RelayClient member : new RelayClient[] {palClient, penClient}) {
            JsonObject told = next(member, 47);
            assertEquals(String.valueOf(group), told.get("t").getAsString());
            assertEquals("clear_group_msg", JsonParser.parseString(told.get("data").getAsString()).getAsJsonObject().get("operation").getAsString());
        }
    }

    @Test
    public void aVipFriendsMessagesCarryTheVipBadgeInTheChat() throws Exception {
        // Here the friend is VIP and the logged-in user is not, so the badge must follow the
        // sender's status.
        api.buyVip(pal, "vip_month");
        start(false);
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class,
                ActivityIntents.newFriendChattingIntentDefault(app, String.valueOf(pal))).setup().get();
        palClient.sendText(me, "from a vip");
        RecyclerView rows = chat.findViewById(R.id.chatting_list_view_listView);
        // Each poll draws a frame and scans the laid-out rows for a left-side avatar, a received
        // message, whose vipHead is shown; the wait ends at the first such row.
        Looper.idleUntil(() -> {
            Screen.frame();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View head = rows.getChildAt(i).findViewById(R.id.mv_userhead_left);
                if (head != null && head.isShown() && head.findViewById(com.sk.baselib.R.id.vipHead).isShown()) return true;
            }
            return false;
        });
    }

    /**
     * The same off-thread lookup as friendStored, applied to the group table.
     */
    private boolean groupStored(int group) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> BCDBManager.getInstance(app).getGroupDao().getGroup(group) != null).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
