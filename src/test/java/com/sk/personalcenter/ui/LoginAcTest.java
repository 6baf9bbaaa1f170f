/*
 * Drives the login screen and the screens it leads to through real taps, against a stub API server
 * and relay shared by every test in the class. Each test starts logged out, with PictureSelector's
 * static tap throttle reset. It then fills fields, taps, waits for the next started intent through
 * awaitStarted, and opens that screen with open. Outcomes are checked on both sides: what
 * DataManager saved locally, and what the stub server recorded, such as request counts, sent SMS
 * codes, stored files and the member a token belongs to. The helpers submit, awaitStarted,
 * typeCode and open are package-visible so other tests can reuse them.
 */
package com.sk.personalcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screen.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.common.lib.bean.CompleteInfoBean;
import com.im.lib.im.manager.DataManager;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.baselib.view.PhoneCode;
import com.sk.personalcenter.R;
import com.sk.weichat.LoadDataActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;
import testutil.Looper;
import testutil.Servers;

/** The login screen and the ways in it offers (password, SMS code, registering), as the user uses them. */
@RunWith(RobolectricTestRunner.class)
public class LoginAcTest {
    /**
     * Request path of the password login, used to count how many login requests reached the stub
     * server.
     */
    private static final String LOGIN = "/v1/server/login/passwd";
    /**
     * Set once for the whole class, so accounts and request counts pile up across tests; each test
     * therefore uses its own phone numbers.
     */
    private static ApiServer api;

    @BeforeClass
    public static void servers() {
        api = Servers.api();
        // The relay is started as well, though only the API server is kept in a field.
        Servers.relay();
    }

