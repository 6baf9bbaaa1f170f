/*
 * Drives the app end to end under Robolectric, with accounts and profiles kept by the servers that
 * Servers.api() returns. meTab logs a new account in through the login and data-load screens,
 * opens the main screen and taps its fifth tab. It keeps that main screen in the static main
 * field, which close tears down after every test. Each test then taps through the profile screens
 * with tap, open and opened, all of which let the main looper's clock run forward. It checks what
 * the server, the local DataManager copy and the screens show.
 */
package com.sk.personalcenter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.im.lib.im.manager.DataManager;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.personalcenter.R;
import com.sk.personalcenter.fg.PersonalCenterFg;
import com.sk.weichat.LoadDataActivity;
import com.sk.weichat.MainActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import imcore.ImManager;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The Me tab and the profile screens it opens (a saved login, the main screen, the fifth tab). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAcTest {

    /**
     * Ends the main screen's life if one is open, then logs out both managers, so the next login's
     * wait on ImManager.isLoggedIn() cannot pass early on a leftover session.
     */
    static void close() {
        // the user leaves the app: the main screen goes, and its tabs stop hearing the app's events
        if (main != null) main.pause().stop().destroy();
        // Cleared so that a second call, such as the @After one after a test's own close, skips
        // the destroy.
        main = null;
        DataManager.Companion.getInstance().logout();
        ImManager.getInstance().logout();
    }

    /**
     * Runs after every test, pass or fail, so no test starts with an earlier test's screen or
     * login.
     */
    @After
    public void closeLogin() {
        close();
    }

    /** The main screen of the last meTab. */
    static ActivityController<MainActivity> main;

    /** Logs a new account in through the login screen and its first data load, then opens the Me tab of the main screen. */
    static PersonalCenterFg meTab(String phone, String nickName) {
        // The password must be 123456, because the overload below types that into the login
        // screen.
        Servers.api().createAccount(phone, "123456", nickName);
        return meTab(phone);
    }

    /** The same for an account made with password 123456. */
    static PersonalCenterFg meTab(String phone) {
        com.bumptech.glide.Glide.tearDown();   // a new process's image loader, not one an earlier test's app shut down
        // the host starts the providers the manifest declares; utilcodex's starts that library
        android.content.pm.ProviderInfo declared = new android.content.pm.ProviderInfo();
        declared.authority = "com.renvovan.rainbowchat.utilcode.fileprovider";
        declared.grantUriPermissions = true;
        // Gives the provider an explicit ProviderInfo with the authority it is declared under, as
        // the host would when the app starts.
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class).create(declared);
        Servers.relay();
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(R.id.edPhoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.edPassWord)).setText("123456");
        login.findViewById(R.id.tvNext).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so once one is caught the left
        // side short-circuits and no later poll takes and loses another.
        Looper.idleUntil(() -> next.get() != null || (next.compareAndSet(null, shadowOf(login).getNextStartedActivity()) && next.get() != null));
        // Built from the login's own intent, so whatever extras it carries reach the load screen.
        LoadDataActivity load = Robolectric.buildActivity(LoadDataActivity.class, next.get()).setup().get();
        // Each poll moves the clock 100 ms, so the load's delayed work runs; both the load
        // finishing and the IM login must hold.
        Looper.idleUntil(() -> { passes(100); return load.isFinishing() && ImManager.getInstance().isLoggedIn(); });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Built with no intent, after the loop above has drained the intents the load screen
        // started.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Finds the tab bar by position (the second child of the content's root), so a layout
        // change there breaks this line; child 4 is the fifth tab.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        tap(tabBar.getChildAt(4));
        // Half a second for the tab's fragment to be added; the loop then returns the first
        // PersonalCenterFg and fails if there is none.
        passes(500);
        for (androidx.fragment.app.Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof PersonalCenterFg) return (PersonalCenterFg) f;
        throw new AssertionError("no Me tab");
    }

    /**
     * Runs every main-looper task that falls due within ms of virtual time; for example,
     * passes(500) runs a task posted with a 300 ms delay but not one posted with 600 ms.
     */
    static void passes(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's tap (scrolled to first where it sits in a scrolling list), then a moment for what it starts. */
    static void tap(View v) {
        // Scrolls first, so the tap lands on a view that is on screen inside a scrolling list.
        Screen.scrollTo(v);
        Screen.tap(v);
        passes(100);
    }

    /** Taps a view and opens the screen it starts. */
    static <T extends Activity> T open(View v, Class<T> screen) {
        // Drops the controller, so the caller cannot drive the screen's life afterwards; the
        // profile test uses opened for that.
        return opened(v, screen).get();
    }

    /** The same, with the host's handle on the screen's life. */
    static <T extends Activity> ActivityController<T> opened(View v, Class<T> screen) {
        tap(v);
        AtomicReference<Intent> next = new AtomicReference<>();
        Looper.idleUntil(() -> {
            // Reads the application-wide queue, because the tap may start the screen from a
            // fragment, an activity or the application.
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        // Fails when the tap started some other screen; the loop above guarantees next holds an
        // intent.
        assertEquals(screen.getName(), next.get().getComponent().getClassName());
        // setup() runs create, start and resume, with the started intent's extras.
        return Robolectric.buildActivity(screen, next.get()).setup();
    }

    /** The latest toast's words (utilcodex's toasts carry them in their own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown at all.
        if (t == null) return null;
        // A toast with no view of its own has its text kept by the shadow.
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The server's record for the member, read below by the keys nickName, accountId, signature,
     * sex, address and originalUrl.
     */
    private static Map<String, Object> server(int memberId) {
        return Servers.api().profile(memberId);
    }

    /**
     * Checks the Me tab's name and VIP row against the server, then edits the name, account id,
     * signature, sex and city, checking each one on the server and back on the screens.
     */
    @Test
    public void profileEditsAreStoredAndShownOnTheMeTab() {
        PersonalCenterFg me = meTab("1581300001", "Mia");
        int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        assertEquals("Mia", text(me.getView(), R.id.nick_name_tv));
        assertTrue(text(me.getView(), R.id.phone_number_tv).contains(DataManager.Companion.getInstance().getMyInfo().getAccountId()));

        // The count from before the event, so the wait below needs a new call and is not satisfied
        // by the login's own.
        int gets = Servers.api().calls("/v1/server/login/get");
        com.common.lib.bean.CompleteInfoBean cached = DataManager.Companion.getInstance().getMyInfo();
        cached.setVipLevel(20);                                    // a VIP kept here that the server has ended
        DataManager.Companion.getInstance().saveMyInfo(cached);
        EventBus.getDefault().post("USERGET");                     // the tab asks the server for the member again
        // Both must hold: a fresh call was made, and its answer overwrote the cached VIP level 20
        // with 0.
        Looper.idleUntil(() -> { passes(50); return Servers.api().calls("/v1/server/login/get") > gets
                && DataManager.Companion.getInstance().getMyInfo().getVipLevel() == 0; });
        passes(50);
        // With the level back at 0, the tab hides its VIP row.
        assertEquals(View.GONE, me.getView().findViewById(R.id.openVip).getVisibility());

        // The controller is kept so that the screen can be restarted at the end, as a user
        // returning to it.
        ActivityController<UserInfoAc> shown = opened(me.getView().findViewById(R.id.rl_toInfo), UserInfoAc.class);
        UserInfoAc info = shown.get();

        ChangeNameAc name = open(info.findViewById(R.id.name_edit), ChangeNameAc.class);
        ((EditText) name.findViewById(R.id.edName)).setText("");
        tap(name.findViewById(R.id.tv_title_right));
        // An empty name is refused with a toast and nothing is sent; the same screen then takes a
        // valid name.
        assertEquals(name.getString(R.string.input_update_nicke_name), toast());
        ((EditText) name.findViewById(R.id.edName)).setText("Mira");
        tap(name.findViewById(R.id.tv_title_right));
        // Finishing marks the save as done, so the server is read only after it.
        Looper.idleUntil(name::isFinishing);
        assertEquals("Mira", server(id).get("nickName"));

        ChangeUserIdAc acc = open(info.findViewById(R.id.name_id_edit), ChangeUserIdAc.class);
        ((EditText) acc.findViewById(R.id.edName)).setText("mira13");
        tap(acc.findViewById(R.id.tv_title_right));
        Looper.idleUntil(acc::isFinishing);
        assertEquals("mira13", server(id).get("accountId"));

        ChangeSnyNameAc sign = open(info.findViewById(R.id.rl_desc), ChangeSnyNameAc.class);
        ((EditText) sign.findViewById(R.id.edName)).setText("hello there");
        tap(sign.findViewById(R.id.tv_title_right));
        Looper.idleUntil(sign::isFinishing);
        assertEquals("hello there", server(id).get("signature"));

        SelectSexAc sex = open(info.findViewById(R.id.sex_tv), SelectSexAc.class);
        tap(sex.findViewById(R.id.male_rb));
        tap(sex.findViewById(R.id.tv_title_right));
        // the answer reaches the app, which keeps the new sex and says so
        Looper.idleUntil(() -> ((Number) server(id).get("sex")).intValue() == 1 && DataManager.Companion.getInstance().getMyInfo().getSex() == 1);
        assertEquals(sex.getString(R.string.xgcg), toast());
        tap(sex.findViewById(R.id.iv_title_left));
        shown.pause().stop().restart().start().resume();     // back on the profile screen
        assertEquals("Mira", text(info.getWindow().getDecorView(), R.id.name_edit));
        assertEquals(info.getString(R.string.boy), text(info.getWindow().getDecorView(), R.id.sex_tv));
        assertEquals("hello there", text(info.getWindow().getDecorView(), R.id.tvSqName));

        // The condition is always true, so this only lets the clock move on by the pass inside it
        // before the picker is tapped.
        Looper.idleUntil(() -> { passes(100); return true; });
        tap(info.findViewById(R.id.city_tv));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Taps the third child of the bar's first row, by position; the city row then shows the
        // picked place, and the assertion below checks its leading words.
        tap(((ViewGroup) ((ViewGroup) bar).getChildAt(0)).getChildAt(2));
        String city = text(info.getWindow().getDecorView(), R.id.city_tv);
        assertTrue(city.startsWith("北京市 北京市 "));
        // The server's address must equal exactly the text that the row shows.
        Looper.idleUntil(() -> { passes(50); return city.equals(server(id).get("address")); });

        // Drops the next started intent, if any, so a later look at the queue does not see it.
        shadowOf(info).getNextStartedActivity();
        main.pause().resume();      // back on the main screen
        assertEquals("Mira", text(me.getView(), R.id.nick_name_tv));
    }

    /**
     * Decodes the QR card's bitmap back to its text and checks that it names this member, then
     * saves the card from its menu.
     */
    @Test
    public void qrCardReadsBackAsTheUsersCodeAndSavesToTheGallery() throws Exception {
        PersonalCenterFg me = meTab("1581300002", "Quinn");
        int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        UserInfoAc info = open(me.getView().findViewById(R.id.rl_toInfo), UserInfoAc.class);
        QCodeAc card = open(info.findViewById(R.id.tvSqcode), QCodeAc.class);
        assertEquals("Quinn", text(card.getWindow().getDecorView(), R.id.tv_name));

        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // One int per pixel; the stride of qr.getWidth() packs the rows without gaps, which
        // RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("http://www.app.example/?type=0&groupId=&memberId=" + id, new QRCodeReader().decode(image).getText());

        tap(card.findViewById(R.id.iv_title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.open_all));      // 保存二维码
        assertEquals(card.getString(R.string.tip_saved_qr_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndBecomesTheUsersAvatar() throws Exception {
        PersonalCenterFg me = meTab("1581300003", "Ava");
        int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        UserInfoAc info = open(me.getView().findViewById(R.id.rl_toInfo), UserInfoAc.class);
        passes(1000);   // PictureSelector ignores taps within 600 ms of the clock's start
        tap(info.findViewById(R.id.rl_avatar));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.open_xc));          // 相册
        // A 32×32 green PNG acts as the crop result; path, real path and cut path all point at it.
        File cropped = new File(info.getCacheDir(), "cropped.png");
        Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(cropped.getAbsolutePath());
        media.setRealPath(cropped.getAbsolutePath());
        media.setCutPath(cropped.getAbsolutePath());
        media.setMimeType("image/png");
        // the album answers, after the crop, through the listener the screen gave it
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));

        // Waits for the upload to reach the server's profile, then for the local copy to hold the
        // same key.
        Looper.idleUntil(() -> { passes(100); return server(id).get("originalUrl") != null; });
        String key = (String) server(id).get("originalUrl");
        Looper.idleUntil(() -> { passes(100); return key.equals(DataManager.Companion.getInstance().getMyInfo().getOriginalUrl()); });
        // The avatar fetched from the file store must match the cropped file byte for byte, so the
        // upload sent that file unchanged.
        URLConnection c = new URL(Servers.api().fileBaseUrl() + "avatar/member/" + id).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }
}
