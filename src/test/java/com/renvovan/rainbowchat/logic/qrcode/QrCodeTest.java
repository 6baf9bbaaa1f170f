/*
 * Robolectric tests that drive the app's QR code paths against the stub API server. Each test
 * creates accounts and friendships through `api` and logs in with `AppStart.loggedIn`. It then
 * taps through menus to reach a scanner, hands a bitmap straight to the camera pipeline with
 * `DefaultCameraScan.scanFrame`, replays the scanner's result to the screen that asked for it, and
 * checks which activity that screen starts. `scan` and `openScanner` hold the navigation the tests
 * share, and `listIn` digs the option list out of a dialog.
 */
package com.renvovan.rainbowchat.logic.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.im.lib.im.activity.MyPicturePagerActivity;
import com.renvovan.rainbowchat.MyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import cache.ImageCachePaths;
import testutil.RelayClient;
import android.widget.ImageView;

import com.example.qrcode.ScannerNewActivity;
import com.im.lib.im.R;
import com.im.lib.im.activity.WebsiteActivity;
import com.king.zxing.DefaultCameraScan;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import qrcode.QrCodeEncoder;
import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** QR codes: the conversation list's scanner, and the older card screen whose scan reads a picked picture back. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    /**
     * Stub server client; each test registers its own accounts under phone numbers no other test
     * here uses.
     */
    private final ApiServer api = Servers.api();

    /**
     * Runs after every test so the session opened by `AppStart.loggedIn` does not carry into the
     * next test.
     */
    @After
    public void tearDown() {
        AppStart.logout();
    }

    /**
     * Three scans from one main screen. A card URL with type=0 and an empty groupId must reach the
     * member details screen with memberId set. A URL with type=1 and a groupId must reach the
     * join-group screen. A plain https address must open the in-app web screen with the raw
     * address in the "extra" string extra. The two app URLs use different hosts, and both are
     * expected to route by their query values.
     */
    @Test
    public void scannerOfTheConversationListOpensAUsersPageAGroupJoinAndAWebPage() {
        int me = api.createAccount("13716100001", "123456", "Me");
        int bob = api.createAccount("13716100002", "123456", "Bob");
        api.makeFriends(me, bob);
        int team = api.createGroup(bob, "Team", me);
        MainActivity main = AppStart.loggedIn("13716100001", bob);
        // Granted once up front, because `scan` builds a fresh camera scanner activity on every
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Bob's card as his QR screen writes it; a group's code; a web address
        Intent page = scan(main, "http://www.app.example/?type=0&groupId=&memberId=" + bob);
        assertEquals("com.sk.addressbook.ui.InformationDetailsNewActivity", page.getComponent().getClassName());
        // The 0 default makes a missing extra fail the check, since the created account id is
        // compared.
        assertEquals(bob, page.getIntExtra("memberId", 0));
        Intent join = scan(main, "http://www.mingle.example/?type=1&groupId=" + team + "&memberId=" + bob);
        assertEquals("com.sk.addressbook.ui.JoinGroupAc", join.getComponent().getClassName());
        assertEquals(team, join.getIntExtra("groupId", 0));
        Intent web = scan(main, "https://example.org/news");
        assertEquals(WebsiteActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/news", web.getStringExtra("extra"));
    }

    /** "+" → "扫一扫" on the conversation list, the camera sees a code, and the list handles what the scanner hands back. */
    private static Intent scan(MainActivity main, String content) {
        // The title bar's right icon opens a popup menu, and its add_room item is the scan entry;
        // the popup is reached through the application shadow's latest popup window.
        Screen.tap(main.findViewById(R.id.iv_title_right));
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_room));
        // The scanner is started for a result, so the shadow only records the intent; the test
        // builds the activity itself from that same intent so the request and the reply can be
        // matched later.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannerNewActivity.class.getName(), started.intent.getComponent().getClassName());
        ScannerNewActivity scanner = Robolectric.buildActivity(ScannerNewActivity.class, started.intent).setup().get();
        ((DefaultCameraScan) scanner.getCameraScan()).scanFrame(QrCodeEncoder.createQrBitmap(content, 300, 300));
        // Decoding the 300×300 code inside `scanFrame` must already have set RESULT_OK by this
        // point.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Replays `onActivityResult` on the main screen with the scanner's code and data, keyed by
        // the request intent captured above.
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent[] next = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so the lambda stores it in the
        // one-element holder the moment it is non-null; polling again would skip it.
        Looper.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * A picture message with no code in it, opened in the pager and read through the long-press
     * menu, must end in the "cannot read" toast rather than a started screen.
     */
    @Test
    public void scanOnAChatPictureWithoutACodeSaysItCannotBeRead() throws Exception {
        int me = api.createAccount("13716100021", "123456", "Me");
        int bob = api.createAccount("13716100022", "123456", "Bob");
        api.makeFriends(me, bob);
        MainActivity main = AppStart.loggedIn("13716100021", bob);
        RelayClient bobsPhone = RelayClient.login("13716100022", "123456");
        // Bob's relay client sends a picture message, and the returned fingerprint is what the
        // pager later uses to open on that message.
        String fp = bobsPhone.send(me, 1, "{\"imageUrl\":\"pic1.png\",\"width\":64,\"height\":48}");
        // Waits until the message has reached the local cache for Bob's chat, so the pager can
        // find it by fingerprint.
        Looper.idleUntil(() -> MyApplication.from(main).getImManager().getMessageCache().getChattingDatas(main, String.valueOf(bob), 1).getDataList().size() == 1);
        // Closed only after delivery is confirmed, so the message is not lost with the connection.
        bobsPhone.close();

        // the picture row of the chat opens the pager on that message
        Intent open = new Intent(main, MyPicturePagerActivity.class).putExtra("mTargetId", String.valueOf(bob)).putExtra("chatType", 0)
                .putExtra("saveDir", ImageCachePaths.getImageDir(main)).putExtra("fingerPrintOfProtocal", fp);
        MyPicturePagerActivity pager = Robolectric.buildActivity(MyPicturePagerActivity.class, open).setup().get();
        ViewPager2 pages = pager.findViewById(R.id.viewpager);
        // ViewPager2 binds its pages after layout passes, so the photo view is polled for rather
        // than read at once.
        Looper.idleUntil(() -> pages.findViewById(R.id.rc_photoView) != null);
        Screen.longPress(pages.findViewById(R.id.rc_photoView));
        // The dialog's options are not looked up by id, so its decor view is searched for the
        // first ListView.
        ListView options = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A frame lays out the list so that `getChildAt` returns bound rows.
        Screen.frame();
        assertEquals(pager.getString(R.string.qr_code_new), ((TextView) options.getChildAt(1)).getText().toString());
        // Clicks the second option, the one asserted above to be the QR code reader.
        options.performItemClick(options.getChildAt(1), 1, 1);
        Looper.idleUntil(() -> "无法识别该图片".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The card screen shows the logged-in user's own code. A picked picture that is plain white
     * must be refused with a dialog while the scanner stays open. The camera then sees the card's
     * own bitmap, the scanner finishes, and the card opens the profile of `me`.
     */
    @Test
    public void myCardsCodeIsReadBackByTheScan_aPickedPictureWithoutACodeIsRefused() throws Exception {
        int me = api.createAccount("13716100011", "123456", "Me");
        int bob = api.createAccount("13716100012", "123456", "Bob");
        api.makeFriends(me, bob);
        MainActivity main = AppStart.loggedIn("13716100011", bob);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeGenerateActivity card = Robolectric.buildActivity(QRCodeGenerateActivity.class, ActivityIntents.newAddUserIntent(main)).setup().get();
        // The bitmap the card drew is read back from its ImageView so the camera step scans
        // exactly what the card shows.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_generate_activity_qrIv)).getDrawable()).getBitmap();

        QRCodeScanActivity scanner = openScanner(card);
        Screen.tap(scanner.findViewById(R.id.ivRight));
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qrcode_scan_activity_popmenu_dialog_btn_selectFromPhoto));
        ShadowActivity.IntentForResult album = shadowOf(scanner).getNextStartedActivityForResult();
        // An all-white 200×200 picture holds no QR code, so decoding it must fail.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File f = new File(scanner.getCacheDir(), "picked.png");
        // try-with-resources closes the stream, so the PNG is fully written before its URI is
        // handed back.
        try (FileOutputStream out = new FileOutputStream(f)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stands in for the album returning the picked file as a file URI.
        shadowOf(scanner).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        String refused = card.getString(R.string.qrcode_scan_activity_distinguish_fail);
        // The dialog may not exist on the first polls, so its presence is checked before its
        // message is read.
        Looper.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The refusal leaves the scanner running, which the camera step below relies on.
        assertFalse(scanner.isFinishing());

        ((DefaultCameraScan) scanner.getCameraScan()).scanFrame(code);   // the camera sees the card
        assertTrue(scanner.isFinishing());
        // The request intent is rebuilt from the same factory the card uses to start the scan, so
        // the result is handed to the card's scan handling.
        shadowOf(card).receiveResult(ActivityIntents.newScanQRCodeIntent(card), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The card encodes the logged-in user, so the decoded code must lead to the details of
        // `me`.
        assertEquals("com.sk.addressbook.ui.InformationDetailsAc", profile.getComponent().getClassName());
        assertEquals(me, profile.getIntExtra("memberId", 0));
    }

    /** The card's menu "scan" opens the scanner. */
    private static QRCodeScanActivity openScanner(QRCodeGenerateActivity card) {
        // The menu icon has no id here, so it is taken as the last child of the container that
        // holds the title bar's right button.
        ViewGroup titleRight = (ViewGroup) card.getTitleBar().getRightGeneralButton().getParent();
        Screen.tap(titleRight.getChildAt(titleRight.getChildCount() - 1));
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qrcode_generator_activity_popmenu_dialog_btn_scan));
        // Started for a result, so the activity is built from the recorded intent after its class
        // is checked.
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(QRCodeScanActivity.class, started.intent).setup().get();
    }

    /**
     * Depth-first, pre-order search; returns the first ListView under `v`, or null when the tree
     * holds none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
