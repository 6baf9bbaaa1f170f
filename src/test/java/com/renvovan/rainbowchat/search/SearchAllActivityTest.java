/*
 * Tests the all-in-one search screen against a local database filled by a real login. openSearch
 * starts the app logged in through AppStart and taps the conversation list's search bar. A raw
 * relay client then plants one private text and one group text, and the test types words into the
 * search field. The result list is read through texts(), which takes the first visible text of
 * each laid-out row. Rows are tapped by that text, and next() takes the intent each tap starts.
 * tearDown logs the user out through AppStart after every test.
 */
package com.renvovan.rainbowchat.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.chat.storage.ChatMessageDao;
import app.chat.storage.GroupMessageTable;
import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** The search opened from the conversation list's search bar: friends, groups and chat messages of the local database. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {
    /**
     * JUnit builds a new instance for each test, so this handle is fetched again for each one.
     */
    private final ApiServer api = Servers.api();

    @Test
    public void aWordFindsFriendsGroupsAndMessages_moreListsOneKind_resultsOpenTheirScreens() throws Exception {
        int me = api.createAccount("13716000001", "123456", "Me");
        int[] bobs = new int[4];
        // All four friend names contain the search word, which is one more than the main list
        // shows before its "more" row.
        for (int i = 0; i < 4; i++) {
            bobs[i] = api.createAccount("1371600001" + i, "123456", "Bob" + i);
            api.makeFriends(me, bobs[i]);
        }
        int carol = api.createAccount("13716000021", "123456", "Carol");
        api.makeFriends(me, carol);
        // The group's name also contains the word, so it appears in the group section as well as
        // beside its message.
        int team = api.createGroup(me, "Bob fans", carol);
        SearchAllActivity search = openSearch("13716000001", carol);
        RelayClient carolsPhone = RelayClient.login("13716000021", "123456");
        String fp = carolsPhone.sendText(me, "lunch with bob?");
        JsonObject inGroup = new JsonObject();
        inGroup.addProperty("ty", 0);
        inGroup.addProperty("f", String.valueOf(carol));
        inGroup.addProperty("t", String.valueOf(team));
        inGroup.addProperty("nickName", "Carol");
        inGroup.addProperty("m", "Bob is here");
        // The inner message goes in as a quoted JSON string: JsonPrimitive escapes the serialized
        // object, which matches how the envelope's data field is read elsewhere.
        carolsPhone.send("{\"t\":\"msg\",\"fp\":\"fp-team\",\"to\":\"0\",\"qos\":true,\"data\":" + new JsonPrimitive(inGroup.toString()) + "}");
        // Both tables must each hold exactly one match before typing, otherwise the message
        // section could be shown incomplete.
        Looper.idleUntil(() -> onWorker(() -> GroupMessageTable.getInstance(search).searchTextMessages(String.valueOf(me), "Bob").size()) == 1
                && onWorker(() -> ChatMessageDao.getInstance(search).searchTextMessagesWithUid(String.valueOf(me), "Bob").size()) == 1);
        // The socket is closed only after both texts are stored, so nothing still in flight is
        // lost.
        carolsPhone.close();

        type(search, "Bob");
        RecyclerView list = search.findViewById(R.id.rvSearchHistory);
        Looper.idleUntil(() -> texts(list).contains("查看更多联系人"));
        // three friends of four, then "more"; the group; below them the two messages (Carol's to me and the group's)
        assertEquals(List.of("联系人", "Bob0", "Bob1", "Bob2", "查看更多联系人", "群聊", "Bob fans"), texts(list));

        Screen.tap(row(list, "查看更多联系人"));
        // next() consumes the started intent, so each tap is matched with its own intent.
        Intent more = next();
        assertEquals(SearchAllActivityDetail.class.getName(), more.getComponent().getClassName());
        SearchAllActivityDetail detail = Robolectric.buildActivity(SearchAllActivityDetail.class, more).setup().get();
        RecyclerView all = detail.findViewById(R.id.rvSearchHistory);
        Looper.idleUntil(() -> texts(all).size() == 4);
        assertEquals(List.of("Bob0", "Bob1", "Bob2", "Bob3"), texts(all));
        Screen.tap(row(all, "Bob3"));
        Intent chat = next();
        assertEquals(FriendChattingNewActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the friend's id as a string under this extra, not as an int.
        assertEquals(String.valueOf(bobs[3]), chat.getStringExtra("__selected$friend__"));

        Screen.tap(row(list, "Bob0")); // a friend opens the user's page
        assertEquals(bobs[0], next().getIntExtra("memberId", 0));
        Screen.tap(row(list, "Bob fans"));
        Intent group = next();
        assertEquals(GroupChattingNewActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(String.valueOf(team), group.getStringExtra("__gid__"));
        // Seven rows, a message header and two messages make ten items, so position 9 is the last
        // message.
        list.scrollToPosition(9);
        Looper.idleUntil(() -> texts(list).contains("Carol"));
        List<String> shown = texts(list);
        // A private message row shows the sender's name first, and a group message row shows the
        // group name.
        assertEquals(List.of("聊天记录", "Carol", "Bob fans"), shown.subList(shown.size() - 3, shown.size()));
        Screen.tap(row(list, "Carol"));
        Intent friendChat = next();
        assertEquals(FriendChattingNewActivity.class.getName(), friendChat.getComponent().getClassName());
        assertEquals(String.valueOf(carol), friendChat.getStringExtra("__selected$friend__"));
        // The fingerprint returned when the private text was sent comes back as an extra of the
        // chat intent.
        assertEquals(fp, friendChat.getStringExtra("fingerPrintOfProtocal"));
        // The last row is tapped by position because row("Bob fans") would return the group row
        // higher up.
        Screen.tap(list.getChildAt(list.getChildCount() - 1));
        Intent atMessage = next();
        assertEquals(GroupChattingNewActivity.class.getName(), atMessage.getComponent().getClassName());
        assertEquals(String.valueOf(team), atMessage.getStringExtra("__gid__"));
        assertEquals("Bob fans", atMessage.getStringExtra("__gname__"));
    }

    @Test
    public void anEmptyWordShowsNothing_aWordWithNoMatchSaysSo() throws Exception {
        int me = api.createAccount("13716000031", "123456", "Me");
        int dan = api.createAccount("13716000032", "123456", "Dan");
        api.makeFriends(me, dan);
        SearchAllActivity search = openSearch("13716000031", dan);
        RecyclerView list = search.findViewById(R.id.rvSearchHistory);
        TextView empty = search.findViewById(R.id.tv_empty_view);
        type(search, "Dan");
        Looper.idleUntil(() -> texts(list).contains("Dan"));

        type(search, "");
        // Clearing the word empties the list without turning the empty view on.
        Looper.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, empty.getVisibility());

        type(search, "zzz");
        Looper.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // A word with no match replaces the list with the empty view, and the view quotes the
        // word.
        assertEquals("没有搜索到“zzz”相关内容", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @After
    public void tearDown() {
        AppStart.logout();
    }

    /** Starts the app logged in and taps the conversation list's search bar. */
    private SearchAllActivity openSearch(String phone, int friend) {
        MainActivity main = AppStart.loggedIn(phone, friend);
        // The search screen is reached the way a user reaches it; the started intent is checked
        // and then used to build the screen.
        Screen.tap(main.findViewById(R.id.rlSearch));
        Intent intent = next();
        assertEquals(SearchAllActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchAllActivity.class, intent).setup().get();
    }

    private static <T> T onWorker(Callable<T> c) {
        try {
            return Executors.newSingleThreadExecutor().submit(c).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity screen, String word) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(word);
    }

    private static Intent next() {
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda write the intent it found; getNextStartedActivity
        // removes the intent from the queue, so each intent is returned once.
        Looper.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first text of each row the list shows. */
    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only views that are laid out are read, not every adapter item; off-screen rows are
        // missing until the list is scrolled.
        for (int i = 0; i < list.getChildCount(); i++) out.add(firstText(list.getChildAt(i)));
        return out;
    }

    private static View row(RecyclerView list, String text) {
        // Returns the first row whose first text matches, so with duplicate texts the upper row
        // wins; when nothing matches it fails with the text in the message.
        for (int i = 0; i < list.getChildCount(); i++) if (text.equals(firstText(list.getChildAt(i)))) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches depth first; the first visible TextView wins, and a text that is empty or missing
     * makes the parent try the next child.
     */
    private static String firstText(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }
}
