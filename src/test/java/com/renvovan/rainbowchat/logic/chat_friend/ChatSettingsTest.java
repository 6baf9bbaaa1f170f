/*
 * Robolectric tests that drive login, the first data load and a friend chat against a stub API
 * server and relay, then open two screens from the chat's settings: a history search and a
 * complaint form. Each test first calls chatOfFriends, which logs A in, waits for the load to
 * finish and for peer B to be online, then opens the chat with B. The search test checks that only
 * this chat's matching text is listed and how a rebound row shows its sender. The complaint test
 * sends a type, text and a generated picture and compares what the server recorded, including the
 * uploaded bytes.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.addressbook.ui.AddComplainAc;
import com.sk.addressbook.ui.SearchLtJlAc;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.MessageDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.storage.ChatMessageDao;
import imcore.ImManager;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The chat settings screen's history search and complaint (A is the app, B a raw relay client). */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    /**
     * Each chatOfFriends call takes the next value to build distinct phone numbers, e.g. n = 300
     * gives 13600003001, 13600003002 and 13600003003 for A, B and Cat; being static, it keeps
     * counting across the tests of one run.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(300);
    private ApiServer api;
    private RelayPeer b;
    /**
     * Account ids from createAccount, set by chatOfFriends; a keys the stored-message lookups and
     * the complaint filter, cat opens the second chat.
     */
    private int a, cat;

    /** A fresh process: PictureSelector's tap throttle and the chat database singletons start anew. */
    @Before
    public void freshProcess() throws Exception {
        api = Servers.api();
        Servers.relay();
        // Reuses ChatMediaTest's own setup so both test classes start from the same reset state.
        new ChatMediaTest().freshProcess();
    }

    @After
    public void close() throws Exception {
        // b is still null if a test failed before chatOfFriends created the peer.
        if (b != null) b.close();
        DataManager.Companion.getInstance().logout();
        ImManager.getInstance().logout();
    }

    /** A logs in through the login screen and its first data load; B is online; A opens the chat with B. */
    private FriendChattingNewActivity chatOfFriends() throws Exception {
        int n = NEXT.getAndIncrement();
        String phoneA = "1360000" + n + "1", phoneB = "1360000" + n + "2";
        a = api.createAccount(phoneA, "pa", "Ann" + n);
        // B's id is not kept here; the test reaches B through b.uid of the relay peer instead.
        api.makeFriends(a, api.createAccount(phoneB, "pb", "Bob" + n));
        cat = api.createAccount("1360000" + n + "3", "pc", "Cat" + n);
        api.makeFriends(a, cat);
        // B connects straight to the relay's port with its own phone and password.
        b = new RelayPeer(api, Servers.relay().port(), phoneB, "pb");
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phoneA);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pa");
        login.findViewById(com.sk.personalcenter.R.id.tvNext).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity consumes the intent, so compareAndSet stores only the first
        // non-null one and the left-hand check stops further polling once it is held.
        Looper.idleUntil(() -> next.get() != null || (next.compareAndSet(null, shadowOf(login).getNextStartedActivity()) && next.get() != null));
        LoadDataActivity load = Robolectric.buildActivity(LoadDataActivity.class, next.get()).setup().get();
        // passes(100) moves the main looper 100 ms on each poll so delayed work in the load screen
        // runs; the wait ends only when loading has finished, A is logged in and the relay reports
        // B online.
        Looper.idleUntil(() -> passes(100) && load.isFinishing() && ImManager.getInstance().isLoggedIn() && Servers.relay().isOnline(b.uid));
        return chat(b.uid);
    }

    private static FriendChattingNewActivity chat(String uid) {
        Intent open = ActivityIntents.newFriendChattingIntentDefault(RuntimeEnvironment.getApplication(), uid);
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class, open).setup().get();
        while (shadowOf(chat).getNextStartedActivityForResult() != null) ;   // the login's own screens
        return chat;
    }

    /**
     * Always true, so it can sit inside && conditions to advance the clock on each poll.
     */
    private static boolean passes(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** Types a text, taps send and waits until the chat's table holds it. */
    private void send(FriendChattingNewActivity chat, String to, String text) {
        // The count before sending makes the wait look for exactly one new row, so it works when
        // the table already holds messages.
        int before = stored(to).size();
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        Screen.tap(chat.findViewById(R.id.chatting_list_view_sendBtn));
        Looper.idleUntil(() -> stored(to).size() == before + 1);
    }

    private List<Message> stored(String friend) {
        try {
            // The DAO query runs on a separate thread and get() blocks for its result; any failure
            // there surfaces as an AssertionError.
            return Executors.newSingleThreadExecutor().submit(() -> ChatMessageDao.getInstance(RuntimeEnvironment.getApplication())
                    .getRecentMessages(String.valueOf(a), friend)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The chat's settings button opens MessageDetails; taps the row (once the friend is loaded) and opens what it starts. */
    private static <T extends Activity> T fromSettings(FriendChattingNewActivity chat, int row, Class<T> screen) {
        Screen.tap(chat.findViewById(R.id.chatting_list_view_seeMoreBtn));
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetails.class.getName(), details.getComponent().getClassName());
        MessageDetails settings = Robolectric.buildActivity(MessageDetails.class, details).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // The row is tapped again on every poll because it starts the next screen only once the
        // friend is loaded; the first started intent ends the wait.
        Looper.idleUntil(() -> {
            Screen.tap(settings.findViewById(row));
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        // Fails if the row started some screen other than the one the caller asked for.
        assertEquals(screen.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(screen, next.get()).setup().get();
    }

    private static RecyclerView shown(Activity ac, int id) {
        // Screen.frame() runs before the lookup, and callers then read the list's children and
        // child count.
        Screen.frame();
        return ac.findViewById(id);
    }

    @Test
    public void searchingTheHistoryFindsThisChatsMatchingMessagesOnly() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        send(chat, b.uid, "apple pie");
        send(chat, b.uid, "banana split");
        // Cat's chat gets "apple tart", which also matches "apple" but belongs to another chat and
        // must not be listed.
        FriendChattingNewActivity other = chat(String.valueOf(cat));
        send(other, String.valueOf(cat), "apple tart");

        SearchLtJlAc search = fromSettings(chat, com.renvovan.rainbowchat.R.id.rlLtnr, SearchLtJlAc.class);
        ((EditText) search.findViewById(com.sk.addressbook.R.id.search_edit)).setText("apple");
        RecyclerView hits = shown(search, com.sk.addressbook.R.id.rvC);
        List<String> texts = new ArrayList<>();
        for (Object m : ((BaseQuickAdapter<?, ?>) hits.getAdapter()).getData()) texts.add(((Message) m).getText());
        // Both the adapter data and the laid-out rows must hold the single match from this chat.
        assertEquals(List.of("apple pie"), texts);
        assertEquals(1, hits.getChildCount());

        // a row bound again before its first sender's lookup answers keeps the later sender's name
        BaseQuickAdapter<Message, BaseViewHolder> adapter = (BaseQuickAdapter<Message, BaseViewHolder>) hits.getAdapter();
        // A second matching message from an unknown sender id, so position 1 has a different
        // sender than position 0.
        adapter.addData(new Message("99999", "Stranger", 0, "apple juice", 0));
        BaseViewHolder row = adapter.createViewHolder(hits, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // An empty task goes through CoreLayerTest.onWorker and the main looper is idled before
        // the name is read.
        com.common.lib.CoreLayerTest.onWorker(() -> { });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Stranger", ((TextView) row.getView(com.sk.addressbook.R.id.tvName)).getText().toString());
    }

    @Test
    public void aComplaintWithTypeTextAndPictureReachesTheServer() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        AddComplainAc complain = fromSettings(chat, com.renvovan.rainbowchat.R.id.rlAddCom, AddComplainAc.class);
        // The second type row is picked; the server is expected to record it as complainType 2.
        Screen.tap(shown(complain, com.sk.addressbook.R.id.rvChooseType).getChildAt(1).findViewById(com.sk.addressbook.R.id.rlItem));
        ((EditText) complain.findViewById(com.sk.addressbook.R.id.edText)).setText("sends spam links");
        passes(1000);   // PictureSelector ignores taps within 600 ms of the clock's start
        Screen.tap(shown(complain, com.sk.addressbook.R.id.rcv_img).getChildAt(0).findViewById(com.sk.addressbook.R.id.ivAdd));
        // A 32x32 solid blue PNG in the cache dir stands in for a gallery pick; its bytes are
        // compared with the download at the end.
        File picture = new File(complain.getCacheDir(), "proof.png");
        Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Path and real path point at the same file so either one the upload reads finds it.
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setRealPath(picture.getAbsolutePath());
        media.setMimeType("image/png");
        // the album answers the pick through the listener the screen gave it
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        // The title bar's right button submits the complaint.
        Screen.tap(complain.findViewById(com.sk.addressbook.R.id.tv_title_right));

        AtomicReference<Map<String, Object>> sent = new AtomicReference<>();
        // Only complaints from A count; peek keeps the matching entry, and the wait needs exactly
        // one such complaint and the form finishing.
        Looper.idleUntil(() -> complain.isFinishing() && api.complaints().stream().filter(c -> c.get("memberId").equals(a)).peek(sent::set).count() == 1);
        Map<String, Object> got = sent.get();
        assertEquals(2, got.get("complainType"));
        assertEquals("sends spam links", got.get("content"));
        // The complaint targets B by its relay uid, with toType 1.
        assertEquals(b.uid, got.get("toId"));
        assertEquals(1, got.get("toType"));
        List<?> urls = (List<?>) got.get("urlList");
        assertEquals(1, urls.size());
        // The stored URL is relative: it is joined to the file server's base URL, downloaded and
        // must match the PNG written above byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), RelayPeer.download(api.fileBaseUrl() + urls.get(0)));
    }
}
