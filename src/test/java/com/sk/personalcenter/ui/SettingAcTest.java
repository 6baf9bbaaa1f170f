/*
 * Exercises settings screens reached from the Me tab, each test logging in through
 * UserInfoAcTest.meTab and driving dialogs and popup windows through their confirm buttons.
 * Results are read where they land: files on disk, relay presence, started intents, broadcasts,
 * the stub server's profile fields, and the app's Room database, which stored() reads off the main
 * thread. Screens that load their data on a worker are waited on by loaded, which polls a private
 * field by reflection. After each test the login is closed and FileUris.forget runs.
 */
package com.sk.personalcenter.ui;

import static com.sk.personalcenter.ui.UserInfoAcTest.meTab;
import static com.sk.personalcenter.ui.UserInfoAcTest.open;
import static com.sk.personalcenter.ui.UserInfoAcTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.MyApplicationUtils;
import alarm.AlarmDto;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.view.SwitchButton;
import com.sk.personalcenter.R;
import com.sk.personalcenter.fg.PersonalCenterFg;
import com.sk.weichat.WelcomeAc;
import com.sk.baselib.pop.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;
import testutil.FileUris;
import testutil.Looper;
import testutil.Servers;

/** Settings, privacy, account deletion and about, each reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingAcTest {

    @After
    public void closeLogin() {
        UserInfoAcTest.close();
        FileUris.forget();
    }

    private static SettingAc settings(String phone) {
        // Logs in with the given phone and opens settings from the Me fragment's view.
        PersonalCenterFg me = meTab(phone, "Sam");
        return open(me.getView().findViewById(R.id.setting_rl), SettingAc.class);
    }

    /** Taps the bottom popup's confirm. */
    private static void confirm() {
        // Some confirmations use a Dialog and others a PopupWindow, hence two helpers; the
        // assertion stops a tap on a dialog that was already dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        tap(d.findViewById(R.id.tv_ok));
    }

    /** Taps the centred popup window's OK. */
    private static void ok() {
        // The latest popup must still be showing, or the tap would go to a window that is no
        // longer there.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        tap(p.getContentView().findViewById(R.id.tvOk));
    }

    @Test
    public void cacheClearsAndLogoutReturnsToLoginForGood() throws Exception {
        // 4096 zero bytes under the app directory give the cache a known size.
        File junk = new File(MyApplicationUtils.mAppDir, "image/old.jpg");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[4096]);
        SettingAc s = settings("1581300101");
        String uid = String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId());
        assertTrue(Servers.relay().isOnline(uid));
        // 4096 bytes divided by 1024 gives 4.00 KB, so the label counts this file, formatted to
        // two decimals.
        assertEquals("4.00KB", ((android.widget.TextView) s.findViewById(R.id.cache_tv)).getText().toString());

        tap(s.findViewById(R.id.clear_cache_rl));
        confirm();
        // The file is checked first; the label is then only required to stop starting with 4,
        // since the new size text is not fixed.
        Looper.idleUntil(() -> !junk.exists());
        Looper.idleUntil(() -> !((android.widget.TextView) s.findViewById(R.id.cache_tv)).getText().toString().startsWith("4"));

        tap(s.findViewById(R.id.exit_btn));
        confirm();
        AtomicReference<Intent> next = new AtomicReference<>();
        Looper.idleUntil(() -> {
            // The start after logout is read from the application's queue.
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(LoginAc.class.getName(), next.get().getComponent().getClassName());
        assertFalse(DataManager.Companion.getInstance().isLogin());
        // Logging out also takes the member off the relay.
        Looper.idleUntil(() -> !Servers.relay().isOnline(uid));

        DataManager.Companion.getInstance().saveArgeePrivate(true);     // agreed at the first start
        // A fresh start through the welcome screen must still land on login, so the logout was
        // stored and not only held in memory.
        WelcomeAc welcome = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        Looper.idleUntil(() -> {
            next.set(shadowOf(welcome).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(LoginAc.class.getName(), next.get().getComponent().getClassName());
    }

    /** The privacy settings the app keeps in its database (Room refuses reads on the main thread). */
    private static PrivacySettingBean stored() {
        // Each call runs the DAO read on a new single-thread executor and blocks on get; any
        // failure or interruption becomes an AssertionError.
        try {
            return Executors.newSingleThreadExecutor().submit(() ->
                    BCDBManager.getInstance(RuntimeEnvironment.getApplication()).getPriSettingDao().getPriSettingBean()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a privacy screen has read the stored settings (on its worker thread) and shown them, and its switches listen. */
    private static void loaded(android.app.Activity screen, String field) {
        Looper.idleUntil(() -> {
            try {
                // The field is looked up on the screen's own class, so it must be declared there
                // rather than inherited; a missing field fails at once.
                java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
                f.setAccessible(true);
                return f.get(screen) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        UserInfoAcTest.passes(300);
    }

    @Test
    public void privacySwitchesAreSavedAndShownOnTheNextOpen() {
        SettingAc s = settings("1581300102");
        int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        PrivacySettingAc privacy = open(s.findViewById(R.id.privacy_settting_rl), PrivacySettingAc.class);
        loaded(privacy, "setting");
        SwitchButton verify = privacy.findViewById(R.id.mSbVerify);
        assertTrue(verify.isChecked());                       // a new account asks to approve friends
        tap(verify);
        // Both the server's friendStats and the locally stored copy must become 0; the local one
        // is polled with short work passes between reads.
        Looper.idleUntil(() -> ((Number) Servers.api().profile(id).get("friendStats")).intValue() == 0);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(50); return stored().getFriendStats() == 0; });

        AddUserInfoSettingAc add = open(privacy.findViewById(R.id.friend_from_rl), AddUserInfoSettingAc.class);
        loaded(add, "privacySetting");
        // hdNumber sets accountStats to 1, both on the server and in the database.
        tap(add.findViewById(R.id.hdNumber));
        Looper.idleUntil(() -> ((Number) Servers.api().profile(id).get("accountStats")).intValue() == 1);
        Looper.idleUntil(() -> { UserInfoAcTest.passes(50); return stored().getAccountStats() == 1; });

        // Reopened from settings, both screens must show the stored values: verification off and
        // hdNumber on.
        PrivacySettingAc again = open(s.findViewById(R.id.privacy_settting_rl), PrivacySettingAc.class);
        loaded(again, "setting");
        assertFalse(((SwitchButton) again.findViewById(R.id.mSbVerify)).isChecked());
        AddUserInfoSettingAc addAgain = open(again.findViewById(R.id.friend_from_rl), AddUserInfoSettingAc.class);
        loaded(addAgain, "privacySetting");
        assertTrue(((SwitchButton) addAgain.findViewById(R.id.hdNumber)).isChecked());

        // the keep-process switch asks first: cancelled, it turns back; then it tells the receiver the code names
        tap(again.findViewById(R.id.mSbjcBh));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCancel));
        // Cancelling the popup leaves the switch off.
        assertFalse(((SwitchButton) again.findViewById(R.id.mSbjcBh)).isChecked());
        tap(again.findViewById(R.id.mSbjcBh));
        ok();
        UserInfoAcTest.passes(300);
        // Only the latest broadcast is checked, the one sent after OK.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.hkchat.blackdong.action.broadcasttest.startActivity", sent.getAction());
    }

    @Test
    public void deletionCountsDownUntilCancelled() {
        SettingAc s = settings("1581300103");
        int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        PrivacySettingAc privacy = open(s.findViewById(R.id.privacy_settting_rl), PrivacySettingAc.class);
        // The deletion screen is opened from privacy settings.
        ResouceAccountAc off = open(privacy.findViewById(R.id.setting_zx), ResouceAccountAc.class);
        View time = off.findViewById(R.id.tvTime);
        // No countdown is shown before deletion is requested.
        assertEquals(View.GONE, time.getVisibility());

        tap(off.findViewById(R.id.tvRes));
        ok();
        Looper.idleUntil(() -> time.getVisibility() == View.VISIBLE);
        // The server records a positive writeOffTime once deletion is requested.
        long left = ((Number) Servers.api().profile(id).get("writeOffTime")).longValue();
        assertTrue(left > 0);
        // The countdown text begins with the gzhjy string, and the button changes to the cxzx
        // string.
        assertTrue(((android.widget.TextView) time).getText().toString().startsWith(off.getString(R.string.gzhjy)));
        assertEquals(off.getString(R.string.cxzx), ((android.widget.TextView) off.findViewById(R.id.tvRes)).getText().toString());

        tap(off.findViewById(R.id.tvRes));
        ok();
        // Confirming again cancels the deletion: the countdown hides, writeOffTime returns to 0
        // and the button goes back to the sqzx string.
        Looper.idleUntil(() -> time.getVisibility() == View.GONE);
        assertEquals(0L, ((Number) Servers.api().profile(id).get("writeOffTime")).longValue());
        assertEquals(off.getString(R.string.sqzx), ((android.widget.TextView) off.findViewById(R.id.tvRes)).getText().toString());
    }

    @Test
    public void aboutChecksTheVersionDownloadsANewerOneAndOpensTheAgreements() throws Exception {
        ApiServer api = Servers.api();
        // Equal versions, so the check finds nothing newer.
        api.setAppVersions("3.1", "3.1");
        AboutUsAc about = open(settings("1581300104").findViewById(R.id.rl_user_info), AboutUsAc.class);
        tap(about.findViewById(R.id.rlCheckUp));
        // Waits for the toast that a check with nothing newer shows.
        Looper.idleUntil(() -> "當前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
        api.publishApk(apk);
        // Publishing the bytes and raising the second version to 3.2 makes the next check offer an
        // update.
        api.setAppVersions("3.1", "3.2");
        // Granted before the check, so no permission request stands between the tap and the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        tap(about.findViewById(R.id.rlCheckUp));
        Looper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the update dialog downloads the APK and starts the installer.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AtomicReference<Intent> install = new AtomicReference<>();
        Looper.idleUntil(() -> {
            install.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return install.get() != null;
        });
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertEquals("content", install.get().getData().getScheme());
        // Reading the content URI back must give exactly the published bytes, so the file was
        // saved whole.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.get().getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        // Versions are reset because the server is shared with other tests.
        api.setAppVersions("3.1", "3.1");

        PrivacyAgreeActivity agreement = open(about.findViewById(R.id.rlUserInfo), PrivacyAgreeActivity.class);
        // Each agreement row opens the same PrivacyAgreeActivity, each with its own URL.
        assertEquals("http://www.app-site.example/agreement.html", agreement.url);
        PrivacyAgreeActivity policy = open(about.findViewById(R.id.rlQzManager), PrivacyAgreeActivity.class);
        assertEquals("http://www.app-site.example/privacy.html", policy.url);
    }

    @Test
    public void clearingChatHistoryEmptiesTheConversationList() {
        ApiServer api = Servers.api();
        int a = api.createAccount("1581300105", "123456", "Cy");
        int b = api.createAccount("1581300106", "pb", "Di");
        api.makeFriends(a, b);
        PersonalCenterFg me = meTab("1581300105");
        // Opens the chat with B directly and sends one text, which creates a single conversation.
        Intent open = ActivityIntents.newFriendChattingIntentDefault(RuntimeEnvironment.getApplication(), String.valueOf(b));
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class, open).setup().get();
        ((EditText) chat.findViewById(com.im.lib.im.R.id.chatting_list_view_msgEdit)).setText("see you");
        tap(chat.findViewById(com.im.lib.im.R.id.chatting_list_view_sendBtn));
        // The list behind the conversation screen, read once here and watched by the waits below.
        List<AlarmDto> conversations = MyApplication.getInstance().getImManager().getAlarmsProvider().getAlarmsData().getDataList();
        Looper.idleUntil(() -> conversations.size() == 1);

        SettingAc s = open(me.getView().findViewById(R.id.setting_rl), SettingAc.class);
        // btClear empties the chat history after the popup's OK.
        tap(s.findViewById(R.id.btClear));
        ok();
        UserInfoAcTest.passes(1500);                               // the list is read again from its table a second later
        // The same list instance, checked after the reload, must be empty.
        assertTrue(conversations.isEmpty());
    }
}