    @Before
    public void loggedOut() throws Exception {
        // The throttle's last-tap time is a static field, so it outlives a test within the same
        // JVM; zeroing it keeps an earlier test's tap from making the first picker tap here count
        // as too quick.
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);     // PictureSelector's tap throttle, as in a new process
        // Clears any login a previous test left behind, so every test begins on a logged-out app.
        DataManager.Companion.getInstance().logout();
    }

    /**
     * Fills the phone and password fields and taps next, returning the same activity so a caller
     * can build, submit and keep it in one expression.
     */
    static LoginAc submit(LoginAc ac, String phone, String password) {
        ((EditText) ac.findViewById(R.id.edPhoneNum)).setText(phone);
        ((EditText) ac.findViewById(R.id.edPassWord)).setText(password);
        tap(ac.findViewById(R.id.tvNext));
        return ac;
    }

    /** The next screen the activity (or the app's router, through the application) starts. */
    static Intent awaitStarted(Activity ac) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Polls both queues until one yields an intent; once an intent is held the lambda stops
        // asking, because getNextStartedActivity removes what it returns.
        Looper.idleUntil(() -> {
            if (next.get() == null) next.set(shadowOf(ac).getNextStartedActivity());
            // Starts made through the application rather than the activity land in the
            // application's queue, so that queue is read too.
            if (next.get() == null) next.set(shadowOf(ac.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    @Test
    public void passwordLoginSavesTheLoginAndStartsTheFirstDataLoad() {
        // createAccount returns the new member id, compared below with the locally saved profile.
        int memberId = api.createAccount("13900000101", "pass101", "Lin");
        LoginAc ac = submit(Robolectric.buildActivity(LoginAc.class).setup().get(), "13900000101", "pass101");

        Intent next = awaitStarted(ac);
        assertEquals(LoadDataActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must also be finishing once the data load has been started.
        assertTrue(ac.isFinishing());
        DataManager data = DataManager.Companion.getInstance();
        assertEquals(memberId, data.getMyInfo().getMemberId());
        // The saved token must map, at the server, to the same member, so the app kept the token
        // the server issued for this login.
        assertEquals(Integer.valueOf(memberId), api.memberIdForToken(data.getTokenStr()));
        assertEquals("13900000101", data.getPhone());
    }

    @Test
    public void emptyFieldsAreRefusedUnsent_wrongPasswordShowsTheServersMessage() {
        api.createAccount("13900000102", "pass102", "Mo");
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        // Counted before submitting, because the server's counters also hold the requests of
        // earlier tests.
        int loginsBefore = api.calls(LOGIN);

        // An empty phone is refused with a toast before any request is made.
        submit(ac, "", "pass102");
        assertEquals(ac.getString(R.string.phone_num_not_null), ShadowToast.getTextOfLatestToast());
        submit(ac, "13900000102", "");
        // An empty password gets the input_code string as its toast.
        assertEquals(ac.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());

        submit(ac, "13900000102", "wrong");
        // The toast carries the server's own wrong-password message, so this wait ends only after
        // the request has been answered.
        Looper.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one login request in total, so the two empty submissions sent nothing.
        assertEquals(loginsBefore + 1, api.calls(LOGIN));
        assertNull(shadowOf(ac).getNextStartedActivity());
        assertFalse(ac.isFinishing());
        // A failed login leaves no login saved.
        assertFalse(DataManager.Companion.getInstance().isLogin());
    }

    @Test
    public void smsCodeLoginWithTheSentCodeStartsTheFirstDataLoad() {
        api.createAccount("13900000103", "pass103", "Nie");
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        // Switches the screen to code login; after that, only the phone is filled before tapping
        // next.
        tap(ac.findViewById(R.id.codeLogin));
        ((EditText) ac.findViewById(R.id.edPhoneNum)).setText("13900000103");
        tap(ac.findViewById(R.id.tvNext));

        Intent next = awaitStarted(ac);
        PhoneCodeAc codeAc = open(next, PhoneCodeAc.class);
        // The stub keys sent codes by the phone with an 86 prefix, not by the bare number typed
        // into the field.
        typeCode(codeAc, api.smsCode("8613900000103"));
        tap(codeAc.findViewById(R.id.tvNext));

        Intent load = awaitStarted(codeAc);
        assertEquals(LoadDataActivity.class.getName(), load.getComponent().getClassName());
        assertTrue(codeAc.isFinishing());
        assertEquals("Nie", DataManager.Companion.getInstance().getMyInfo().getNickName());
        assertEquals(Integer.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId()),
                api.memberIdForToken(DataManager.Companion.getInstance().getTokenStr()));
    }

    /** Types digits into the code boxes (a transparent field lies over them and takes the typing). */
    static void typeCode(Activity ac, String code) {
        PhoneCode boxes = ac.findViewById(R.id.phCode);
        // Asserting the boxes are shown keeps the test from typing into something the user could
        // not see.
        assertTrue(boxes.isShown());
        ((EditText) ((FrameLayout) boxes).getChildAt(1)).setText(code);
    }

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks that the intent names the expected class, then builds that class with the intent
        // so its extras reach the activity as in a real start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** LoginAc's register link, then phone and password on RegisterAc and its next button. */
    private static RegisterAc register(String phone, String password) {
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        tap(login.findViewById(R.id.tvRegister));
        // The register link's start is read at once, with no waiting, as it comes straight from
        // the tap.
        RegisterAc ac = open(shadowOf(login).getNextStartedActivity(), RegisterAc.class);
        ((EditText) ac.findViewById(R.id.edPhoneNum)).setText(phone);
        ((EditText) ac.findViewById(R.id.edPassWord)).setText(password);
        tap(ac.findViewById(R.id.tvNext));
        return ac;
    }

    @Test
    public void registerWithTheSentCodeThenProfileAndAvatarLeadToMain_andThePasswordLogsIn() throws Exception {
        PhoneCodeAc codeAc = open(awaitStarted(register("13900000110", "abc12345")), PhoneCodeAc.class);
        // Reached from registering, the code screen's button shows the wczc string.
        assertEquals(codeAc.getString(R.string.wczc), ((android.widget.TextView) codeAc.findViewById(R.id.tvNext)).getText().toString());
        typeCode(codeAc, api.smsCode("8613900000110"));
        tap(codeAc.findViewById(R.id.tvNext));

        HdInputInfoAc info = open(awaitStarted(codeAc), HdInputInfoAc.class);
        tap(info.findViewById(R.id.flPhoto));
        // The photo area opens a dialog sheet; it is fetched before the idle so that the same
        // sheet is tapped afterwards.
        Dialog sheet = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the picker ignores taps in its first 600 ms
        tap(sheet.findViewById(R.id.open_xc));       // 从相册选择
        // Choosing the album closes the sheet and starts PictureSelector's own activity.
        assertFalse(sheet.isShowing());
        assertEquals(com.luck.picture.lib.basic.PictureSelectorSupporterActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // A real 32 by 32 PNG is written to the cache so the upload has a file to send, and its
        // size can be compared later.
        File picked = new File(info.getCacheDir(), "face.png");
        Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();                    // the album's pick, cropped
        media.setPath(picked.getAbsolutePath());
        // Path and cut path name the same file, so whichever one the screen uploads, it uploads
        // these bytes.
        media.setCutPath(picked.getAbsolutePath());
        media.setMimeType("image/png");
        // Counted first, so the wait below ends on this upload and not on files stored earlier.
        int files = api.fileCount();
        // Hands the pick to the result listener held in the selector's shared config, the route by
        // which the picker reports a choice back to the screen.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        Looper.idleUntil(() -> api.fileCount() > files);   // the avatar is uploaded
        ((EditText) info.findViewById(R.id.edNike)).setText("Rui");
        // tvGirl sets the sex that is later read back as 0; tvFish submits the profile and starts
        // the data load.
        tap(info.findViewById(R.id.tvGirl));
        tap(info.findViewById(R.id.tvFish));

        Intent load = awaitStarted(info);
        assertEquals(com.sk.weichat.LoadDataActivity.class.getName(), load.getComponent().getClassName());
        CompleteInfoBean me = DataManager.Companion.getInstance().getMyInfo();
        assertEquals("Rui", me.getNickName());
        assertEquals(0, me.getSex());
        // The file stored at the server, fetched by the saved original URL, must be exactly as
        // long as the PNG written above.
        try (InputStream in = new URL(api.fileBaseUrl() + me.getOriginalUrl()).openStream()) {
            assertEquals(picked.length(), in.readAllBytes().length);
        }
        // The data-load screen runs in full and hands over to the main screen through the
        // application.
        Activity loading = Robolectric.buildActivity(LoadDataActivity.class, load).setup().get();
        AtomicReference<Intent> main = new AtomicReference<>();
        Looper.idleUntil(() -> {
            // Each check also advances the main looper by 100 ms, letting delayed work posted by
            // the load run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (main.get() == null) main.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // The wait ends on a start whose class name ends in MainActivity.
            return main.get() != null && main.get().getComponent().getClassName().endsWith("MainActivity");
        });
        assertTrue(loading.isFinishing());

        // After logging out, logging back in with the registration password must reach the same
        // member.
        DataManager.Companion.getInstance().logout();
        LoginAc again = submit(Robolectric.buildActivity(LoginAc.class).setup().get(), "13900000110", "abc12345");
        assertEquals(LoadDataActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        assertEquals(me.getMemberId(), DataManager.Companion.getInstance().getMyInfo().getMemberId());
    }

    @Test
    public void registerRefusesAWeakPasswordUnsent_aTakenPhone_andAWrongCode() {
        api.createAccount("13900000111", "pass111", "Taken");
        // Counted before, to show that the weak password never reaches the registered-phone check.
        int checks = api.calls("/v1/server/register/is");
        RegisterAc weak = register("13900000112", "abcdefgh");
        assertEquals(weak.getString(R.string.mmgyjddxx), ShadowToast.getTextOfLatestToast());
        assertEquals(checks, api.calls("/v1/server/register/is"));

        RegisterAc taken = register("13900000111", "abc12345");
        Looper.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(taken).getNextStartedActivity());
        // A taken phone gets no SMS code at all.
        assertNull(api.smsCode("8613900000111"));

        PhoneCodeAc codeAc = open(awaitStarted(register("13900000113", "abc12345")), PhoneCodeAc.class);
        String sent = api.smsCode("8613900000113");
        // Types a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        typeCode(codeAc, sent.equals("000000") ? "111111" : "000000");
        tap(codeAc.findViewById(R.id.tvNext));
        Looper.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(codeAc).getNextStartedActivity());
        assertFalse(codeAc.isFinishing());
    }
}
