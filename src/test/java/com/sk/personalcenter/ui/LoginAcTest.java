package com.sk.personalcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.im.lib.im.manager.DataManager;
import com.sk.personalcenter.R;
import com.sk.weichat.LoadDataActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The login screen as the user uses it: phone and password typed in, the login button tapped. */
@RunWith(RobolectricTestRunner.class)
public class LoginAcTest {
    private static final String LOGIN = "/v1/server/login/passwd";
    private static ApiServer api;

    @BeforeClass
    public static void servers() {
        api = Servers.api();
        Servers.relay();
    }

    @Before
    public void loggedOut() {
        DataManager.Companion.getInstance().logout();
    }

    private static LoginAc submit(LoginAc ac, String phone, String password) {
        ((EditText) ac.findViewById(R.id.edPhoneNum)).setText(phone);
        ((EditText) ac.findViewById(R.id.edPassWord)).setText(password);
        Screen.tap(ac.findViewById(R.id.tvNext));
        return ac;
    }

    private static Intent awaitStarted(LoginAc ac) {
        AtomicReference<Intent> next = new AtomicReference<>();
        Looper.idleUntil(() -> {
            if (next.get() == null) next.set(shadowOf(ac).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    @Test
    public void passwordLoginSavesTheLoginAndStartsTheFirstDataLoad() {
        int memberId = api.createAccount("13900000101", "pass101", "Lin");
        LoginAc ac = submit(Robolectric.buildActivity(LoginAc.class).setup().get(), "13900000101", "pass101");

        Intent next = awaitStarted(ac);
        assertEquals(LoadDataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ac.isFinishing());
        DataManager data = DataManager.Companion.getInstance();
        assertEquals(memberId, data.getMyInfo().getMemberId());
        assertEquals(Integer.valueOf(memberId), api.memberIdForToken(data.getTokenStr()));
        assertEquals("13900000101", data.getPhone());
    }

    @Test
    public void emptyFieldsAreRefusedUnsent_wrongPasswordShowsTheServersMessage() {
        api.createAccount("13900000102", "pass102", "Mo");
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        int loginsBefore = api.calls(LOGIN);

        submit(ac, "", "pass102");
        assertEquals(ac.getString(R.string.phone_num_not_null), ShadowToast.getTextOfLatestToast());
        submit(ac, "13900000102", "");
        assertEquals(ac.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());

        submit(ac, "13900000102", "wrong");
        Looper.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(loginsBefore + 1, api.calls(LOGIN));
        assertNull(shadowOf(ac).getNextStartedActivity());
        assertFalse(ac.isFinishing());
        assertFalse(DataManager.Companion.getInstance().isLogin());
    }

    @Test
    public void smsLoginPassesTheCaptchaAndSendsTheCode() {
        api.createAccount("13900000103", "pass103", "Nie");
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        Screen.tap(ac.findViewById(R.id.codeLogin));
        ((EditText) ac.findViewById(R.id.edPhoneNum)).setText("13900000103");
        Screen.tap(ac.findViewById(R.id.tvNext));

        Intent next = awaitStarted(ac);
        assertEquals(PhoneCodeAc.class.getName(), next.getComponent().getClassName());
        assertNotNull(api.smsCode("8613900000103"));
    }
}
