/*
 * Drives the contacts tab and the screens it opens, from login to adding, remarking, blocking and
 * deleting friends. Each test gets a fresh account from the NEXT counter and logs in through the
 * login and data-loading screens in contactsTab. The other user is a second account that acts over
 * HTTP with RelayPeer.post and sits on the relay as a raw RelayClient. What the app sends is
 * checked through that client's inbox with received, push and textFrom. Server answers arrive on
 * other threads, so most waits call passes() inside Looper.idleUntil to keep the main looper
 * moving. next and open take the next started intent and build that screen. logout settles pending
 * answers, closes the other client and clears the data and IM sessions.
 */
package com.sk.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.bean.FriendVoListDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.fg.AddressBookFg;
import com.sk.addressbook.ui.BlackListAc;
import com.sk.addressbook.ui.GroupChatAc;
import com.sk.addressbook.ui.NewFriendAc;
import com.sk.addressbook.view.SideBar;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.pinyin.sort.SortItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.logic.chat_friend.RelayPeer;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.sk.addressbook.ui.ChangeReMarkNameAc;
import com.sk.addressbook.ui.FriendSettingAc;
import com.sk.addressbook.ui.HdInformationAc;
import com.sk.addressbook.ui.InformationDetailsAc;
import com.sk.addressbook.ui.InformationDetailsNewActivity;
import com.sk.addressbook.ui.SearchFriendsAc;

import androidx.recyclerview.widget.RecyclerView;


import imcore.ImManager;
import stubserver.ApiServer;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Servers;

