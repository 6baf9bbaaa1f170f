/*
 * Drives the guest chat with a non-friend end to end. The app user writes to a stranger who is a
 * raw relay client, the stranger's relay inbox is checked for the outgoing type 43 packet, and the
 * stranger's packets built by guestMessage come back into the chat list. With the chat stopped, a
 * further packet must raise a notification whose intent reopens the chat with all three messages.
 * The chat's info screen then clears the history.
 */
package com.renvovan.rainbowchat.logic.chat_guest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.sns_friend.ChatInfoActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** The guest chat with a user who is not a friend: opened from his info screen and from the notification of his message. */
@RunWith(RobolectricTestRunner.class)
public class TempChattingActivityTest {
    /**
     * The shared stub API server, used to create the accounts and the friendship.
     */
    private final ApiServer api = Servers.api();
    /**
     * Stays null until the stranger logs in; tearDown closes it only if it was set.
     */
    private RelayClient stranger;

    @After
    public void tearDown() {
        if (stranger != null) stranger.close();
        // Signs the app out after every test, even a failed one.
        AppStart.logout();
    }

    @Test
    public void textToAStrangerGoesOutAsAGuestMessage_hisAnswerArrives_andHisNextNotifiesAndOpensTheChat() throws Exception {
        int me = api.createAccount("13716200001", "123456", "Me");
        int friend = api.createAccount("13716200002", "123456", "Fay");
        int dan = api.createAccount("13716200003", "123456", "Dan");
        // Only me and Fay are friends, so Dan is a stranger to me.
        api.makeFriends(me, friend);
        MainActivity main = AppStart.loggedIn("13716200001", friend);
        // Dan is not the app but a raw relay client whose inbox the test reads.
        stranger = RelayClient.login("13716200003", "123456");

        // Dan's info screen is opened directly with the intent the app builds for a friend's info.
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, ActivityIntents.createFriendInfoIntent(main, String.valueOf(dan), "Dan")).setup().get();
        Screen.tap(info.findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn));
        // The tap on the temporary chat button must start a screen, and only TempChattingActivity
        // is accepted.
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(TempChattingActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept so the chat can later be paused, stopped and destroyed like a
        // screen the user leaves.
        ActivityController<TempChattingActivity> controller = Robolectric.buildActivity(TempChattingActivity.class, open).setup();
        TempChattingActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.temp_chatting_list_view_msgEdit)).setText("hello stranger");
        Screen.tap(chat.findViewById(R.id.temp_chatting_list_view_sendBtn));

        // Waits up to 10 seconds for the packet; if none arrives, poll gives null and the next
        // line fails.
        JsonObject packet = stranger.inbox.poll(10, TimeUnit.SECONDS);
        assertEquals(43, packet.get("typeu").getAsInt());
        // The body inside "data" is a JSON string, so it is parsed a second time.
        JsonObject body = JsonParser.parseString(packet.get("data").getAsString()).getAsJsonObject();
        assertEquals(0, body.get("ty").getAsInt());
        assertEquals("hello stranger", body.get("m").getAsString());
        // The "f" field carries the sender's id, here my account id as text.
        assertEquals(String.valueOf(me), body.get("f").getAsString());
        ListView list = chat.findViewById(R.id.temp_chatting_list_view_listView);
        // The input field empties once the send has gone through, so the list already holds the
        // sent message.
        Looper.idleUntil(() -> "".contentEquals(((EditText) chat.findViewById(R.id.temp_chatting_list_view_msgEdit)).getText()));

        guestMessage(dan, me, "hi, who are you?");
        // The reply is the second item, after my own message at index 0.
        Looper.idleUntil(() -> list.getAdapter().getCount() == 2 && "hi, who are you?".equals(((Message) list.getAdapter().getItem(1)).getText()));

        // Stopping the chat puts it in the background, which is the state in which the next
        // message must notify.
        controller.pause().stop();
        guestMessage(dan, me, "still there?");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification is expected, since the earlier reply came while the chat was in
        // view.
        Looper.idleUntil(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent returns the intent held by the notification's PendingIntent, which is
        // what a tap on it would start.
        Intent fromNotification = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TempChattingActivity.class.getName(), fromNotification.getComponent().getClassName());
        // The first chat is destroyed before the notification's screen is built, so the second one
        // loads the history anew.
        controller.destroy();
        ActivityController<TempChattingActivity> second = Robolectric.buildActivity(TempChattingActivity.class, fromNotification).setup();
        TempChattingActivity reopened = second.get();
        ListView again = reopened.findViewById(R.id.temp_chatting_list_view_listView);
        // Three items: my message, Dan's reply, and the message that came while the chat was
        // stopped.
        Looper.idleUntil(() -> again.getAdapter().getCount() == 3);
        assertEquals("still there?", ((Message) again.getAdapter().getItem(2)).getText());

        // the chat's info screen clears its history
        Screen.tap(reopened.findViewById(R.id.temp_chatting_list_view_seeMoreBtn));
        // The more button must lead to the chat's info screen.
        Intent infoIntent = shadowOf(reopened).getNextStartedActivity();
        assertEquals(ChatInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        ChatInfoActivity chatInfo = Robolectric.buildActivity(ChatInfoActivity.class, infoIntent).setup().get();
        Screen.tap(chatInfo.findViewById(R.id.sns_chat_info_activity_clearMsgHistoryBtn));
        // Clearing needs the alert's positive button to be confirmed.
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Waits until the app's message cache for Dan's id holds no messages.
        Looper.idleUntil(() -> MyApplication.from(chatInfo).getImManager().getMessageCache().getMessages(chatInfo, String.valueOf(dan)).getDataList().isEmpty());
        // The reopened chat goes through the rest of its lifecycle so its listeners do not reach
        // the next test.
        second.pause().stop().destroy();
    }

    /** What the other user's guest chat sends: IM type 43, body {ty, f, t, m, m3}. */
    private void guestMessage(int from, int to, String text) throws Exception {
        // The body fields: ty 0 is the value the outgoing text check also expects, f is the
        // sender, t the receiver, m the text and m3 the sender's name.
        JsonObject body = new JsonObject();
        body.addProperty("ty", 0);
        body.addProperty("f", String.valueOf(from));
        body.addProperty("t", String.valueOf(to));
        body.addProperty("m", text);
        body.addProperty("m3", "Dan");
        // System.nanoTime makes fp different on each call. JsonPrimitive turns the body into a
        // quoted, escaped string, the same double encoding the test parses on the way out.
        stranger.send("{\"t\":\"msg\",\"fp\":\"g" + System.nanoTime() + "\",\"to\":\"" + to + "\",\"qos\":true,\"typeu\":43,\"data\":"
                + new JsonPrimitive(body.toString()) + "}");
    }
}
