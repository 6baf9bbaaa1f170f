/*
 * Tests the older "Me" screen and the screens it opens. MyActivity's profile must show the
 * nickname and chat id, and its version check must answer "latest" or "newer" depending on the
 * versions set on the stub server. The about screen, its website page, the help pager and
 * UserActivity's nickname edit are walked in turn. The new nickname is then confirmed by a fresh
 * login against the server, not only by the screen.
 */
package com.renvovan.rainbowchat.logic.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.im.lib.im.R;
import com.sk.weichat.LoadDataActivityTest;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** The older "Me" screens: the profile, its editing through the legacy API, and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    /**
     * The shared stub API server; tests change its account data and app versions.
     */
    private final ApiServer api = Servers.api();

    @After
    public void tearDown() {
        // The test changes the versions, so both are put back to 3.1 before any later test runs.
        api.setAppVersions("3.1", "3.1");
        AppStart.logout();
    }

    @Test
    public void profileShows_nicknameChangeIsStoredByTheServer_versionCheckTellsLatestOrNewer() {
        int me = api.createAccount("13716400001", "123456", "Mia");
        int bob = api.createAccount("13716400002", "123456", "Bob");
        api.makeFriends(me, bob);
        // The first argument is the phone of the account that signs in; Bob is my friend.
        MainActivity main = AppStart.loggedIn("13716400001", bob);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, new Intent(main, MyActivity.class)).setup().get();
        assertEquals("Mia", text(my, R.id.main_more_settings_currentUserInfoView));
        // The chat id shows as the account id after the "Chat ID: " prefix, for example "Chat ID:
        // 7" when createAccount returned 7.
        assertEquals("Chat ID: " + me, text(my, R.id.main_more_settings_kchatIdView));

        Screen.tap(my.findViewById(R.id.main_more_settings_currentVersionBtn));
        // With both server versions at 3.1 the check shows the "is latest" message.
        assertEquals(my.getString(R.string.main_more_version_check_is_latest), dialogMessage());
        // With the server's versions set to 3.1 and 3.2 the same button must show the other
        // message.
        api.setAppVersions("3.1", "3.2");
        Screen.tap(my.findViewById(R.id.main_more_settings_currentVersionBtn));
        assertEquals(my.getString(R.string.login_form_have_latest_version_descrption), dialogMessage());

        Screen.tap(my.findViewById(R.id.main_more_settings_aboutBtn));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        // The about screen shows the version name followed by the version code in brackets.
        assertEquals("3.1(31)", text(about, R.id.main_about_versionView));
        Screen.tap(about.findViewById(R.id.main_about_official_website));   // a failed image leaves the site's page in view
        com.selsatec.android.widget.CommonWebActivity2 site = Robolectric.buildActivity(com.selsatec.android.widget.CommonWebActivity2.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = site.findViewById(R.id.common_web_view2_webview);
        // The error is reported for a request that is not the main frame, built by imageOf, with a
        // host lookup failure.
        shadowOf(web).getWebViewClient().onReceivedError(web, imageOf("http://www.website.example"), new android.webkit.WebResourceError() {
            @Override public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "unreachable"; }
        });
        // The page's error panel must stay hidden for a failure that only hit an image.
        assertTrue(!site.findViewById(R.id.common_web_view_activity_errorLL).isShown());

        Screen.tap(my.findViewById(R.id.main_more_settings_helpBtn));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        // The help screen's pager must be visible once the screen is set up.
        assertTrue(help.findViewById(R.id.viewpager).isShown());

        Screen.tap(my.findViewById(R.id.main_more_settings_currentUserBtn));
        // The profile is opened for a result, so it is read from the for-result queue.
        Intent open = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(UserActivity.class.getName(), open.getComponent().getClassName());
        UserActivity user = Robolectric.buildActivity(UserActivity.class, open).setup().get();
        Screen.tap(user.findViewById(R.id.user_info_nick_nameBtn));
        // The nickname button shows an alert dialog holding the edit field.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.user_info_update_user_nicknameView)).setText("Mia Two");
        Screen.tap(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        // The profile updates only after the server answers, so the test polls until the new name
        // shows.
        Looper.idleUntil(() -> "Mia Two".equals(text(user, R.id.user_info_name_text)));
        assertEquals("Mia Two", LoadDataActivityTest.login("13716400001").getNickName()); // as the server now answers a login
    }

    /** A request for an image of the page, not for the page itself. */
    private static android.webkit.WebResourceRequest imageOf(String page) {
        // An anonymous request that the web view client sees as a GET of the page's "/logo.png".
        // No headers, no gesture, not a redirect.
        return new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(page + "/logo.png"); }
            // Returning false marks the request as a subresource, which is what the test relies
            // on.
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    private static String text(android.app.Activity a, int id) {
        // Casts to TextView, so the id must name a text view in that activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the alert the check shows, once its answer is in. */
    private static String dialogMessage() {
        // Remembers the dialog that was latest before the check, so a dialog left by an earlier
        // check is not taken for the new answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Waits for a different dialog that is showing, which happens only once the check's answer
        // came back.
        Looper.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
