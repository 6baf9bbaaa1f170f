/*
 * Drives the one-to-one chat screen end to end under Robolectric against a stub API server and IM
 * relay. Each test creates two accounts, makes them friends, logs A in through the login and
 * data-load screens, and connects B as a RelayClient. It then opens the chat and acts on it with
 * taps, long-presses and dialog buttons. Outcomes are checked in three places: the packets in B's
 * inbox, the chat list's adapter data and drawn rows, and the message table read on a worker
 * thread. setUp clears any earlier login and tearDown closes B, logs A out and waits for the IM
 * link to drop, so each test starts logged out.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.storage.ChatMessageDao;
import imcore.ImManager;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import stubserver.ApiServer;
import stubserver.ImRelay;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/**
 * The one-to-one chat screen between user A (the app) and user B (a second client on the relay,
 * speaking the line protocol the app's sender speaks: the app's singletons hold one user).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendChattingNewActivityTest {
    private ApiServer api;
    private ImRelay relay;
    private Application app;
    /**
     * Set only by loginAAndB; tearDown closes it only when a test got that far.
     */
    private RelayClient peer;

    @Before
    public void setUp() {
        api = Servers.api();
        relay = Servers.relay();
        app = RuntimeEnvironment.getApplication();
        // Clears a login left by an earlier test in the same process, because DataManager's
        // instance holds one user at a time.
        DataManager.Companion.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (peer != null) peer.close();
        // Only a logged-in app is logged out and restarted; the wait below holds until the IM
        // client reports disconnected, so the next test's login starts from a closed connection.
        if (DataManager.Companion.getInstance().isLogin()) AppCommonUtils.logoutAndRestart(app);
        Looper.idleUntil(() -> !ImManager.getInstance().isConnected());
    }

    /** A logs in on the login screen, the first data load fills the friends; B is online on the relay. */
    private void loginAAndB(String phoneA, int a, String phoneB, int b) throws Exception {
        // A logs in the way a user does: phone and password typed into the login screen, then the
        // next button tapped.
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phoneA);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pw");
        Screen.tap(login.findViewById(com.sk.personalcenter.R.id.tvNext));
        // Robolectric records the started intent but does not launch it, so the data-load activity
        // is built here from that intent.
        Intent load = awaitStarted(login);
        assertEquals(LoadDataActivity.class.getName(), load.getComponent().getClassName());
        Robolectric.buildActivity(LoadDataActivity.class, load).setup();
        // Waits for three things: the relay sees A online, the IM client is connected, and the
        // friend table holds B's entry; the DAO read runs through onWorker.
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(a)) && ImManager.getInstance().isConnected()
                && onWorker(() -> BCDBManager.getInstance(app).getFriendDao().getAllFriendListDB(b)) != null);
        // B connects only after A is fully set up, with a token from B's own password login.
        peer = new RelayClient(relay.port(), b, token(phoneB));
        Looper.idleUntil(() -> relay.isOnline(String.valueOf(b)));
    }

    /** B's login token, from the API server's password login. */
    private static String token(String phone) {
        // Holds either the token String or an AssertionError from a failure callback, so one
        // reference carries both outcomes out of the callbacks.
        AtomicReference<Object> got = new AtomicReference<>();
        // The phone gets the 86 prefix here, e.g. 13900000602 is sent as 8613900000602.
        HttpMethods.Companion.getInstance().pawLogin("86" + phone, "pw", "peer", "cn", new HttpObserver<>(new HttpListener<CompleteInfoBean>() {
            @Override
            public void onSuccess(CompleteInfoBean data, String msg) {
                got.set(data.getToken());
            }

            @Override
            public void dataError(int code, String msg) {
                got.set(new AssertionError(msg));
            }

            @Override
            public void connectError(Throwable e) {
                got.set(new AssertionError(e));
            }
        }, new CompositeDisposable()));
        Looper.idleUntil(() -> got.get() != null);
        // A failure seen in a callback is rethrown on the test thread, so the test fails there
        // rather than silently.
        if (got.get() instanceof AssertionError) throw (AssertionError) got.get();
        return (String) got.get();
    }

    /** The chat opens as the conversation list opens it. */
    private FriendChattingNewActivity openChat(int b) {
        // Builds the intent with the same helper the conversation list uses, with B's uid as a
        // string.
        Intent intent = ActivityIntents.newFriendChattingIntentDefault(app, String.valueOf(b));
        return Robolectric.buildActivity(FriendChattingNewActivity.class, intent).setup().get();
    }

    private static Intent awaitStarted(android.app.Activity ac) {
        Intent[] next = new Intent[1];
        // The intent is assigned inside the condition because getNextStartedActivity removes each
        // intent it returns; a second call would lose it.
        Looper.idleUntil(() -> (next[0] = shadowOf(ac).getNextStartedActivity()) != null);
        return next[0];
    }

    private static List<Message> shown(FriendChattingNewActivity chat) {
        // Reads the adapter's data rather than the drawn views, so messages are counted even
        // before their rows are laid out.
        RecyclerView list = chat.findViewById(R.id.chatting_list_view_listView);
        List<Message> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add((Message) o);
        return out;
    }

    /** A row of the chat list as it is drawn. */
    private static View row(FriendChattingNewActivity chat, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the list scrolls to a new row 200 ms after it arrives
        RecyclerView list = chat.findViewById(R.id.chatting_list_view_listView);
        // findViewHolderForAdapterPosition yields null for a row not laid out, so callers only
        // pass rows the list has scrolled to.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types a text and taps send; returns once the relay has acked it. */
    private static Message send(FriendChattingNewActivity chat, String text) {
        // The count before the tap marks where the new message lands: with one row shown, the sent
        // message is at index 1.
        int before = shown(chat).size();
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        Screen.tap(chat.findViewById(R.id.chatting_list_view_sendBtn));
        // Waits for both the new row and sendStatus 1, the status this test treats as acked by the
        // relay.
        Looper.idleUntil(() -> shown(chat).size() == before + 1 && shown(chat).get(before).getSendStatus() == 1);
        return shown(chat).get(before);
    }

    /** Long-presses a row's bubble and picks an entry of the menu that opens. */
    private static void longPressMenu(FriendChattingNewActivity chat, int position, String entry) {
        Screen.longPress(row(chat, position).findViewById(R.id.mv_chatcontent));
        // The newest popup window the application has seen is taken as the menu the long-press
        // opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Entries are matched on their exact text; a missing entry fails the test below.
            if (entry.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                Screen.tap(items.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private static JsonObject body(JsonObject packet) {
        // The packet's data field is itself a JSON string, so it is parsed a second time to reach
        // fields such as m and ty.
        return JsonParser.parseString(packet.get("data").getAsString()).getAsJsonObject();
    }

    private List<Message> stored(int me, int friend) {
        // Reads A's messages with B in the order the DAO gives, which the tests below treat as
        // newest first.
        return onWorker(() -> ChatMessageDao.getInstance(app).getRecentMessages(String.valueOf(me), String.valueOf(friend)));
    }

    private static <T> T onWorker(Callable<T> c) {
        try {
            // Runs the callable on a new single-thread executor and blocks for its result, so
            // database work is done off the calling thread; any failure, the callable's own
            // exception included, becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(c).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void textWithAnEmojiGoesOutAckedAndBsTextComesIn() throws Exception {
        int a = api.createAccount("13900000601", "pw", "Ann");
        int b = api.createAccount("13900000602", "pw", "Ben");
        api.makeFriends(a, b);
        loginAAndB("13900000601", a, "13900000602", b);
        FriendChattingNewActivity chat = openChat(b);

        EditText input = chat.findViewById(R.id.chatting_list_view_msgEdit);
        // The caret goes to the end so the face is inserted after "hi ".
        input.setText("hi ");
        input.setSelection(input.length());
        Screen.tap(chat.findViewById(R.id.chatting_list_view_openFaceBtn));
        // Opens the face board; the short idle lets it appear before its visibility is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); // the board opens after the keyboard hides
        assertTrue(chat.findViewById(R.id.i_faceboard).isShown());
        RecyclerView faces = chat.findViewById(R.id.rl_face);
        Screen.tap(faces.getChildAt(1)); // the first face (the header row is item 0)
        // The face is inserted as its code text, with one ImageSpan drawn over that code.
        assertEquals("hi [/weixiao]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        Screen.tap(chat.findViewById(R.id.chatting_list_view_sendBtn));

        // B's copy is checked first; the fp it carries must equal the row's fingerprint, tying the
        // screen row to the packet on the wire.
        Looper.idleUntil(() -> !peer.inbox.isEmpty());
        JsonObject got = peer.inbox.poll();
        assertEquals("hi [/weixiao]", body(got).get("m").getAsString());
        Looper.idleUntil(() -> shown(chat).size() == 1 && shown(chat).get(0).getSendStatus() == 1);
        // After a send the input is cleared.
        assertEquals("", input.getText().toString());
        assertEquals(got.get("fp").getAsString(), shown(chat).get(0).getFingerPrintOfProtocal());
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(chat.findViewById(R.id.i_faceboard).isShown()); // back closes the board first
        View sent = row(chat, 0);
        assertShowsWithOneFace(sent.findViewById(R.id.mv_chatcontent), "hi [/weixiao]");
        assertFalse(sent.findViewById(R.id.mv_chat_send_faild).isShown()); // no spinner, no error mark
        // The stored row reaches status 1 as well, not just the row on screen.
        Looper.idleUntil(() -> stored(a, b).size() == 1 && stored(a, b).get(0).getSendStatus() == 1);

        // B's text goes the other way and becomes row 1, drawn in the left-hand bubble with its
        // face rendered.
        peer.sendText(a, "hello [/zan]");
        Looper.idleUntil(() -> shown(chat).size() == 2);
        assertFalse(shown(chat).get(1).isOutgoing());
        assertShowsWithOneFace(row(chat, 1).findViewById(R.id.mv_chatcontent_left), "hello [/zan]");
        Looper.idleUntil(() -> stored(a, b).size() == 2);
        assertEquals("hello [/zan]", stored(a, b).get(0).getText()); // newest first
    }

    private static void assertShowsWithOneFace(TextView bubble, String text) {
        // Checks that the bubble is visible, that its text equals the code text, and that exactly
        // one ImageSpan renders the face.
        assertTrue(bubble.isShown());
        assertEquals(text, bubble.getText().toString());
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
    }

    @Test
    public void revokeReachesBAsACommand_deleteStaysOnAsSide() throws Exception {
        int a = api.createAccount("13900000611", "pw", "Cid");
        int b = api.createAccount("13900000612", "pw", "Dot");
        api.makeFriends(a, b);
        loginAAndB("13900000611", a, "13900000612", b);
        FriendChattingNewActivity chat = openChat(b);
        Message one = send(chat, "one");
        send(chat, "two");
        // Both sends reach B before the inbox is cleared, so the next packet polled is the command
        // from the menu.
        Looper.idleUntil(() -> peer.inbox.size() == 2);
        peer.inbox.clear();

        // Row 0 is the first message, "one".
        longPressMenu(chat, 0, "撤回");
        Looper.idleUntil(() -> !peer.inbox.isEmpty());
        JsonObject revoke = body(peer.inbox.poll());
        // The command goes out as type 91, and its m is a nested JSON string whose fpForMessage is
        // the fingerprint of "one".
        assertEquals(91, revoke.get("ty").getAsInt());
        assertEquals(one.getFingerPrintOfProtocal(), JsonParser.parseString(revoke.get("m").getAsString()).getAsJsonObject().get("fpForMessage").getAsString());
        // The row keeps its place and only changes its type to 91, then shows the notice text in
        // the same bubble.
        Looper.idleUntil(() -> shown(chat).get(0).getMsgType() == 91);
        TextView notice = row(chat, 0).findViewById(R.id.mv_chatcontent);
        assertEquals("你撤回了一条消息", notice.getText().toString());
        // In the table, newest first, "one" is at index 1.
        Looper.idleUntil(() -> stored(a, b).get(1).getMsgType() == 91);

        // The entry on row 1 asks for confirmation; after it only A's screen and table lose the
        // row, and B's inbox stays empty.
        longPressMenu(chat, 1, "刪除");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looper.idleUntil(() -> shown(chat).size() == 1);
        Looper.idleUntil(() -> stored(a, b).size() == 1);
        assertTrue(peer.inbox.isEmpty());

        // B revokes its own message: A's copy turns into the notice, as B's copy does on B's side
        String oops = peer.sendText(a, "oops");
        Looper.idleUntil(() -> shown(chat).size() == 2);
        // B's command is built by hand from the fingerprint sendText returned, B's uid and
        // nickname.
        peer.send(a, 91, "{\"fpForMessage\":\"" + oops + "\",\"uid\":\"" + b + "\",\"nickName\":\"Dot\"}");
        // The message is replaced, not removed: the count stays 2 while both the screen row and
        // the newest table row turn to type 91.
        Looper.idleUntil(() -> shown(chat).get(1).getMsgType() == 91 && stored(a, b).get(0).getMsgType() == 91);
        assertEquals(2, shown(chat).size());
        // The expected text is what MessageExt renders from the RevokedMeta JSON stored in the
        // row, not a fixed string.
        assertEquals(MessageExt.getMessageContentPreviewForRevoked(chat,
                RevokedMeta.fromJSON(shown(chat).get(1).getText())),
                ((TextView) row(chat, 1).findViewById(R.id.mv_chatcontent)).getText().toString());
    }

    @Test
    public void clearingTheHistoryEmptiesScreenAndTable_emptyTextIsNotSent() throws Exception {
        int a = api.createAccount("13900000621", "pw", "Eli");
        int b = api.createAccount("13900000622", "pw", "Fox");
        api.makeFriends(a, b);
        loginAAndB("13900000621", a, "13900000622", b);
        FriendChattingNewActivity chat = openChat(b);
        // One message from A and one from B give two rows before the input checks.
        send(chat, "first");
        peer.sendText(a, "second");
        Looper.idleUntil(() -> shown(chat).size() == 2);

        EditText input = chat.findViewById(R.id.chatting_list_view_msgEdit);
        View sendButton = chat.findViewById(R.id.chatting_list_view_sendBtn);
        // Whitespace-only text is not sent and the field keeps it as typed.
        input.setText("   ");
        Screen.tap(sendButton);
        assertEquals("   ", input.getText().toString()); // left as typed, nothing sent
        input.setText("");
        // With the field empty the send button is hidden, so an empty text cannot be sent.
        assertFalse(sendButton.isShown());
        send(chat, "third");
        // B holds "first" and "third" only, as the blank tap sent nothing; the first poll drops
        // "first" and the second must be "third".
        Looper.idleUntil(() -> peer.inbox.size() == 2);
        peer.inbox.poll();
        assertEquals("third", body(peer.inbox.poll()).get("m").getAsString());
        assertEquals(3, shown(chat).size());

        // The see-more button starts MessageDetails; its delete option and the dialog's ok button
        // clear the history with B.
        Screen.tap(chat.findViewById(R.id.chatting_list_view_seeMoreBtn));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetails.class.getName(), details.getComponent().getClassName());
        MessageDetails settings = Robolectric.buildActivity(MessageDetails.class, details).setup().get();
        Screen.tap(settings.findViewById(com.renvovan.rainbowchat.R.id.tvDel));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Both the adapter data and the table must end empty.
        Looper.idleUntil(() -> shown(chat).isEmpty() && stored(a, b).isEmpty());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.chatting_list_view_listView)).getAdapter().getItemCount());
    }

    @Test
    public void aSendTheRelayNeverAcksIsMarkedFailedAndResentFromItsMark() throws Exception {
        int a = api.createAccount("13900000631", "pw", "Gus");
        int b = api.createAccount("13900000632", "pw", "Hal");
        api.makeFriends(a, b);
        loginAAndB("13900000631", a, "13900000632", b);
        FriendChattingNewActivity chat = openChat(b);
        send(chat, "ok");
        Looper.idleUntil(() -> peer.inbox.size() == 1);
        peer.inbox.clear();

        // While silent the relay gives no ack; the finally block restores it even if the wait
        // below fails.
        relay.setSilent(true);
        try {
            ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText("lost?");
            Screen.tap(chat.findViewById(R.id.chatting_list_view_sendBtn));
            // the client resends twice, 3 s apart, then reports the packet lost
            Looper.idleUntil(() -> shown(chat).size() == 2 && shown(chat).get(1).getSendStatus() == 2);
        } finally {
            relay.setSilent(false);
        }
        View failedMark = row(chat, 1).findViewById(R.id.mv_chat_send_faild);
        assertTrue(failedMark.isShown());
        // The newest table row has status 2 too, so the failure survives outside the screen.
        Looper.idleUntil(() -> stored(a, b).get(0).getSendStatus() == 2);
        // Nothing of "lost?" reached B while the relay was silent.
        assertTrue(peer.inbox.isEmpty());

        // Tapping the failed mark asks whether to resend; confirming sends the same text again.
        Screen.tap(failedMark);
        AlertDialog resend = (AlertDialog) ShadowDialog.getLatestDialog();
        resend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looper.idleUntil(() -> !peer.inbox.isEmpty());
        assertEquals("lost?", body(peer.inbox.poll()).get("m").getAsString());
        // The resent message keeps position 1 instead of adding a row, and moves to status 1 with
        // its failed mark hidden.
        Looper.idleUntil(() -> shown(chat).size() == 2 && shown(chat).get(1).getSendStatus() == 1);
        assertEquals("lost?", shown(chat).get(1).getText());
        assertFalse(row(chat, 1).findViewById(R.id.mv_chat_send_faild).isShown());
        // The table still has two rows, the newest now at status 1.
        Looper.idleUntil(() -> stored(a, b).size() == 2 && stored(a, b).get(0).getSendStatus() == 1);
    }
}
