/*
 * Covers the account screens reached from the Me tab's settings: phone change, password change and
 * forgotten password. Each test drives the real activities against a stub API server and a relay
 * started once for the class. Every test uses its own phone number so the accounts do not clash. A
 * test opens settings through settingsFromMeTab, steps through one flow, and then proves the
 * result by trying logins with logsIn. The logout after each test clears the saved login, which
 * the next test's settingsFromMeTab replaces with its own.
 */
package com.sk.personalcenter.ui;

import static com.sk.personalcenter.ui.LoginAcTest.awaitStarted;
import static com.sk.personalcenter.ui.LoginAcTest.open;
import static com.sk.personalcenter.ui.LoginAcTest.submit;
import static com.sk.personalcenter.ui.LoginAcTest.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.scrollTo;
import static testutil.Screen.tap;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.im.lib.im.manager.DataManager;
import com.ixririo.go_wet_mvvm.activity.ForgetPwdActivity;
import com.sk.personalcenter.R;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Servers;

/** The account screens the Me tab's settings reach: phone change, password change, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * Shared by all tests; set once in servers before any test runs.
     */
    private static ApiServer api;

    @BeforeClass
    public static void servers() {
        api = Servers.api();
        Servers.relay();
        api.setAppVersions("3.1", "3.1");   // no update notice over the main screen
    }

    @After
    public void loggedOut() {
        // Clears the saved login so the next test starts logged out.
        DataManager.Companion.getInstance().logout();
    }

    /** A saved login, the main screen, its Me tab, then 设置. */
    private static SettingAc settingsFromMeTab(String phone) {
        api.createAccount(phone, "123456", "Acc" + phone.substring(7));
        LoadDataActivityTest.login(phone);
        EventBus.getDefault().removeAllStickyEvents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.getWindow().getDecorView().findViewWithTag(4));
        // Advances one second of main-looper time so the tab switch settles before the settings
        // row is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View settings = main.findViewById(R.id.setting_rl);
        scrollTo(settings);
        tap(settings);
        return open(shadowOf(main).getNextStartedActivity(), SettingAc.class);
    }

    /** The latest toast's words (the server's messages come in utilcode's toasts, a text view of their own). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A toast with no view of its own falls back to the shadow's recorded text. Otherwise the
        // text is the first TextView found inside its view.
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : textIn(toast.getView());
    }

    /**
     * Depth-first, in child order: returns the first TextView's text, and any TextView subclass
     * matches too. Gives null when the tree holds none.
     */
    private static String textIn(android.view.View v) {
        if (v instanceof TextView t) return t.getText().toString();
        if (v instanceof android.view.ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                String text = textIn(g.getChildAt(i));
                if (text != null) return text;
            }
        return null;
    }

    private static void tapNext(ChangePhoneNumberAc ac) {
        // The title bar's right-hand button moves each step of the flow forward.
        tap(ac.findViewById(R.id.tv_title_right));
    }

    /** The login screen with phone and password typed in: whether it gets to the first data load. */
    private static boolean logsIn(String phone, String password) {
        // Logs out first so that LoginAc opens without a saved session.
        DataManager.Companion.getInstance().logout();
        // Counts the toasts beforehand so the wait below also ends on a new toast, which is how a
        // refused login shows.
        int toasts = ShadowToast.shownToastCount();
        LoginAc login = submit(Robolectric.buildActivity(LoginAc.class).setup().get(), phone, password);
        Looper.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Only a start of LoadDataActivity counts as logged in. No started activity, or a
        // different one, counts as failure.
        return next != null && LoadDataActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void phoneChangeTakesACodeFromEachPhone_thenOnlyTheNewPhoneLogsIn() {
        SettingAc settings = settingsFromMeTab("13900000201");
        tap(settings.findViewById(R.id.rl_change_phone));
        ChangePhoneNumberAc ac = open(shadowOf(settings).getNextStartedActivity(), ChangePhoneNumberAc.class);
        // endsWith, because the number may be shown with text before it.
        assertTrue(((TextView) ac.findViewById(R.id.tvCPhoneNumber)).getText().toString().endsWith("13900000201"));

        tapNext(ac);                                            // a code to the current phone
        Looper.idleUntil(() -> ac.findViewById(R.id.phCode).isShown());
        tapNext(ac);
        // After the code field appears, tapping without typing a code must toast input_yzm rather
        // than move on.
        tapNext(ac);                                            // twice with no code: the code is still asked for
        assertEquals(ac.getString(R.string.input_yzm), UserInfoAcTest.toast());
        typeCode(ac, api.smsCode("13900000201"));
        tapNext(ac);                                            // checkChangePhoneCode
        Looper.idleUntil(() -> ac.findViewById(R.id.et_new_code).isShown());
        ((EditText) ac.findViewById(R.id.et_new_code)).setText("13900000299");
        tapNext(ac);                                            // captcha, then a code to the new phone
        // The new number is typed as "13900000299", but its code is sent to "8613900000299", the
        // number with "86" in front.
        Looper.idleUntil(() -> ac.findViewById(R.id.phCode).isShown() && api.smsCode("8613900000299") != null);
        typeCode(ac, api.smsCode("8613900000299"));
        tapNext(ac);                                            // changeTelephone
        Looper.idleUntil(ac::isFinishing);
        // The saved profile keeps the new number in the same "86" form.
        assertEquals("8613900000299", DataManager.Companion.getInstance().getMyInfo().getTelephone());

        assertTrue(logsIn("13900000299", "123456"));
        assertFalse(logsIn("13900000201", "123456"));
        // The old number is no longer registered, and the server's message is the latest plain
        // toast.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword_thenTheNewOneLogsIn() {
        SettingAc settings = settingsFromMeTab("13900000202");
        tap(settings.findViewById(R.id.change_password_rl));
        ChangUserPassWordAc ac = open(shadowOf(settings).getNextStartedActivity(), ChangUserPassWordAc.class);
        ((EditText) ac.findViewById(R.id.edInputPassWord)).setText("654321");
        ((EditText) ac.findViewById(R.id.edNewPassWrod)).setText("abc12345");
        ((EditText) ac.findViewById(R.id.edAnginNewPassWrod)).setText("abc12345");
        // "654321" is not the "123456" the account was created with, so the change must be
        // refused.
        tap(ac.findViewById(R.id.tv_title_right));
        // Read through toastText because the server's message comes in a toast with its own view.
        Looper.idleUntil(() -> "原密码错误".equals(toastText()));
        // A refused change keeps the screen open for another try.
        assertFalse(ac.isFinishing());

        ((EditText) ac.findViewById(R.id.edInputPassWord)).setText("123456");
        tap(ac.findViewById(R.id.tv_title_right));
        Looper.idleUntil(ac::isFinishing);
        assertEquals(ac.getString(R.string.mmxgcg), ShadowToast.getTextOfLatestToast());

        assertTrue(logsIn("13900000202", "abc12345"));
        // After the change, the old password no longer logs in.
        assertFalse(logsIn("13900000202", "123456"));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeToThePhone() {
        SettingAc settings = settingsFromMeTab("13900000203");
        tap(settings.findViewById(R.id.change_password_rl));
        ChangUserPassWordAc password = open(shadowOf(settings).getNextStartedActivity(), ChangUserPassWordAc.class);
        // The forgotten-password link opens the same ChangePhoneNumberAc flow that the phone
        // change uses.
        tap(password.findViewById(R.id.tv_forget_pwd));
        ChangePhoneNumberAc ac = open(shadowOf(password).getNextStartedActivity(), ChangePhoneNumberAc.class);

        tapNext(ac);
        Looper.idleUntil(() -> ac.findViewById(R.id.phCode).isShown());
        typeCode(ac, api.smsCode("13900000203"));
        tapNext(ac);
        // The intent ac starts once the code checks out; it is kept so it can be passed back with
        // the result.
        Intent reset = awaitStarted(ac);
        ForgetPwdActivity forget = open(reset, ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.edNewPassWrod)).setText("new12345");
        ((EditText) forget.findViewById(R.id.edAnginNewPassWrod)).setText("new12345");
        tap(forget.findViewById(R.id.tv_title_right));
        Looper.idleUntil(forget::isFinishing);
        // The reset screen finishes with result code 100.
        assertEquals(100, shadowOf(forget).getResultCode());
        // Hands that result back to ac as if the reset screen had returned, and ac must finish on
        // it.
        shadowOf(ac).receiveResult(reset, 100, null);
        assertTrue(ac.isFinishing());

        assertTrue(logsIn("13900000203", "new12345"));
        // The stub server holds no code for this phone once the reset is done.
        assertNull(api.smsCode("13900000203"));
    }
}
