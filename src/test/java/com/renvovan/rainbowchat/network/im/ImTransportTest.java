/*
 * Exercises the app's IM connection under Robolectric against stub API and relay servers. Each
 * test creates accounts over the API, logs the app in through loginAsApp, fills the friend table
 * with loadFriends, and then drives raw RelayClient peers. It then polls with Looper.idleUntil
 * until the connection flag, the conversation list (AlarmCenter) or the stored chat rows reach the
 * expected state. setUp fills api, relay and app before any test body runs, and peer() records
 * each socket it opens in peers. tearDown closes those sockets, logs the app out and waits for the
 * IM link to drop, so the next test starts disconnected. loginAsApp must run before loadFriends,
 * because loadFriends reads the per-user database that loginAsApp opens.
 */
package com.renvovan.rainbowchat.network.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.LoadDataUtils;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.alarm.AlarmsFragment;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.main.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.alarm.AlarmCenter;
import app.chat.ChatMessageSender;
import app.chat.storage.ChatDatabaseManager;
import app.chat.storage.ChatMessageDao;
import imcore.ImManager;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import roster.AppVersion;
import stubserver.ApiServer;
import stubserver.ImRelay;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Servers;

/** IM transport: the app's login to the relay, reconnect after a drop, incoming texts and held (offline) messages. */
@RunWith(RobolectricTestRunner.class)
public class ImTransportTest {
    private ApiServer api;
    private ImRelay relay;
    private Application app;
    /**
     * Filled only by peer(), so tearDown can close every raw socket a test opened, including after
     * a failed assertion.
     */
    private final List<RelayClient> peers = new ArrayList<>();

    @Before
    public void setUp() {
        api = Servers.api();
        relay = Servers.relay();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (RelayClient p : peers) p.close();
        // The offline test has already logged out by this point, so the logout runs only for a
        // session that is still live.
        if (DataManager.Companion.getInstance().isLogin()) AppCommonUtils.logoutAndRestart(app);
        // Waiting here keeps a link that is still closing from making the next test's isConnected
        // checks pass too early.
        Looper.idleUntil(() -> !ImManager.getInstance().isConnected());
    }

