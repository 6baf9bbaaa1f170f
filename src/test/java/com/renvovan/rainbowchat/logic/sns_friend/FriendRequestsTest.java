package com.renvovan.rainbowchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.common.lib.db.BCDBManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Opened;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** The older friend requests: sent from the search's info screen, answered on the requests screens, all over the IM relay. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {
    private final ApiServer api = Servers.api();
    private final List<RelayClient> phones = new ArrayList<>();
    private final Opened screens = new Opened();

    @After
    public void tearDown() {
        screens.closeAll();
        for (RelayClient p : phones) p.close();
        AppStart.logout();
    }

    @Test
    public void aRequestFromTheSearchReachesHim_hisAcceptanceMakesUsFriendsOnBothSides() throws Exception {
        int me = api.createAccount("13722100001", "123456", "Me");
        int fay = api.createAccount("13722100002", "123456", "Fay");
        int bob = api.createAccount("13722100003", "123456", "Bob17");
        api.makeFriends(me, fay);
        RelayClient bobsPhone = phone("13722100003");
        MainActivity main = AppStart.loggedIn("13722100001", fay);

        FriendInfoActivity info = screens.open(FriendInfoActivity.class, FriendInfoActivityTest.randomSearchOpens(main, "Bob17", screens::add));
        request(info, "I am Me");
        assertEquals(info.getString(R.string.sns_friend_info_form_request_success), toastText());

        JsonObject request = next(bobsPhone, 7);
        assertEquals(me, JsonParser.parseString(request.get("data").getAsString()).getAsJsonObject().getAsJsonObject("memberFriendPo").get("memberId").getAsInt());
        bobsPhone.send(command(8, "{\"localUserUid\":\"" + bob + "\",\"localUserNickName\":\"Bob17\",\"srcUserUid\":\"" + me + "\"}"));
        Looper.idleUntil(() -> inRoom(() -> db().getFriendDao().getAllFriendListDB(bob) != null));
        assertTrue(MyApplication.from(main).getImManager().getFriendsListProvider().isUserInRoster(String.valueOf(bob)));
        assertTrue(api.areFriends(me, bob));
        assertEquals(me, JsonParser.parseString(next(bobsPhone, 10).get("data").getAsString()).getAsJsonObject().getAsJsonObject("memberFriendPo").get("memberId").getAsInt());
    }

    @Test
    public void requestsListed_acceptingOneMakesHimAFriend_refusingTheOtherTellsHim_bothLeaveTheList() throws Exception {
        int me = api.createAccount("13722100011", "123456", "Me");
        int fay = api.createAccount("13722100012", "123456", "Fay");
        int ann = api.createAccount("13722100013", "123456", "Ann");
        int dan = api.createAccount("13722100014", "123456", "Dan");
        api.makeFriends(me, fay);
        MainActivity main = AppStart.loggedIn("13722100011", fay);
        RelayClient annsPhone = phone("13722100013"), dansPhone = phone("13722100014");
        for (RelayClient p : List.of(annsPhone, dansPhone))
            p.send(command(5, "{\"localUserUid\":\"" + p.memberId + "\",\"friendUserUid\":\"" + me + "\",\"desc\":\"hello\"}"));
        Looper.idleUntil(() -> inRoom(() -> db().getNewFriendDao().getNewFriend(ann) != null && db().getNewFriendDao().getNewFriend(dan) != null));

        FriendsReqListActivity requests = screens.open(FriendsReqListActivity.class, ActivityIntents.newFriendsReqListIntent(main));
        ListView list = requests.findViewById(R.id.main_verification_reminders_list_listView);
        Looper.idleUntil(() -> list.getAdapter().getCount() == 2);
        FriendReqProcessActivity process = answer(requests, list, "Ann");
        Screen.tap(process.findViewById(R.id.sns_friend_request_process_form_agreeBtn));
        Looper.idleUntil(process::isFinishing);
        returnTo(requests, process);
        assertEquals(1, list.getAdapter().getCount());
        next(annsPhone, 10);
        Looper.idleUntil(() -> inRoom(() -> db().getFriendDao().getAllFriendListDB(ann) != null));
        assertTrue(MyApplication.from(main).getImManager().getFriendsListProvider().isUserInRoster(String.valueOf(ann)));
        assertTrue(api.areFriends(me, ann));

        process = answer(requests, list, "Dan");
        Screen.tap(process.findViewById(R.id.sns_friend_request_process_form_rejectBtn));
        Looper.idleUntil(process::isFinishing);
        returnTo(requests, process);
        assertEquals("Me 拒绝了你的好友请求", next(dansPhone, 6).get("data").getAsString());
        assertFalse(api.areFriends(me, dan));
        assertTrue(requests.findViewById(R.id.main_verification_reminders_list_noAlarmsLL).isShown());
    }

    @Test
    public void aRequestTheServerRefusesComesBackAsANotification() throws Exception {
        int me = api.createAccount("13722100021", "123456", "Me");
        int fay = api.createAccount("13722100022", "123456", "Fay");
        int gus = api.createAccount("13722100023", "123456", "Gus");
        api.makeFriends(me, fay);
        RelayClient gusPhone = phone("13722100023");
        gusPhone.post("v1/server/member/black/add", "blackId=" + me);
        MainActivity main = AppStart.loggedIn("13722100021", fay);
        FriendInfoActivity info = screens.open(FriendInfoActivity.class, ActivityIntents.createFriendInfoIntent(main, String.valueOf(gus), "Gus"));
        request(info, "");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Looper.idleUntil(() -> shadowOf(nm).size() == 1);
        assertEquals("对方拒绝添加你为好友", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        assertFalse(api.areFriends(me, gus));
        assertTrue(gusPhone.inbox.stream().noneMatch(p -> p.get("typeu").getAsInt() == 7));
    }

    private RelayClient phone(String phone) throws Exception {
        RelayClient p = RelayClient.login(phone, "123456");
        phones.add(p);
        return p;
    }


    /** Taps "add friend" on the info screen of a stranger and sends the request with this greeting. */
    private static void request(FriendInfoActivity info, String greeting) {
        Screen.tap(info.findViewById(R.id.sns_friend_info_form_addFriendBtn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.sns_friend_request_send_form_editSaySomthing)).setText(greeting);
        ShadowToast.reset();
        Screen.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Taps the request of this user in the list; opens the screen that answers it. */
    private FriendReqProcessActivity answer(FriendsReqListActivity requests, ListView list, String nickname) {
        Screen.frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (nickname.contentEquals(((TextView) row.findViewById(R.id.main_verification_reminders_list_item_titleView)).getText())) {
                assertTrue(row.isShown());
                list.performItemClick(row, list.getFirstVisiblePosition() + i, row.getId());
                Intent process = shadowOf(requests).getNextStartedActivityForResult().intent;
                assertEquals(FriendReqProcessActivity.class.getName(), process.getComponent().getClassName());
                return screens.open(FriendReqProcessActivity.class, process);
            }
        }
        throw new AssertionError("no request of " + nickname);
    }

    /** Hands the answering screen's result back to the list, as the host does when it closes. */
    private static void returnTo(FriendsReqListActivity requests, FriendReqProcessActivity process) {
        shadowOf(requests).receiveResult(process.getIntent(), shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        Screen.frame();
    }

    private static String command(int typeu, String body) {
        JsonObject p = new JsonObject();
        p.addProperty("t", "msg");
        p.addProperty("fp", "f" + System.nanoTime());
        p.addProperty("to", "0");
        p.addProperty("qos", true);
        p.addProperty("typeu", typeu);
        p.addProperty("data", body);
        return p.toString();
    }

    /** The next packet of this typeu the phone got (others are skipped). */
    private static JsonObject next(RelayClient phone, int typeu) throws Exception {
        for (JsonObject p; (p = phone.inbox.poll(10, TimeUnit.SECONDS)) != null; )
            if (p.get("typeu").getAsInt() == typeu) return p;
        throw new AssertionError("no typeu " + typeu);
    }

    private static String toastText() {
        Looper.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_text)).getText().toString();
    }

    private static BCDBManager db() {
        return BCDBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static boolean inRoom(Callable<Boolean> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
