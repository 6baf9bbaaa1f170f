/*
 * Robolectric tests for three screens reached by tapping through others: the info screen of a chat
 * with a non-friend, the mail invite offered by an empty friend-requests list, and the feedback
 * mail sent from About. Each screen is opened through `screens`, usually from the intent the
 * previous screen started, so the path follows the user's taps. `tearDown` closes every screen
 * opened this way before logging out. Outgoing mail is checked as the ACTION_SENDTO intent the
 * screen starts, not as sent mail.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_guest.TempChattingActivity;
import com.renvovan.rainbowchat.logic.more.AboutActivity;
import com.renvovan.rainbowchat.logic.more.MyActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Opened;
import testutil.Screen;
import testutil.Servers;

/** The guest chat's info screen, the invite by mail (from the empty requests list) and the feedback mail (from About). */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoAndMailTest {
    private final ApiServer api = Servers.api();
    /**
     * Keeps each activity opened through `open`, so `closeAll` can close them after the test.
     */
    private final Opened screens = new Opened();

    @After
    public void tearDown() {
        // Screens are closed before logout so none is still running while the session ends.
        screens.closeAll();
        AppStart.logout();
    }

    /**
     * Dan is not Me's friend, so chatting with him uses the temporary chat and its info screen
     * marks him as a guest.
     */
    @Test
    public void guestChatInfo_mutesAndPinsTheChat_creatingAGroupAsksToAddHimFirst() {
        int me = api.createAccount("13722200001", "123456", "Me");
        int fay = api.createAccount("13722200002", "123456", "Fay");
        int dan = api.createAccount("13722200003", "123456", "Dan");
        api.makeFriends(me, fay);
        MainActivity main = AppStart.loggedIn("13722200001", fay);
        String uid = String.valueOf(dan);
        TempChattingActivity chat = screens.open(TempChattingActivity.class, ActivityIntents.newTempChattingIntent(main, uid, "Dan"));
        Screen.tap(chat.findViewById(R.id.temp_chatting_list_view_seeMoreBtn));
        ChatInfoActivity info = screens.open(ChatInfoActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("Dan", ((TextView) info.findViewById(R.id.sns_chat_info_activity_nickNameView)).getText().toString());
        // The guest flag is visible because Dan was never made a friend.
        assertTrue(info.findViewById(R.id.sns_chat_info_activity_guestFlagView).isShown());

        // Tapping the row flips the switch, and the stored prompt setting is checked against it.
        Screen.tap(info.findViewById(R.id.sns_chat_info_activity_msgNoPromtBtn));
        assertTrue(((CheckBox) info.findViewById(R.id.sns_chat_info_activity_msgNoPromt_switch)).isChecked());
        assertFalse(PreferencesToolkits.isGroupMuted(info, uid));      // stored as "prompts": now off
        Screen.tap(info.findViewById(R.id.sns_chat_info_activity_topBtn));
        // The row pins the chat, and tapping the switch itself unpins it, so both controls change
        // the same stored state.
        assertTrue(MyApplication.from(info).getImManager().getAlarmsProvider().isAlwaysTop(8, uid));
        Screen.tap(info.findViewById(R.id.sns_chat_info_activity_top_switch));
        assertFalse(MyApplication.from(info).getImManager().getAlarmsProvider().isAlwaysTop(8, uid));

        // Creating a group with a non-friend first shows a confirm dialog; its positive button is
        // expected to open his details so he can be added.
        Screen.tap(info.findViewById(R.id.sns_chat_info_activity_createGroupImageView));
        Looper.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent[] profile = new Intent[1];
        // Polled and kept in the holder, because `getNextStartedActivity` hands each intent out
        // only once.
        Looper.idleUntil(() -> (profile[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals("com.sk.addressbook.ui.InformationDetailsAc", profile[0].getComponent().getClassName());
        assertEquals(dan, profile[0].getIntExtra("memberId", 0));
    }

    @Test
    public void theEmptyRequestsListInvitesByMail_aWrongAddressIsRefused() {
        int me = api.createAccount("13722200011", "123456", "Me");
        int fay = api.createAccount("13722200012", "123456", "Fay");
        api.makeFriends(me, fay);
        MainActivity main = AppStart.loggedIn("13722200011", fay);
        FriendsReqListActivity requests = screens.open(FriendsReqListActivity.class, ActivityIntents.newFriendsReqListIntent(main));
        // The empty-state view only shows once the requests have loaded with none found, and it is
        // the entry to the invite.
        Looper.idleUntil(() -> requests.findViewById(R.id.main_verification_reminders_list_noAlarmsLL).isShown());
        Screen.tap(requests.findViewById(R.id.main_verification_reminders_list_noAlarmsLL));
        InviteFriendActivity invite = screens.open(InviteFriendActivity.class, shadowOf(requests).getNextStartedActivity());
        // The form has no ids to look up; the test relies on its order inside the content view:
        // the address field first, the send button second.
        ViewGroup form = (ViewGroup) ((ViewGroup) invite.findViewById(android.R.id.content)).getChildAt(0);

        ((EditText) form.getChildAt(0)).setText("not a mail");
        // An invalid address is refused with a toast, and the screen stays open.
        Screen.tap(form.getChildAt(1));
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        ((EditText) form.getChildAt(0)).setText("kim@mail.example");
        // A valid address starts a mailto ACTION_SENDTO intent and closes the invite screen.
        Screen.tap(form.getChildAt(1));
        Intent mail = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:kim@mail.example", mail.getDataString());
        assertTrue(invite.isFinishing());
    }

    /**
     * Sending with no text is refused with a toast. Once text is entered, a mail intent addressed
     * to `SendMailActivity.SUPPORT_MAIL` carries the text in EXTRA_TEXT and the screen finishes.
     */
    @Test
    public void feedbackFromAboutGoesToTheSupportMail_anEmptyOneIsRefused() {
        int me = api.createAccount("13722200021", "123456", "Me");
        int fay = api.createAccount("13722200022", "123456", "Fay");
        api.makeFriends(me, fay);
        MainActivity main = AppStart.loggedIn("13722200021", fay);
        MyActivity my = screens.open(MyActivity.class, new Intent(main, MyActivity.class));
        Screen.tap(my.findViewById(R.id.main_more_settings_aboutBtn));
        AboutActivity about = screens.open(AboutActivity.class, shadowOf(my).getNextStartedActivity());
        Screen.tap(about.findViewById(R.id.main_about_mail));
        SendMailActivity feedback = screens.open(SendMailActivity.class, shadowOf(about).getNextStartedActivity());
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        // The form has the same layout order as the invite form: the text field, then the send
        // button.
        Button send = (Button) form.getChildAt(1);

        Screen.tap(send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0)).setText("The search could be faster");
        Screen.tap(send);
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals("mailto:" + SendMailActivity.SUPPORT_MAIL, mail.getDataString());
        assertEquals("The search could be faster", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

}
