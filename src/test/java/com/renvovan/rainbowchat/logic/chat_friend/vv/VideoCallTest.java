/*
 * Drives the app under Robolectric against the stub API server, with a RelayClient logged in as
 * the friend, through video and voice call flows in both directions. Each test creates two
 * accounts, makes them friends, logs the app in and waits until the roster holds the friend. It
 * then sends call commands from the friend's client through command() and reads what reaches him
 * from friend.inbox. Started screens are caught with next() and built by hand, because Robolectric
 * only records a started intent and never launches it. The fields keep controllers and the relay
 * so that tearDown can close them whatever point a test reached, and AppStart.logout runs last.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.ChatMediaTest;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;
import com.sk.weichat.WelcomeAc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.RelayClient;
import testutil.Screen;
import testutil.Servers;

/** Video calls between the app and a friend on the relay; the call SDK is a plain stand-in, so no media flows. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * Each test creates its own accounts on this server with phone numbers no other test uses.
     */
    private final ApiServer api = Servers.api();
    /**
     * Assigned by every test; tearDown closes it only when a test got far enough to set it.
     */
    private RelayClient friend;
    /**
     * Only the call-dialog test sets this, and its chat is destroyed here in tearDown, not at the
     * end of that test.
     */
    private ActivityController<FriendChattingActivity> olderChat;
    /**
     * The second launcher start in the call-dialog test; it is destroyed in tearDown.
     */
    private ActivityController<WelcomeAc> welcome;

    @After
    public void tearDown() {
        // Screens are torn down before the friend's relay is closed and before the app logs out.
        if (olderChat != null) olderChat.pause().stop().destroy();
        if (welcome != null) welcome.pause().stop().destroy();
        if (friend != null) friend.close();
        AppStart.logout();
    }

    @Test
    public void callOutReachesTheFriend_acceptingStartsTheVideo_refusingClosesWithTheMessage_cancelReachesHim() throws Exception {
        int me = api.createAccount("13716300001", "123456", "Me");
        int bob = api.createAccount("13716300002", "123456", "Bob");
        api.makeFriends(me, bob);
        // Calling out needs the friend in the roster, and the helper waits for that.
        MainActivity main = loggedInWithRoster("13716300001", bob);
        // The friend logs in only after the app, unlike the other tests where he is online first.
        friend = RelayClient.login("13716300002", "123456");

        VideoCallOutActivity out = callOut(main, bob);
        // The invite reaches him as typeu 17 with my uid as its data, the same shape that
        // command() sends back the other way.
        JsonObject invite = friend.inbox.poll(10, TimeUnit.SECONDS);
        assertEquals(17, invite.get("typeu").getAsInt());
        assertEquals(String.valueOf(me), invite.get("data").getAsString());
        // The data carries his uid, so the app knows which call is being answered.
        command(me, 19, bob);                                       // he accepts
        Intent video = next();
        assertEquals(VideoActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals(bob, video.getLongExtra("toAccount", 0));
        // Once the video screen starts, the call-out screen has finished.
        assertTrue(out.isFinishing());
        // The recorded intent is built into a real activity so the room's exit button can be
        // checked, and it is destroyed before the next round.
        ActivityController<VideoActivityNew> room = Robolectric.buildActivity(VideoActivityNew.class, video).setup();
        assertTrue(room.get().findViewById(R.id.video_room_exitChattingBtn).isShown());
        room.pause().stop().destroy();

        out = callOut(main, bob);
        // The second invite is drained so that it does not linger in the inbox.
        friend.inbox.poll(10, TimeUnit.SECONDS);
        command(me, 20, bob);                                       // he refuses
        VideoCallOutActivity refused = out;
        Looper.idleUntil(refused::isFinishing);
        // The refusal shows as a toast with the resource text, not as a message in the chat.
        assertEquals(out.getString(R.string.video_call_out_invite_refused), ShadowToast.getTextOfLatestToast());

        out = callOut(main, bob);
        friend.inbox.poll(10, TimeUnit.SECONDS);
        // The end button is tapped while the invite is still unanswered.
        Screen.tap(out.findViewById(R.id.video_call_out_endBtn)); // I hang up before he answers
        JsonObject cancel = friend.inbox.poll(10, TimeUnit.SECONDS);
        // A hang-up before any answer reaches him as typeu 18.
        assertEquals(18, cancel.get("typeu").getAsInt());
    }

    @Test
    public void aFriendsCallOpensTheIncomingScreenInTheOlderChat_acceptingStartsTheVideo_hisCancelClosesIt_refusingReachesHim() throws Exception {
        int me = api.createAccount("13716300011", "123456", "Me");
        int bob = api.createAccount("13716300012", "123456", "Bob");
        api.makeFriends(me, bob);
        friend = RelayClient.login("13716300012", "123456");        // online before I start: my roster shows him online
        MainActivity main = loggedInWithRoster("13716300011", bob);
        // The chat screen reads the friend's uid, as a string, from this extra.
        Intent chatIntent = new Intent(main, FriendChattingActivity.class).putExtra("__selected$friend__", String.valueOf(bob));
        ActivityController<FriendChattingActivity> chat = Robolectric.buildActivity(FriendChattingActivity.class, chatIntent).setup();

        // Each incoming() call sends a fresh typeu 17 invite, and the open chat starts a new
        // incoming screen for it.
        VideoCallComeActivity come = incoming(chat, me, bob);
        Screen.tap(come.findViewById(R.id.video_call_come_acceptBtn));
        Intent video = next();
        assertEquals(VideoActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals(bob, video.getLongExtra("toAccount", 0));

        come = incoming(chat, me, bob);
        command(me, 18, bob);                                       // he hangs up before I answer
        VideoCallComeActivity cancelled = come;
        // The screen closes by itself and leaves the cancel hint text in its hint view.
        Looper.idleUntil(cancelled::isFinishing);
        assertEquals(come.getString(R.string.video_call_come_cancle_ask), ((TextView) come.findViewById(R.id.video_call_come_hintView)).getText().toString());

        come = incoming(chat, me, bob);
        Screen.tap(come.findViewById(R.id.video_call_come_rejectBtn));
        JsonObject refusal = friend.inbox.poll(10, TimeUnit.SECONDS);
        // Tapping reject sends him typeu 20, the same refusal code he uses in the first test.
        assertEquals(20, refusal.get("typeu").getAsInt());
        chat.pause().stop().destroy();
    }

    @Test
    public void aFriendsVoiceRequestInTheOlderChatIsRefusedThenAccepted() throws Exception {
        int me = api.createAccount("13716300021", "123456", "Me");
        int bob = api.createAccount("13716300022", "123456", "Bob");
        api.makeFriends(me, bob);
        friend = RelayClient.login("13716300022", "123456");
        MainActivity main = loggedInWithRoster("13716300021", bob);
        // Camera and microphone permissions are granted before the chat is built, so neither the
        // request nor the accept path stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Intent chatIntent = new Intent(main, FriendChattingActivity.class).putExtra("__selected$friend__", String.valueOf(bob));
        ActivityController<FriendChattingActivity> chat = Robolectric.buildActivity(FriendChattingActivity.class, chatIntent).setup();

        // A voice request arrives as typeu 31, and the chat shows it as a dialog.
        Dialog request = voiceRequest(me, bob);
        Screen.tap(request.findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn));
        // inbox.poll() without a timeout returns null on an empty queue, so the test waits until
        // the inbox is non-empty first.
        Looper.idleUntil(() -> !friend.inbox.isEmpty());
        JsonObject refusal = friend.inbox.poll();
        // The refusal is typeu 34, and the request dialog closes.
        assertEquals(34, refusal.get("typeu").getAsInt());
        assertFalse(request.isShowing());

        request = voiceRequest(me, bob);
        Screen.tap(request.findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn));
        View callBar = chat.get().findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        // Accepting sends nothing that is asserted here; the test only waits for the chat's
        // in-call bar to become visible.
        Looper.idleUntil(() -> callBar.getVisibility() == View.VISIBLE);
        chat.pause().stop().destroy();
    }

    @Test
    public void theOlderChatsCallDialogSendsTheRequest_hisRefusalClosesIt_hangingUpCancelsIt() throws Exception {
        int me = api.createAccount("13716300031", "123456", "Me");
        int bob = api.createAccount("13716300032", "123456", "Bob");
        api.makeFriends(me, bob);
        friend = RelayClient.login("13716300032", "123456");
        MainActivity main = loggedInWithRoster("13716300031", bob);
        // a second start from the launcher while the process lives: a new IM manager, the link still up
        AppImManager first = MyApplication.from(main).getImManager();
        // Building WelcomeAc replaces the application's IM manager, so the wait below compares
        // against the earlier instance.
        welcome = Robolectric.buildActivity(WelcomeAc.class).setup();
        // The wait holds until the new manager has loaded a roster in which the friend is present
        // and online.
        Looper.idleUntil(() -> MyApplication.from(main).getImManager() != first && MyApplication.from(main).getImManager().getFriendsListProvider().getRosterElement(String.valueOf(bob)) != null
                && MyApplication.from(main).getImManager().getFriendsListProvider().getRosterElement(String.valueOf(bob)).isOnline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Intent chatIntent = new Intent(main, FriendChattingActivity.class).putExtra("__selected$friend__", String.valueOf(bob));
        // The controller is also stored in olderChat so that tearDown destroys it.
        ActivityController<FriendChattingActivity> chat = olderChat = Robolectric.buildActivity(FriendChattingActivity.class, chatIntent).setup();
        // The nickname shows once the chat has bound itself to the friend.
        Looper.idleUntil(() -> "Bob".contentEquals(((TextView) chat.get().findViewById(R.id.chatting_list_view_nickNameView)).getText()));   // it shows whom it is with

        Dialog out = callDialog(chat.get());
        Looper.idleUntil(() -> !friend.inbox.isEmpty());
        JsonObject invite = friend.inbox.poll();
        // From this dialog the invite goes out as typeu 31 with my uid as the data, which is the
        // same code the incoming voice request uses.
        assertEquals(31, invite.get("typeu").getAsInt());
        assertEquals(String.valueOf(me), invite.get("data").getAsString());
        command(me, 34, bob);                                       // he refuses
        Looper.idleUntil(() -> !out.isShowing());
        // His typeu 34 closes the dialog and shows the refusal toast.
        assertEquals(chat.get().getString(R.string.real_time_chat_request_be_refused), ShadowToast.getTextOfLatestToast());

        Dialog again = callDialog(chat.get());
        // The poll inside the condition takes the second invite out of the inbox, so the typeu 32
        // read below is the next message.
        Looper.idleUntil(() -> friend.inbox.poll() != null);
        Screen.tap(again.findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn));   // I hang up before he answers
        // The dialog closes as soon as the end button is tapped, before the message has gone out.
        assertFalse(again.isShowing());
        Looper.idleUntil(() -> !friend.inbox.isEmpty());
        assertEquals(32, friend.inbox.poll().get("typeu").getAsInt());
    }

    /** "+" then the panel's video call: the older chat's call dialog shows. */
    private static Dialog callDialog(FriendChattingActivity chat) {
        // The current latest dialog is kept so the wait below only accepts a newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // "+" ignores taps within a second of the last
        Screen.tap(chat.findViewById(R.id.chatting_list_view_plusBtn));
        // The entry is found by its label text inside the bottom panel that "+" opens.
        Screen.tap(ChatMediaTest.find(chat.findViewById(R.id.chatting_list_view_bottomContentFL), "视频通话"));
        Looper.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The dialog must be a VideoCallOutDialog, not some other dialog the chat might show.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoCallOutDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends the friend's typeu 31 request to me and returns the dialog it opens, using the same
     * before-and-after check as callDialog.
     */
    private Dialog voiceRequest(int me, int from) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        command(me, 31, from);
        Looper.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Logs in through AppStart and then waits until the IM manager's roster has an element for the
     * friend, whether or not he is online.
     */
    private static MainActivity loggedInWithRoster(String phone, int friend) {
        MainActivity main = AppStart.loggedIn(phone, friend);
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getFriendsListProvider().getRosterElement(String.valueOf(friend)) != null);
        return main;
    }

    /**
     * Builds the call-out screen straight from ActivityIntents instead of going through the UI;
     * setup() runs it through create, start and resume.
     */
    private static VideoCallOutActivity callOut(MainActivity main, int friend) {
        return Robolectric.buildActivity(VideoCallOutActivity.class, ActivityIntents.newVideoCallOutIntent(main, String.valueOf(friend))).setup().get();
    }

    /** The friend calls while the older chat with him is open: the incoming screen starts. */
    private VideoCallComeActivity incoming(ActivityController<FriendChattingActivity> chat, int me, int from) throws Exception {
        command(me, 17, from);
        // The intent must name VideoCallComeActivity; it is built only after the permissions are
        // granted.
        Intent come = next();
        assertEquals(VideoCallComeActivity.class.getName(), come.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(VideoCallComeActivity.class, come).setup().get();
    }

    /** A call command from the friend's client: its typeu, and his uid as the data. */
    private void command(int to, int typeu, int from) throws Exception {
        // The fingerprint is "c" plus System.nanoTime() so each command gets its own fp. For
        // example, command(5, 19, 7) sends
        // {"t":"msg","fp":"c<nanos>","to":"5","qos":true,"typeu":19,"data":"7"}.
        friend.send("{\"t\":\"msg\",\"fp\":\"c" + System.nanoTime() + "\",\"to\":\"" + to + "\",\"qos\":true,\"typeu\":" + typeu + ",\"data\":\"" + from + "\"}");
    }

    /**
     * Waits for the next recorded activity start and returns it; getNextStartedActivity removes
     * each intent as it returns it, so repeated calls see the starts in order.
     */
    private static Intent next() {
        // The lambda cannot assign a local, so a one-element array carries the intent out of it.
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
