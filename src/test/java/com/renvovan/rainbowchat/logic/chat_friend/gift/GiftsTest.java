/*
 * Drives the gift popup of FriendChattingActivity against the stub API server, with the friend as
 * a RelayClient. Each test builds two fresh accounts and a gift "Rose" priced 10, sets my score,
 * opens the chat from MainActivity and works the popup through the plus button. Results are read
 * from the popup's score text, the friend's relay inbox, the chat's last row, toasts and dialogs.
 * freshProcess resets the chat state and the gift manager before each test, and tearDown closes
 * opened activities and the friend's connection and logs out. Grid cells are tapped by their
 * visible text as a user would, so a cell off screen fails the test.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.ChatMediaTest;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.sk.weichat.MainActivity;

import app.gift.GiftDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Opened;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** Gifts in the older chat: the gift panel, the score the server keeps, the package, its exchange and the history; the friend is a raw relay client. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    /**
     * Each test takes the next number for unique phones: 10 gives 13577000101 for me and
     * 13577000102 for Bob.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(10);
    private final ApiServer api = Servers.api();
    private final Opened opened = new Opened();
    private RelayClient friend;
    private int me;

    /** A fresh process: the chat database and the gift caches of an earlier test's user start anew. */
    @Before
    public void freshProcess() throws Exception {
        // Reuses ChatMediaTest's reset of the chat database.
        new ChatMediaTest().freshProcess();
        // Clears GiftDataManager's static instance by reflection, so the next use builds one
        // without an earlier user's gifts.
        java.lang.reflect.Field f = GiftDataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        opened.closeAll();
        if (friend != null) friend.close();
        AppStart.logout();
    }

    @Test
    public void thePanelLoadsGiftsAndScore_sendingTakesThePriceAndReachesTheFriend_askingReachesHim() throws Exception {
        FriendChattingActivity chat = chatWithFriend(25);
        View panel = openGifts(chat);
        TextView score = panel.findViewById(R.id.chatting_gift_main_popup_scoreView);
        // Waits for the score loaded from the server, 25, and for Rose in the grid.
        Looper.idleUntil(() -> "25".contentEquals(score.getText()) && find(panel, "Rose") != null);
        sendRose(chat, panel);
        JsonObject gift = friend.inbox.poll();
        // The gift reaches the friend as type 3 with the gift id g1 as its text.
        assertEquals(3, body(gift).get("ty").getAsInt());
        assertEquals("g1", body(gift).get("m").getAsString());
        // The price comes off the score: 25 minus 10 leaves 15.
        Looper.idleUntil(() -> "15".contentEquals(score.getText()));
        // The sent gift's row shows its price.
        Looper.idleUntil(() -> "10".equals(lastRowText(chat, R.id.ev_chatcontent_price_4sendgift)));

        openGifts(chat);
        // radio1 switches to the page whose Rose cell asks for the gift; tapping it sends type 4
        // with the gift id.
        Screen.tap(panel.findViewById(R.id.radio1));
        tapItem(panel, "我想要 Rose");
        Looper.idleUntil(() -> !friend.inbox.isEmpty());
        JsonObject ask = body(friend.inbox.poll());
        assertEquals(4, ask.get("ty").getAsInt());
        assertEquals("g1", ask.get("m").getAsString());
        // The asking row shows the phrase given to addGift.
        Looper.idleUntil(() -> "Send me a rose".equals(lastRowText(chat, R.id.ev_chatcontent_dialogue_4getgift)));
    }

    @Test
    public void aReceivedGiftIsInThePackage_itsHistoryListsGivenAndGot_exchangeTurnsThePackageIntoScore() throws Exception {
        FriendChattingActivity chat = chatWithFriend(30);
        api.setScore(friend.memberId, 10);                                              // Bob gives me a Rose, as his app does
        // Bob's gift is first recorded on the server, with resultCode 0, and then announced to me
        // over the relay.
        assertEquals(0, friend.post("legacy/sendGift", "other_uid=" + me + "&gift_ident=g1").getAsJsonObject("data").get("resultCode").getAsInt());
        friend.send(me, 3, "g1");
        // The expected toast is the received-hint resource with the gift's name and price filled
        // in.
        String received = MessageFormat.format(chat.getString(R.string.chatting_gift_received_hint), "Rose", 10);
        ListView messages = chat.findViewById(R.id.chatting_list_view_listView);
        // Waits until the toast ends with that hint and the list holds one incoming row showing
        // price 10.
        Looper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(received)
                && messages.getCount() == 1 && !((Message) messages.getItemAtPosition(0)).isOutgoing()
                && "10".equals(lastRowText(chat, R.id.ev_chatcontent_price_4sendgift)));      // his gift's row
        View panel = openGifts(chat);
        TextView score = panel.findViewById(R.id.chatting_gift_main_popup_scoreView);
        sendRose(chat, panel);                                                          // and I give him one
        // 30 minus the price 10 leaves 20.
        Looper.idleUntil(() -> "20".contentEquals(score.getText()));

        openGifts(chat);
        // radio2 is the package page, where Bob's Rose is counted once.
        Screen.tap(panel.findViewById(R.id.radio2));
        Looper.idleUntil(() -> find(panel, "Rose") != null);
        assertEquals("1", ((TextView) cellOf(find(panel, "Rose")).findViewById(R.id.chatting_gift_package_gridview_item_countView)).getText().toString());
        tapItem(panel, "Rose");
        // Tapping the package's Rose starts GiftsHistoryActivity, built here from the recorded
        // intent.
        Intent history = shadowOf(chat).getNextStartedActivity();
        assertEquals(GiftsHistoryActivity.class.getName(), history.getComponent().getClassName());
        GiftsHistoryActivity list = opened.open(GiftsHistoryActivity.class, history);
        ListView rows = list.findViewById(R.id.chatting_gift_history_list_view);
        Looper.idleUntil(() -> {
            // Each check lays out a frame first, so rows appear in the list as its data arrives.
            Screen.frame();
            return rows.getChildCount() == 2;
        });
        for (int i = 0; i < 2; i++) {
            assertEquals("Bob", ((TextView) rows.getChildAt(i).findViewById(R.id.chatting_gift_history_list_item_nickname)).getText().toString());
            assertEquals("10", ((TextView) rows.getChildAt(i).findViewById(R.id.chatting_gift_history_list_item_desc)).getText().toString());
        }
        list.onBackPressed();

        // The exchange button, once confirmed, turns the package into score and then shows the
        // package's empty view.
        Screen.tap(panel.findViewById(R.id.chatting_gift_main_popup_duihuanBtn));
        yes();
        Looper.idleUntil(() -> "30".contentEquals(score.getText()));                     // 30 - 10 given + 10 got
        Looper.idleUntil(() -> panel.findViewById(R.id.chatting_gift_package_null_ll).isShown());
    }

    @Test
    public void tooSmallAScoreIsRefused_anEmptyPackageIsNotExchanged() throws Exception {
        FriendChattingActivity chat = chatWithFriend(5);
        View panel = openGifts(chat);
        TextView score = panel.findViewById(R.id.chatting_gift_main_popup_scoreView);
        // 5 is below Rose's price of 10.
        Looper.idleUntil(() -> "5".contentEquals(score.getText()) && find(panel, "Rose") != null);
        tapItem(panel, "Rose");
        yes();
        String refused = chat.getString(R.string.chatting_gift_send_for_score_not_enough);
        // The refusal is a showing AlertDialog whose message is the not-enough string; the score
        // stays 5 and nothing reaches the friend.
        Looper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && refused.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        assertEquals("5", score.getText().toString());
        assertTrue(friend.inbox.isEmpty());

        // After the refusal is dismissed, the exchange on the empty package page only shows a
        // toast.
        Screen.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        Screen.tap(panel.findViewById(R.id.radio2));
        Screen.tap(panel.findViewById(R.id.chatting_gift_main_popup_duihuanBtn));
        assertEquals(chat.getString(R.string.chatting_gift_score_exchang_packageisempty_hint), ShadowToast.getTextOfLatestToast());
    }

    /** Taps Rose on the gifts page and confirms: the friend gets the gift's message. */
    private void sendRose(FriendChattingActivity chat, View panel) {
        tapItem(panel, "Rose");
        yes();
        // Returns once the friend's inbox holds the gift packet, which callers poll.
        Looper.idleUntil(() -> !friend.inbox.isEmpty());
    }

    private FriendChattingActivity chatWithFriend(int score) throws Exception {
        int n = NEXT.getAndIncrement();
        // Both accounts share the password 123456; the gift g1 is added and my score set before
        // the app logs in.
        me = api.createAccount("13577000" + n + "1", "123456", "Me");
        int bob = api.createAccount("13577000" + n + "2", "123456", "Bob");
        api.makeFriends(me, bob);
        api.addGift("g1", "Rose", 10, "gifts_1_default", "Send me a rose");
        api.setScore(me, score);
        // The friend connects before the app starts, so he is online when the chat opens.
        friend = RelayClient.login("13577000" + n + "2", "123456");
        MainActivity main = AppStart.loggedIn("13577000" + n + "1", bob);
        // Waits until the IM manager's roster has Bob, since the chat is opened with his uid as
        // the selected-friend extra.
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getFriendsListProvider().getRosterElement(String.valueOf(bob)) != null);
        Intent open = new Intent(main, FriendChattingActivity.class).putExtra("__selected$friend__", String.valueOf(bob));
        return opened.open(FriendChattingActivity.class, open);
    }


    /** "+" then the panel's gift item: the gift popup shows; returns its content. */
    private static View openGifts(FriendChattingActivity chat) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // "+" ignores a second tap within its throttle
        Screen.tap(chat.findViewById(R.id.chatting_list_view_plusBtn));
        // The gift entry is found by its label inside the bottom content panel that the plus
        // button opened.
        Screen.tap(find(chat.findViewById(R.id.chatting_list_view_bottomContentFL), "礼物"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is the newest one the application has seen; its content view is returned once
        // it shows.
        Looper.idleUntil(popup::isShowing);
        return popup.getContentView();
    }

    /** A text view's text in the chat list's last row, once that row shows. */
    private static String lastRowText(FriendChattingActivity chat, int id) {
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        Screen.frame();
        // The last visible row's child index is its position minus the first visible position:
        // positions 3 to 5 on screen give index 2. No row or no view with that id yields null.
        View row = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        TextView t = row == null ? null : row.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    private static JsonObject body(JsonObject packet) {
        return com.google.gson.JsonParser.parseString(packet.get("data").getAsString()).getAsJsonObject();
    }

    /**
     * Climbs from a text view up to the child directly under the AdapterView, the cell the grid
     * knows by position.
     */
    private static View cellOf(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    private static void yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Waits for the newest dialog to show before tapping its positive button.
        Looper.idleUntil(d::isShowing);
        Screen.tap(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Taps the grid cell that shows this text, as a user's tap reaches the grid. */
    private static void tapItem(View panel, String text) {
        // Each check lays out a frame, so cells loaded later can be found.
        Looper.idleUntil(() -> {
            Screen.frame();
            return find(panel, text) != null;
        });
        View cell = cellOf(find(panel, text));
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        Screen.frame();
        // getGlobalVisibleRect is false for a view not on screen, so a cell the user could not see
        // fails here.
        assertTrue("not on the screen: " + text, cell.getGlobalVisibleRect(new Rect()));
        int position = grid.getPositionForView(cell);
        // performItemClick runs the grid's item listener with the cell's position and id, the path
        // a real tap takes.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    private static View find(View v, String text) {
        // Depth-first: the first visible TextView whose text equals the given one wins; null if
        // none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