    @Test
    public void droppedLinkShowsConnectingAndTheAppsReconnectBringsItBack() throws Exception {
        int a = api.createAccount("13960000101", "pw", "Amy");
        int b = api.createAccount("13960000102", "pw", "Bob");
        api.makeFriends(a, b);
        loginAsApp("13960000101", "pw");
        loadFriends(b);
        // A bare FragmentActivity is enough to host the conversation list; commitNow adds the
        // fragment synchronously, so getView() is non-null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmsFragment alarms = new AlarmsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alarms).commitNow();
        TextView title = alarms.getView().findViewById(R.id.tv_title_center);
        // The title reads "连接中..." until the IM login, then the app's name.
        String connecting = app.getString(R.string.app_socket_ing);
        // Both conditions are needed: the link can report connected a moment before the title has
        // been switched away from the connecting text.
        Looper.idleUntil(() -> ImManager.getInstance().isConnected() && !connecting.equals(title.getText().toString()));
        assertTrue(relay.isOnline(String.valueOf(a)));

        // Cutting the sockets on the relay side simulates a network drop without the app logging
        // out, so the app's own reconnect logic is what gets tested.
        relay.dropConnections();
        Looper.idleUntil(() -> connecting.equals(title.getText().toString()));
        assertFalse(ImManager.getInstance().isConnected());
        // The peer connects only after the drop, so the app's later text has a recipient who is
        // online.
        RelayClient bob = peer("13960000102", b);
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(b)));

        // The user sends a text: the link opens again, the relay answers "not logged in" and the app logs in anew.
        ChatMessageSender.sendTextMessage(host, String.valueOf(b), "are you there", null);
        Looper.idleUntil(() -> ImManager.getInstance().isConnected() && !connecting.equals(title.getText().toString()));
        assertTrue(relay.isOnline(String.valueOf(a)));
        // Delivery to the peer shows that the reconnected session is authenticated, not merely
        // open.
        Looper.idleUntil(() -> !bob.inbox.isEmpty());
        JsonObject got = bob.inbox.poll();
        // The packet's data field is itself a JSON string, so it is parsed a second time before
        // the text is read from key m.
        assertEquals("are you there", JsonParser.parseString(got.get("data").getAsString()).getAsJsonObject().get("m").getAsString());
    }

    @Test
    public void textFromAFriendIsStoredAndCountedUnread() throws Exception {
        int a = api.createAccount("13960000201", "pw", "Cat");
        int b = api.createAccount("13960000202", "pw", "Dan");
        api.makeFriends(a, b);
        RelayClient dan = peer("13960000202", b);
        loginAsApp("13960000201", "pw");
        loadFriends(b);
        // Texts are sent only once the relay lists the app as online, so they go straight to the
        // app rather than being held.
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(a)));

        dan.sendText(a, "hi Cat");
        AlarmCenter alarms = MyApplication.from(app).getImManager().getAlarmsProvider();
        // indexOf returns -1 until a row exists, so this waits for the first text to create the
        // friend's conversation row.
        Looper.idleUntil(() -> alarms.indexOf(AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(b)) >= 0);
        assertEquals("1", alarms.getAlarmsData().get(alarms.indexOf(AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(b))).getUnreadCount());
        dan.sendText(a, "still there?");
        // The wait is on the stored count because the row already exists after the first text and
        // would not signal that the second one was handled.
        Looper.idleUntil(() -> storedTexts(a, b).size() == 2);
        assertEquals("2", alarms.getAlarmsData().get(alarms.indexOf(AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(b))).getUnreadCount());
        // The row's preview is replaced by the newest text, and the unread count (a string) goes
        // from "1" to "2".
        assertEquals("still there?", alarms.getAlarmsData().get(alarms.indexOf(AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(b))).getAlarmContent());
        assertTrue(storedTexts(a, b).containsAll(List.of("hi Cat", "still there?")));
    }

    @Test
    public void textFromSomeoneNotInTheFriendListIsIgnored() throws Exception {
        int a = api.createAccount("13960000401", "pw", "Gil");
        int b = api.createAccount("13960000402", "pw", "Hal");
        int stranger = api.createAccount("13960000403", "pw", "Ivo");
        api.makeFriends(a, b);
        RelayClient hal = peer("13960000402", b);
        // This account is never made a friend of the app's user, so its texts must be dropped.
        RelayClient ivo = peer("13960000403", stranger);
        loginAsApp("13960000401", "pw");
        loadFriends(b);
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(a)));

        String spam = ivo.sendText(a, "buy now");
        Looper.idleUntil(() -> ivo.acked.contains(spam));           // handed to the app before the friend's text, so handled first
        hal.sendText(a, "hello");
        AlarmCenter alarms = MyApplication.from(app).getImManager().getAlarmsProvider();
        // Because the stranger's text was handled first, the friend's row showing up proves the
        // stranger's text has been processed, which makes the absence checks below meaningful.
        Looper.idleUntil(() -> alarms.indexOf(AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(b)) >= 0);
        assertEquals(-1, alarms.indexOf(AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(stranger)));
        assertTrue(storedTexts(a, stranger).isEmpty());
    }

    @Test
    public void messagesSentWhileOfflineArriveInOrderAfterTheNextLogin() throws Exception {
        int a = api.createAccount("13960000301", "pw", "Eve");
        int b = api.createAccount("13960000302", "pw", "Fay");
        api.makeFriends(a, b);
        RelayClient fay = peer("13960000302", b);
        loginAsApp("13960000301", "pw");
        loadFriends(b);
        // After this the relay cannot deliver to the app's user, so texts sent to it are held by
        // the relay.
        AppCommonUtils.logoutAndRestart(app);
        Looper.idleUntil(() -> !relay.isOnline(String.valueOf(a)));
        assertFalse(ImManager.getInstance().isConnected());
        RelayClient bob = peer("13960000102", b);
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(b)));

        // Four texts are sent in a fixed order while the user is offline; they should come back in
        // that order when the user logs in again.
        for (String t : List.of("one", "two", "three", "four")) fay.sendText(a, t);
        loginAsApp("13960000301", "pw");
        // Waits until all four are in the database before reading the in-memory cache, which is
        // what the chat screen shows.
        Looper.idleUntil(() -> storedTexts(a, b).size() == 4);
        List<String> shown = new ArrayList<>();
        for (Message m : MyApplication.from(app).getImManager().getMessageCache().getMessages(app, String.valueOf(b)).getDataList()) {
            shown.add(String.valueOf(m.getText()));
        }
        assertEquals(List.of("one", "two", "three", "four"), shown);
    }

    // ---------------------------------------------------------------- the app's login, as LoginAc does it

    /** LoginAc: config (IM address → AppImManager), password login, saving (onCompleteLoaded), finishLogin. */
    private int loginAsApp(String phone, String password) throws Exception {
        // call blocks by running the main looper until the HTTP callback arrives, so bean is the
        // server's current config.
        ConfigBean bean = call(o -> HttpMethods.Companion.getInstance().getUniappConfig("android", "cn", o));
        ConfigBean stored = DataManager.Companion.getInstance().getAppConfig();
        // An IM address saved by an earlier login takes precedence over the fetched one, together
        // with its heartbeat mode.
        if (stored != null && stored.getImServer() != null) {
            bean.setImServer(stored.getImServer());
            bean.setHearBeatMode(stored.getHearBeatMode());
        }
        DataManager.Companion.getInstance().saveAppConfig(bean);
        URI uri = URI.create("http://" + bean.getImServer());
        // Replaces the application's IM manager, so later code that calls getImManager reaches
        // this instance.
        MyApplication.from(app).setImManager(new AppImManager(app, uri.getHost(), uri.getPort(), bean.getHearBeatMode()));
        // The phone number gets the 86 area prefix, which is the form the login endpoint receives.
        CompleteInfoBean info = call(o -> HttpMethods.Companion.getInstance().pawLogin("86" + phone, password, "device", "cn", o));

        // Clears the previous session's stored data before the new user's info and token are
        // written.
        DataManager.Companion.getInstance().logout();
        info.setRequestFriendList(false);
        DataManager.Companion.getInstance().saveMyInfo(info);
        DataManager.Companion.getInstance().savePhoneAreaCode(info.getAreaCode());
        // Opens the database named after the member id; loadFriends and the friend DAO queries
        // depend on it being open.
        BCDBManager.getInstance(app).openDb(info.getMemberId() + "");
        RyTokenBean token = new RyTokenBean();
        token.setToken(info.getToken());
        DataManager.Companion.getInstance().saveToken(token);
        // finishLogin
        PreferencesToolkits.saveLoginInfo(app, new LoginInfoToSave(info.getNickName(), info.getTelephone()));
        AppVersion.bindUser(app, DataManager.Companion.getInstance().getMyInfo());
        // Emptying both chat tables means storedTexts sees only messages that arrive during this
        // session.
        ChatDatabaseManager.getInstance(app).clearGroupChatTable();
        ChatDatabaseManager.getInstance(app).clearPrivateChatTable();
        return info.getMemberId();
    }

    /** LoadDataActivity's loading of friends into the local database. */
    private void loadFriends(int friendId) {
        LoadDataUtils.getmInstance().loadData();
        // The DAO is queried through onWorker, off the main thread, while idleUntil keeps the main
        // looper running so the load can finish.
        Looper.idleUntil(() -> onWorker(() -> BCDBManager.getInstance(app).getFriendDao().getAllFriendListDB(friendId)) != null);
    }

    private List<String> storedTexts(int me, int friend) {
        return onWorker(() -> {
            List<String> texts = new ArrayList<>();
            // Only the text of each recent message between the two ids is kept, so callers can
            // compare plain strings.
            for (Message m : ChatMessageDao.getInstance(app).getRecentMessages(String.valueOf(me), String.valueOf(friend))) {
                texts.add(String.valueOf(m.getText()));
            }
            return texts;
        });
    }

    private static <T> T onWorker(Callable<T> c) {
        try {
            // Each call runs on a new single thread and blocks for the result; any failure,
            // including one thrown by the callable, surfaces as an AssertionError carrying the
            // cause.
            return Executors.newSingleThreadExecutor().submit(c).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Turns the callback-style HttpMethods request into a blocking call: the listener stores
     * either the data or an AssertionError, and the looper runs until one is stored.
     */
    private static <T> T call(Consumer<HttpObserver<BasicResponse<T>, T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new HttpObserver<>(new HttpListener<T>() {
            @Override
            public void onSuccess(T data, String msg) {
                // A success carrying null data leaves result unset, so the wait below keeps going.
                result.set(data);
            }

            @Override
            public void dataError(int code, String msg) {
                // The server's code and message are joined into one text, for example code 401
                // with "expired" becomes "401:expired".
                result.set(new AssertionError(code + ":" + msg));
            }

            @Override
            public void connectError(Throwable e) {
                result.set(new AssertionError(e));
            }
        }, new CompositeDisposable()));
        Looper.idleUntil(() -> result.get() != null);
        if (result.get() instanceof AssertionError) throw (AssertionError) result.get();
        // Only onSuccess stores something other than an AssertionError, so whatever remains here
        // is the requested T.
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    // ---------------------------------------------------------------- another user, on a raw relay socket

    private RelayClient peer(String phone, int memberId) throws Exception {
        // The peer logs in over HTTP with password "pw" only to obtain a token for the relay
        // handshake.
        CompleteInfoBean info = call(o -> HttpMethods.Companion.getInstance().pawLogin("86" + phone, "pw", "device", "cn", o));
        // The raw client connects to the stub relay's port as the given member; its inbox collects
        // whatever the relay forwards.
        RelayClient p = new RelayClient(relay.port(), memberId, info.getToken());
        peers.add(p);
        return p;
    }
}
