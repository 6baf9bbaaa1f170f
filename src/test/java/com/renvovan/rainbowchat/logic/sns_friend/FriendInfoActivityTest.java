/*
 * Robolectric tests for the older friend screens against the stub server. Editing a remark and
 * deleting a friend go through FriendInfoActivity and are checked on the server, by calling
 * ChatApi directly and by asking `api`. Random and strict searches go through
 * FindFriendFormActivity, and the tests check which screen a result or keyword opens.
 * `randomSearchOpens` is shared within the package and passes each ActivityController it creates
 * to a consumer, so the caller owns those screens' lifecycles. The strict search keeps its form in
 * `strictForm` so `tearDown` can destroy it.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Executors;

import app.net.ChatApi;
import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** The older friend info screen: remark through its edit screen, and delete, both through the legacy API. */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest {
    private final ApiServer api = Servers.api();
    /**
     * Set only by the strict search test; JUnit makes a new instance for each test, so it is null
     * in every other test.
     */
    private org.robolectric.android.controller.ActivityController<FindFriendFormActivity> strictForm;

    /**
     * The search form's random search from the main screen, then a tap on the result row of this nickname;
     * hands each screen it opens to {@code opened} and returns what the row starts.
     */
    static Intent randomSearchOpens(MainActivity main, String nickname, java.util.function.Consumer<org.robolectric.android.controller.ActivityController<?>> opened) {
        // `setup()` brings the form to resumed before it is handed on.
        org.robolectric.android.controller.ActivityController<FindFriendFormActivity> formScreen = Robolectric.buildActivity(FindFriendFormActivity.class, ActivityIntents.newFindFriendFormIntent(main)).setup();
        // Passed to the consumer before any tap, so a caller can still close the screen if a later
        // step fails.
        opened.accept(formScreen);
        FindFriendFormActivity form = formScreen.get();
        Screen.tap(form.findViewById(R.id.sns_add_friend_form_random_search_online_radio));
        Screen.tap(form.findViewById(R.id.sns_add_friend_form_search_btn));
        // The result screen is built from the intent the form's search tap started.
        org.robolectric.android.controller.ActivityController<FindFriendResultActivity2> resultScreen = Robolectric.buildActivity(FindFriendResultActivity2.class, shadowOf(form).getNextStartedActivity()).setup();
        opened.accept(resultScreen);
        FindFriendResultActivity2 results = resultScreen.get();
        RecyclerView list = results.findViewById(R.id.sns_friend_list_form_listView);
        Looper.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);   // the newest account comes last
        View[] row = new View[1];
        // RecyclerView only binds rows that are on screen, so each poll lays out a frame and then
        // scans the visible rows for the nickname.
        Looper.idleUntil(() -> {
            Screen.frame();
            for (int i = 0; i < list.getChildCount(); i++)
                if (nickname.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.sns_friend_list_form_item_nickname)).getText())) row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        Screen.tap(row[0]);
        return shadowOf(results).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // Walks the form through pause, stop and destroy when the strict test opened it.
        if (strictForm != null) strictForm.pause().stop().destroy();
        AppStart.logout();
    }

    @Test
    public void remarkIsSavedOnTheServer_deleteEndsTheFriendship() throws Exception {
        int me = api.createAccount("13716500001", "123456", "Me");
        int bob = api.createAccount("13716500002", "123456", "Bob");
        api.makeFriends(me, bob);
        MainActivity main = AppStart.loggedIn("13716500001", bob);
        String uid = String.valueOf(bob);
        // Waits until the friends list provider holds Bob, because FriendInfoActivity is opened by
        // his uid.
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getFriendsListProvider().getRosterElement(uid) != null);
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, ActivityIntents.createFriendInfoIntent(main, uid, "Bob")).setup().get();

        Screen.tap(info.findViewById(R.id.sns_friend_list_form_item_setRemarkBtn));
        // The remark editor is started for a result; the test builds it itself from the recorded
        // intent.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        FriendRemarkEditActivity remark = Robolectric.buildActivity(FriendRemarkEditActivity.class, edit).setup().get();
        ((EditText) remark.findViewById(R.id.sns_friend_remark_edit_form_remarkView)).setText("Bobby");
        // The title bar's right button saves the remark, and the editor finishes only after the
        // save returns.
        Screen.tap(remark.getTitleBar().getRightGeneralButton());
        Looper.idleUntil(remark::isFinishing);
        // The roster query runs on a separate thread, and `get()` blocks until the raw roster
        // string comes back.
        String roster = Executors.newSingleThreadExecutor().submit(() -> (String) ChatApi.queryRosterList(String.valueOf(me)).getReturnValue()).get();
        // Bob is Me's only friend, so the first roster entry must carry the new remark.
        assertEquals("Bobby", ChatApi.parseRosterList(roster).get(0).getFriendRemark());

        ViewGroup titleRight = (ViewGroup) info.getTitleBar().getRightGeneralButton().getParent();
        // The last child of the title bar's right container opens the menu that holds delete.
        Screen.tap(titleRight.getChildAt(titleRight.getChildCount() - 1));
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sns_friend_info_popmenu_dialog_btn_delete));
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The local roster entry disappears once the delete has gone through, and the server must
        // then show no friendship.
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getFriendsListProvider().getRosterElement(uid) == null);
        assertFalse(api.areFriends(me, bob));
    }

    /**
     * Dan is logged in through a relay client, so he is online; a random search for online users
     * must list him, and his row must open FriendInfoActivity for his uid. The no-op consumer
     * leaves both screens to Robolectric.
     */
    @Test
    public void randomSearchForOnlineUsersListsTheStrangerOnline_hisRowOpensHisInfo() throws Exception {
        int me = api.createAccount("13716500011", "123456", "Me");
        int bob = api.createAccount("13716500012", "123456", "Bob");
        int dan = api.createAccount("13716500013", "123456", "Dana16");
        api.makeFriends(me, bob);
        RelayClient dansPhone = RelayClient.login("13716500013", "123456");
        MainActivity main = AppStart.loggedIn("13716500011", bob);
        Intent info = randomSearchOpens(main, "Dana16", c -> { });
        assertEquals(FriendInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(String.valueOf(dan), ((RosterElementEntity) ActivityIntents.parseFriendEntityArgs(info).get(0)).getUser_uid());
        dansPhone.close();
    }

    /**
     * The strict search checks its keyword in turn: empty gives one field error and "bob!" gives a
     * format error. The user's own id opens their own profile at once, Eve's id opens her details
     * after a lookup, and an unknown id ends in a not-found toast.
     */
    @Test
    public void strictSearchChecksTheKeyword_myIdOpensMyProfile_hisIdOpensHis_anUnknownOneIsNotFound() {
        int me = api.createAccount("13716500021", "123456", "Me");
        int bob = api.createAccount("13716500022", "123456", "Bob");
        int eve = api.createAccount("13716500023", "123456", "Eve");
        api.makeFriends(me, bob);
        MainActivity main = AppStart.loggedIn("13716500021", bob);
        // Kept in the field so `tearDown` can destroy it.
        strictForm = Robolectric.buildActivity(FindFriendFormActivity.class, ActivityIntents.newFindFriendFormIntent(main)).setup();
        FindFriendFormActivity form = strictForm.get();
        Screen.tap(form.findViewById(R.id.sns_add_friend_form_strict_search_radio));
        EditText keyword = form.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        View search = form.findViewById(R.id.sns_add_friend_form_search_btn);

        Screen.tap(search);
        assertEquals(form.getString(R.string.sns_find_firend_form_check_text_empty), keyword.getError().toString());
        keyword.setText("bob!");
        Screen.tap(search);
        assertEquals(form.getString(R.string.sns_find_firend_form_check_mail_format), keyword.getError().toString());
        keyword.setText(String.valueOf(me));
        Screen.tap(search);
        // Searching for the user's own id starts UserActivity without a server lookup, so no
        // polling is needed here.
        assertEquals(com.renvovan.rainbowchat.logic.more.UserActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        keyword.setText(String.valueOf(eve));
        Screen.tap(search);
        Intent[] profile = new Intent[1];
        // Eve's id needs a server lookup before anything starts, so the started intent is polled
        // and kept.
        Looper.idleUntil(() -> (profile[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals("com.sk.addressbook.ui.InformationDetailsAc", profile[0].getComponent().getClassName());
        assertEquals(eve, profile[0].getIntExtra("memberId", 0));
        keyword.setText("99999");
        Screen.tap(search);
        // The same toast check as above, written with the full ShadowToast class name; the keyword
        // 99999 belongs to no account created here.
        Looper.idleUntil(() -> "没有找到该用户".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