/** The contacts tab and the screens it opens; the other user is a second account and a raw relay client. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * The counter is static and shared by the whole class, so every account created across the
     * tests gets a distinct phone; for example, n = 100 gives "13700001000".
     */
    private static final AtomicInteger NEXT = new AtomicInteger(100);
    private ApiServer api;
    private int me;
    private String phone;
    private RelayClient other;
    /**
     * Static so that the static chatFromProfile can hand the chat screen it opened back to a test.
     */
    private static Activity lastChat;
    /**
     * Holds the other user's API token from other(), so a test can act as that user over HTTP, for
     * example to invite or block.
     */
    private String otherToken;

    @Before
    public void servers() {
        api = Servers.api();
        Servers.relay();
        int n = NEXT.getAndIncrement();
        // The counter value is placed in the middle of a fixed prefix and suffix, so consecutive
        // tests differ only in those digits.
        phone = "1370000" + n + "0";
        me = api.createAccount(phone, "pw", "Me" + n);
    }

    /** The other user: logged in over the API and online on the relay as a raw client. */
    private RelayClient other(String name) throws Exception {
        // Uses a separate prefix and suffix from the app user's phone; for example, counter 101
        // gives "13900001012".
        String tel = "1390000" + NEXT.getAndIncrement() + "2";
        int id = api.createAccount(tel, "po", name);
        // The token is read from the data.token field of the login response and then reused for
        // the relay handshake.
        otherToken = RelayPeer.post(api.baseUrl() + "v1/server/login/passwd", null, "telephone=" + tel + "&passwd=po")
                .getAsJsonObject("data").get("token").getAsString();
        other = new RelayClient(Servers.relay().port(), id, otherToken);
        // Waiting until the relay lists the member as online keeps pushes sent right after this
        // from being held.
        Looper.idleUntil(() -> Servers.relay().isOnline(String.valueOf(id)));
        return other;
    }

    /** The next packet the other user receives that matches, the app running meanwhile. */
    private static JsonObject received(RelayClient to, java.util.function.Predicate<JsonObject> match) {
        AtomicReference<JsonObject> got = new AtomicReference<>();
        Looper.idleUntil(() -> {
            passes(20);
            for (JsonObject p; got.get() == null && (p = to.inbox.poll()) != null; ) if (match.test(p)) got.set(p);
            return got.get() != null;
        });
        // The matched packet's data field is a JSON string, so it is parsed into the object that
        // callers inspect.
        return JsonParser.parseString(got.get().get("data").getAsString()).getAsJsonObject();
    }

    /** The next push of this typeu the other user receives from the server ("0"). */
    private static JsonObject push(RelayClient to, int typeu) {
        // A from value of "0" marks a packet sent by the server itself rather than by another
        // member.
        return received(to, p -> p.get("typeu").getAsInt() == typeu && "0".equals(p.get("from").getAsString()));
    }

    @After
    public void logout() {
        settle();   // answers still on their way land in this test, not in the next one
        if (other != null) other.close();
        DataManager.Companion.getInstance().logout();
        // Both sessions are cleared so the next test's login starts with no stored user and no IM
        // link.
        ImManager.getInstance().logout();
    }

    /** Logs in through the login screen and the first data load; returns the main screen on its contacts tab. */
    private MainActivity contactsTab() {
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phone);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pw");
        login.findViewById(com.sk.personalcenter.R.id.tvNext).performClick();
        // The login screen's next intent opens the data-loading screen, which in turn starts the
        // main screen.
        Intent load = next(login);
        LoadDataActivity data = Robolectric.buildActivity(LoadDataActivity.class, load).setup().get();
        Intent main = next(data);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is built only after the IM login, so the contacts tab can count on a
        // live link.
        Looper.idleUntil(() -> ImManager.getInstance().isLoggedIn());
        MainActivity ac = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The tab is chosen by tapping its label, the way a user does, through the nearest
        // clickable parent of that label.
        tap(withText(ac.getWindow().getDecorView(), ac.getString(com.renvovan.rainbowchat.R.string.main_tab_contacts)));
        passes(500);
        // Half a second of looper time lets the tab switch finish before the current fragment is
        // checked.
        assertTrue(ac.getSupportFragmentManager().getFragments().get(ac.getCurrentTab()) instanceof AddressBookFg);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;   // what the start queued
        return ac;
    }

    /** The next screen an activity (or the app) starts, waiting for it while answers arrive. */
    static Intent next(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        Looper.idleUntil(() -> {
            passes(50);
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next.set(i);
            return i != null;
        });
        return next.get();
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent i = next(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // setup() creates, starts and resumes the screen from the exact intent that was started.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Half a second of real time with the main looper running, for an answer already on its way. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        Looper.idleUntil(() -> {
            passes(20);
            return System.currentTimeMillis() > end;
        });
    }

    static void passes(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that become due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown view whose text is {@code text} (or its nearest clickable parent). */
    static View withText(View root, String text) {
        // Each view that shows the text is walked up to its first clickable ancestor, and the
        // first hit that reaches one is returned; with no clickable ancestor the first match
        // itself is returned, and null when nothing matches.
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        for (View v : found) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            if (c != null && c.isClickable()) return c;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, String text, List<View> out) {
        // A view that is not shown stops the walk into its children too, so hidden screens below
        // the current one are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** The names the contacts list shows, top to bottom, with their letter headers. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a name view, such as the list's entry rows, are skipped.
            TextView name = row.findViewById(R.id.tv_contact_name);
            if (name == null) continue;
            TextView letter = row.findViewById(R.id.tv_catalog);
            // A visible letter header is added as a prefix, so a row reads "A:Amy" when its header
            // is shown and "Amy" when it is not.
            out.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "") + name.getText());
        }
        return out;
    }

    @Test
    public void friendsSortByPinyinUnderLettersAndTheEntriesOpenTheirScreens() throws Exception {
        // Mixes Latin and Chinese names, so the order also checks that Chinese names are filed
        // under their pinyin letter.
        for (String name : new String[]{"Zed", "李雷", "Amy", "韩梅梅", "Lily", "Wendy", "Yuki"}) api.makeFriends(me, api.createAccount("1380000" + NEXT.getAndIncrement() + "1", "p", name));
        int group = api.createGroup(me, "Club");
        MainActivity main = contactsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        Looper.idleUntil(() -> {
            passes(50);
            // Waits until at least the seven friends sit between headers and footers; the system
            // accounts can make the count higher.
            return list.getCount() >= list.getHeaderViewsCount() + 7 + list.getFooterViewsCount();
        });
        List<String> sorted = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            SortItem<?> item = (SortItem<?>) list.getItemAtPosition(i);
            FriendVoListDTO friend = (FriendVoListDTO) item.getValue();
            if (friend.getMemberId() > 3) sorted.add(item.getLetter() + ":" + friend.getNickName());   // not the system accounts every user has
        }
        assertEquals(List.of("A:Amy", "H:韩梅梅", "L:李雷", "L:Lily", "W:Wendy", "Y:Yuki", "Z:Zed"), sorted);
        assertEquals("A:Amy", rows(list).get(0));

        SideBar bar = main.findViewById(R.id.sidebar);
        // 11.5 slot heights down is the middle of the slot at index 11, which is why the touch
        // lands on one letter and not on a border.
        float y = bar.getHeight() * (11.5f / SideBar.LETTERS.length);   // "L"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        passes(100);
        // After the touch the list jumps so that the L section, headed by its first name, is the
        // top row.
        assertEquals("L:李雷", rows(list).get(0));
        list.setSelection(0);   // back to the top, where the entries are
        passes(100);

        tap(main.findViewById(R.id.new_friend_rl));
        open(main, NewFriendAc.class);
        tap(main.findViewById(R.id.black_rl));
        open(main, BlackListAc.class);
        tap(main.findViewById(R.id.group_rl));
        GroupChatAc groups = open(main, GroupChatAc.class);
        // The group list loads from the server, so the row is looked up only once it has appeared.
        Looper.idleUntil(() -> {
            passes(50);
            return withText(groups.getWindow().getDecorView(), "Club") != null;
        });
        tap(withText(groups.getWindow().getDecorView(), "Club"));
        Intent chat = next(groups);
        // The group chat class is compared by name, as text, rather than through a class
        // reference.
        assertEquals("com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity", chat.getComponent().getClassName());

        // once the last group is gone its row goes too
        com.common.lib.CoreLayerTest.onWorker(() -> com.common.lib.db.BCDBManager.getInstance(groups).getGroupDao().deleteGroup(group));
        // The row disappears after the database change alone, with no further tap or refresh.
        Looper.idleUntil(() -> {
            passes(50);
            return withText(groups.getWindow().getDecorView(), "Club") == null;
        });
    }

    /** Types into the search field and taps the "search for" row; waits for the server's answer. */
    private void search(SearchFriendsAc search, String key) {
        // The find endpoint's call count is noted first, so the wait below can tell that this
        // search reached the server.
        int before = api.calls("/v1/server/member/find");
        ((EditText) search.findViewById(R.id.search_edit)).setText(key);
        passes(50);
        // The "search for" row repeats the typed key; its parent is tapped because it is the part
        // that takes the tap.
        assertEquals(key, ((TextView) search.findViewById(R.id.tvSearchNewKey)).getText().toString());
        tap((View) search.findViewById(R.id.tvSearchNewKey).getParent());
        Looper.idleUntil(() -> api.calls("/v1/server/member/find") == before + 1);
        // The call count rises when the request arrives, but the answer is applied later, so
        // settle gives it time.
        settle();
    }

    /** The friend search, as the new-friends screen opens it from the contacts tab. */
    private static SearchFriendsAc searchScreen(MainActivity main) {
        tap(main.findViewById(R.id.new_friend_rl));
        NewFriendAc requests = open(main, NewFriendAc.class);
        tap(requests.findViewById(R.id.rlSearch));
        // The search is opened from the new-friends screen, which is the path this helper stands
        // for.
        return open(requests, SearchFriendsAc.class);
    }

    /** Opens the first found member's profile and taps its "add friend" button. */
    private static InformationDetailsNewActivity addFromFirstResult(SearchFriendsAc search) {
        tap(((RecyclerView) search.findViewById(R.id.rvSearchHistory)).getChildAt(0));
        InformationDetailsNewActivity profile = open(search, InformationDetailsNewActivity.class);
        String add = profile.getString(R.string.tjhy);
        Looper.idleUntil(() -> {
            passes(50);
            // The button is tapped only after tvDes shows the tjhy string, since the profile fills
            // it in from a server answer.
            return add.contentEquals(((TextView) profile.findViewById(R.id.tvDes)).getText());
        });
        tap(profile.findViewById(R.id.rlAddFriend));
        return profile;
    }

    @Test
    public void findingAUserByPhoneAndAddingThemSendsTheRequestOverTheRelay() throws Exception {
        RelayClient bob = other("Bob");
        // other() took the counter's value and then incremented it, so NEXT minus one rebuilds the
        // phone it used; for example, 102 - 1 = 101 gives "13900001012".
        String bobPhone = "1390000" + (NEXT.get() - 1) + "2";
        SearchFriendsAc search = searchScreen(contactsTab());
        RecyclerView found = search.findViewById(R.id.rvSearchHistory);

        search(search, "19912345678");                      // nobody has this number: the list stays empty
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals(0, found.getChildCount());

        search(search, bobPhone);
        assertEquals(1, found.getChildCount());
        assertEquals("Bob", ((TextView) found.getChildAt(0).findViewById(R.id.nick_name_tv)).getText().toString());
        InformationDetailsNewActivity profile = addFromFirstResult(search);

        // The request push names the requester and carries the nh string from the app's resources
        // as its message.
        JsonObject request = push(bob, 7).getAsJsonObject("memberFriendPo");
        assertEquals(me, request.get("memberId").getAsInt());
        assertEquals(profile.getString(R.string.nh), request.get("message").getAsString());
        // The profile closes itself once the request has been sent.
        Looper.idleUntil(profile::isFinishing);
    }

    @Test
    public void addingAUserWhoTakesEveryoneStoresAGreetingWithTheirName() throws Exception {
        RelayClient carol = other("Carol");
        RelayPeer.post(api.baseUrl() + "v1/server/member/setting/change", otherToken, "friendStats=0");   // no approval asked
        SearchFriendsAc search = searchScreen(contactsTab());
        search(search, "1390000" + (NEXT.get() - 1) + "2");
        addFromFirstResult(search);
        // The greeting is written locally by the app, so the database is polled until it appears.
        Looper.idleUntil(() -> {
            passes(20);
            return !greetings(carol.memberId).isEmpty();
        });
        assertEquals("Carol已是您的好友了，点击开始聊天吧...", greetings(carol.memberId).get(0).getText());
    }

    private List<com.renvovan.rainbowchat.logic.chat_root.model.Message> greetings(int friend) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
                app.chat.storage.ChatMessageDao dao = app.chat.storage.ChatMessageDao.getInstance(RuntimeEnvironment.getApplication());
                // The DAO is opened explicitly before the query, which runs on a worker thread.
                dao.ensureOpen();
                return dao.searchTextMessages(String.valueOf(me), String.valueOf(friend), "已是您的好友了");
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The contacts list's row showing {@code name}, once the list shows it. */
    private static View contactRow(MainActivity main, String name) {
        // The search is limited to the list, so an identical text elsewhere on the screen does not
        // count.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AtomicReference<View> row = new AtomicReference<>();
        Looper.idleUntil(() -> {
            passes(50);
            row.set(withText(list, name));
            return row.get() != null;
        });
        return row.get();
    }

    /** Opens the chat from a friend's profile (its "send message" button) and sends a text. */
    private static void chatFromProfile(Activity profile, String text) {
        String send = profile.getString(R.string.send_message);
        Looper.idleUntil(() -> {
            passes(50);
            return send.contentEquals(((TextView) profile.findViewById(R.id.tvDes)).getText());
        });
        // rlAddFriend is the same button that adds a member; on a friend's profile its label reads
        // send_message.
        tap(profile.findViewById(R.id.rlAddFriend));
        FriendChattingNewActivity chat = open(profile, FriendChattingNewActivity.class);
        lastChat = chat;
        ((EditText) chat.findViewById(com.renvovan.rainbowchat.R.id.chatting_list_view_msgEdit)).setText(text);
        chat.findViewById(com.renvovan.rainbowchat.R.id.chatting_list_view_sendBtn).performClick();
    }

    /** The next chat text the other user receives from {@code from}. */
    private static String textFrom(RelayClient to, int from) {
        // Only packets from the given member with typeu 3 count; the text is read from key m.
        return received(to, p -> String.valueOf(from).equals(p.get("from").getAsString()) && p.get("typeu").getAsInt() == 3).get("m").getAsString();
    }

    @Test
    public void anIncomingRequestIsCountedAndAcceptingItMakesAFriendToChatWith() throws Exception {
        RelayClient bob = other("Bob");
        MainActivity main = contactsTab();
        // The request is made as the other user over HTTP, so the app learns of it only through
        // the relay.
        RelayPeer.post(api.baseUrl() + "v1/server/friend/invite", otherToken, "addType=1&friendId=" + me + "&message=hello");
        TextView count = main.findViewById(R.id.num_tv);
        Looper.idleUntil(() -> {
            passes(50);
            // The badge on the new-friends row must be shown and must read "1".
            return count.isShown() && "1".contentEquals(count.getText());
        });

        tap(main.findViewById(R.id.new_friend_rl));
        NewFriendAc requests = open(main, NewFriendAc.class);
        AtomicReference<View> shown = new AtomicReference<>();
        Looper.idleUntil(() -> {
            passes(50);
            shown.set(withText(requests.getWindow().getDecorView(), requests.getString(R.string.new_friend_accept)));
            return shown.get() != null;
        });
        View accept = shown.get();
        // The name is read from the accept button's own row, which ties the button to this
        // request.
        assertEquals("Bob", ((TextView) ((View) accept.getParent()).findViewById(R.id.tv_new_friend_name)).getText().toString());
        tap(accept);

        JsonObject accepted = push(bob, 10);
        assertEquals(me, accepted.getAsJsonObject("memberFriendPo").get("memberId").getAsInt());
        assertEquals(requests.getString(R.string.hi), accepted.get("message").getAsString());
        // The friendship is checked on the server as well as in the push.
        assertTrue(api.areFriends(me, bob.memberId));
        Looper.idleUntil(() -> {
            passes(50);
            return conversation(bob.memberId) != null && conversation(bob.memberId).contains("已是您的好友了");   // the local greeting
        });
        Looper.idleUntil(() -> {
            passes(50);
            // The accepted row changes its label to new_friend_added once the answer lands.
            return withText(requests.getWindow().getDecorView(), requests.getString(R.string.new_friend_added)) != null;
        });
        // Closing the requests screen leaves the main screen on top for the row tap below.
        requests.finish();

        tap(contactRow(main, "Bob"));
        chatFromProfile(open(main, InformationDetailsAc.class), "hi Bob");
        assertEquals("hi Bob", textFrom(bob, me));
    }

    /** Friend B of the logged-in user, online; the contacts tab shows B; returns B's profile opened from its row. */
    private InformationDetailsAc profileOf(MainActivity main, String name) throws Exception {
        // Returns only once the remote profile has loaded, since later taps depend on the buttons
        // it fills in.
        tap(contactRow(main, name));
        InformationDetailsAc profile = open(main, InformationDetailsAc.class);
        java.lang.reflect.Field loaded = InformationDetailsAc.class.getDeclaredField("friendInfo");   // the server's answer, which 更多 hands on
        loaded.setAccessible(true);
        Looper.idleUntil(() -> {
            passes(50);
            // Three signs are required together: the title's right icon, the loaded friendInfo
            // field and the send label on the action button.
            return profile.findViewById(R.id.iv_title_right).isShown() && get(loaded, profile) != null && profile.getString(R.string.send_message).contentEquals(((TextView) profile.findViewById(R.id.tvDes)).getText());
        });
        return profile;
    }

    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            // A failed reflective read becomes an AssertionError, so callers inside lambdas need
            // no checked exception.
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the confirm button of the bottom popup a screen just showed. */
    private static void confirm() {
        passes(100);
        // The newest dialog must still be showing; tapping its tv_ok confirms the action that
        // opened it.
        android.app.Dialog pop = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        tap(pop.findViewById(com.renvovan.rainbowchat.R.id.tv_ok));
    }

    private boolean conversationWith(int friend) {
        // True while the conversation list has a friend-chat row for that member.
        return com.renvovan.rainbowchat.MyApplication.from(RuntimeEnvironment.getApplication()).getImManager().getAlarmsProvider()
                .indexOf(app.alarm.AlarmCenter.TYPE_FRIEND_CHAT, String.valueOf(friend)) != -1;
    }

    @Test
    public void aRemarkShowsInTheListAndChatTitleAndDeletingEndsTheFriendshipOnBothSides() throws Exception {
        RelayClient bob = other("Bob");
        api.makeFriends(me, bob.memberId);
        MainActivity main = contactsTab();
        InformationDetailsAc profile = profileOf(main, "Bob");
        tap(profile.findViewById(R.id.reamarkName));
        ChangeReMarkNameAc remark = open(profile, ChangeReMarkNameAc.class);
        ((EditText) remark.findViewById(R.id.edName)).setText("Bobby");
        // The remark is saved from the title bar's right button, and the screen then closes.
        tap(remark.findViewById(R.id.tv_title_right));
        Looper.idleUntil(remark::isFinishing);
        // The contacts list must show the remark in place of the nickname.
        contactRow(main, "Bobby");
        profile.finish();

        chatFromProfile(profileOf(main, "Bobby"), "hi");
        FriendChattingNewActivity chat = (FriendChattingNewActivity) lastChat;
        // The chat title shows the remark, not the friend's own name.
        assertEquals("Bobby", ((TextView) chat.findViewById(com.renvovan.rainbowchat.R.id.chatting_list_view_nickNameView)).getText().toString());
        assertEquals("hi", textFrom(bob, me));
        assertTrue(conversationWith(bob.memberId));
        chat.finish();

        profile = profileOf(main, "Bobby");
        tap(profile.findViewById(R.id.iv_title_right));
        FriendSettingAc settings = open(profile, FriendSettingAc.class);
        // Deleting asks for confirmation through the bottom popup, so confirm() is needed here.
        tap(settings.findViewById(R.id.tvDel));
        confirm();
        assertEquals(1, push(bob, 12).getAsJsonObject("memberFriendPo").get("friendStats").getAsInt());   // deleted by the other side
        Looper.idleUntil(() -> {
            passes(50);
            // The settings screen closes, and the friend's conversation row is removed along with
            // the friendship.
            return settings.isFinishing() && !conversationWith(bob.memberId);
        });
        assertTrue(!api.areFriends(me, bob.memberId));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        Looper.idleUntil(() -> {
            passes(50);
            return withText(list, "Bobby") == null;
        });
    }

    /** The conversation list's entry of the chat with {@code friend}: its preview and unread count. */
    private static String conversation(int friend) {
        for (alarm.AlarmDto a : com.renvovan.rainbowchat.MyApplication.from(RuntimeEnvironment.getApplication()).getImManager().getAlarmsProvider().getAlarmsData().getDataList())
            if (a.getAlarmType() == app.alarm.AlarmCenter.TYPE_FRIEND_CHAT && a.getDataId().equals(String.valueOf(friend))) return a.getAlarmContent() + " (" + a.getUnreadCount() + ")";
        return null;
    }

    @Test
    public void aBlackListedFriendLeavesTheListAndTheirTextsAreNotDeliveredUntilRemoved() throws Exception {
        RelayClient bob = other("Bob");
        api.makeFriends(me, bob.memberId);
        MainActivity main = contactsTab();
        InformationDetailsAc profile = profileOf(main, "Bob");
        tap(profile.findViewById(R.id.iv_title_right));
        FriendSettingAc settings = open(profile, FriendSettingAc.class);
        // Blocking also goes through the confirm popup.
        tap(settings.findViewById(R.id.rl_black));
        confirm();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        Looper.idleUntil(() -> {
            passes(50);
            // The server must record the block and the friend must drop out of the contacts list.
            return api.hasBlacked(me, bob.memberId) && withText(list, "Bob") == null;
        });
        // This text is sent while blocked; the final assertion shows that it never reached the
        // conversation.
        bob.sendText(me, "while blocked");
        settings.finish();
        profile.finish();

        tap(main.findViewById(R.id.black_rl));
        BlackListAc blacks = open(main, BlackListAc.class);
        AtomicReference<View> row = new AtomicReference<>();
        Looper.idleUntil(() -> {
            passes(50);
            row.set(withText(blacks.getWindow().getDecorView(), "Bob"));
            return row.get() != null;
        });
        tap(row.get());
        InformationDetailsNewActivity card = open(blacks, InformationDetailsNewActivity.class);
        // Half a second lets the card load before its title-bar button is tapped.
        passes(500);
        tap(card.findViewById(R.id.iv_title_right));
        FriendSettingAc again = open(card, FriendSettingAc.class);
        Looper.idleUntil(() -> {
            passes(50);
            // The switch must first show the blocked state, so that the tap below turns it off
            // rather than on.
            return ((com.sk.baselib.view.SwitchButton) again.findViewById(R.id.swiButton)).isChecked();
        });
        // Unblocking from here takes effect without the confirm popup.
        tap(again.findViewById(R.id.rl_black));
        Looper.idleUntil(() -> !api.hasBlacked(me, bob.memberId));
        contactRow(main, "Bob");

        bob.sendText(me, "after");
        Looper.idleUntil(() -> {
            passes(50);
            return conversation(bob.memberId) != null;
        });
        // Only the text sent after unblocking is counted, so the unread count is one.
        assertEquals("after (1)", conversation(bob.memberId));
    }

    @Test
    public void addingSomeoneWhoBlackListedYouShowsTheServersRefusalAndSendsNoRequest() throws Exception {
        RelayClient bob = other("Bob");
        String bobPhone = "1390000" + (NEXT.get() - 1) + "2";
        // The other user blocks the app's user before the search, so the add is refused by the
        // server.
        RelayPeer.post(api.baseUrl() + "v1/server/member/black/add", otherToken, "blackId=" + me);
        SearchFriendsAc search = searchScreen(contactsTab());
        search(search, bobPhone);
        InformationDetailsNewActivity profile = addFromFirstResult(search);
        Looper.idleUntil(() -> {
            passes(50);
            return "对方拒绝添加你为好友".equals(ShadowToast.getTextOfLatestToast());
        });
        // Extra time lets a request that was sent anyway reach the other client before the inbox
        // is checked.
        settle();
        assertTrue(!profile.isFinishing());
        // The inbox was never drained in this test, so it still holds everything the relay
        // delivered.
        assertTrue(bob.inbox.stream().noneMatch(p -> p.get("typeu").getAsInt() == 7));
    }

    @Test
    public void textsToAFriendWhoBlackListedYouStayWithTheCodesNoticeUntilTheyRemoveYou() throws Exception {
        RelayClient bob = other("Bob");
        api.makeFriends(me, bob.memberId);
        MainActivity main = contactsTab();
        RelayPeer.post(api.baseUrl() + "v1/server/member/black/add", otherToken, "blackId=" + me);
        // Half a second lets the block notice reach the app before chatting.
        passes(500);
        chatFromProfile(profileOf(main, "Bob"), "are you there");
        String notice = main.getString(com.renvovan.rainbowchat.R.string.tip_remote_in_blacked);
        Looper.idleUntil(() -> {
            passes(50);
            // The app records the refusal as a notice at the start of the conversation preview.
            return conversation(bob.memberId) != null && conversation(bob.memberId).startsWith(notice);
        });
        RelayPeer.post(api.baseUrl() + "v1/server/member/black/remove", otherToken, "blackId=" + me);
        // Gives the unblock time to take effect on the server before the next send.
        settle();
        // The chat that chatFromProfile opened is reused to send again.
        FriendChattingNewActivity chat = (FriendChattingNewActivity) lastChat;
        ((EditText) chat.findViewById(com.renvovan.rainbowchat.R.id.chatting_list_view_msgEdit)).setText("again");
        chat.findViewById(com.renvovan.rainbowchat.R.id.chatting_list_view_sendBtn).performClick();
        assertEquals("again", textFrom(bob, me));    // the first text Bob gets
    }

    @Test
    public void theSystemAccountsRowOpensItsCard() throws Exception {
        String team = "Team" + NEXT.getAndIncrement();
        int system = api.createSystemAccount(team);
        MainActivity main = contactsTab();
        tap(contactRow(main, team));
        HdInformationAc card = open(main, HdInformationAc.class);
        assertEquals(team, ((TextView) card.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals(team, ((TextView) card.findViewById(R.id.tvTeam)).getText().toString());
        // The add button is hidden exactly when the system account's id is 1.
        assertEquals(system == 1, !card.findViewById(R.id.rlAddFriend).isShown());
        tap(card.findViewById(R.id.rlQzManager));
        assertEquals("com.sk.personalcenter.ui.AboutUsAc", next(card).getComponent().getClassName());
    }

    @Test
    public void theTabsSearchBoxFindsFriendsByNameOnThePhone() throws Exception {
        api.makeFriends(me, api.createAccount("1380000" + NEXT.getAndIncrement() + "1", "p", "Alice"));
        api.makeFriends(me, api.createAccount("1380000" + NEXT.getAndIncrement() + "1", "p", "Bob"));
        MainActivity main = contactsTab();
        // Waiting for a friend's row makes sure the friend table is filled before the local search
        // runs.
        contactRow(main, "Bob");
        tap(main.getSupportFragmentManager().getFragments().get(main.getCurrentTab()).getView().findViewById(R.id.rlSearch));
        SearchFriendsAc search = open(main, SearchFriendsAc.class);
        int asked = api.calls("/v1/server/member/find");
        ((EditText) search.findViewById(R.id.search_edit)).setText("ali");
        passes(50);
        // After typing, the tvSearFriends label reads ssbdhy.
        assertEquals(search.getString(R.string.ssbdhy), ((TextView) search.findViewById(R.id.tvSearFriends)).getText().toString());
        tap((View) search.findViewById(R.id.tvSearchNewKey).getParent());
        RecyclerView found = search.findViewById(R.id.rvSearchHistory);
        Looper.idleUntil(() -> {
            passes(50);
            return found.getChildCount() > 0;
        });
        assertEquals(1, found.getChildCount());
        assertEquals("Alice", ((TextView) found.getChildAt(0).findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals(asked, api.calls("/v1/server/member/find"));   // the friend table only
        tap(found.getChildAt(0));
        InformationDetailsNewActivity profile = open(search, InformationDetailsNewActivity.class);
        String send = profile.getString(R.string.send_message);
        Looper.idleUntil(() -> {
            passes(50);
            return send.contentEquals(((TextView) profile.findViewById(R.id.tvDes)).getText());
        });
        // The name field can carry more after the nickname, so only its start is compared.
        assertTrue(((TextView) profile.findViewById(R.id.tvName)).getText().toString().startsWith("Alice"));
    }
}
