/*
 * Each test starts `WelcomeAc` and waits for the privacy dialog, then taps agree or decline or
 * follows the dialog's links. `firstStart` keeps the activity and the dialog in fields that the
 * test then checks. Agreeing must open login and keep the answer, declining must finish without
 * starting anything, and each link must open `PrivacyAgreeActivity` showing its page.
 */
package com.sk.weichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.R;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.personalcenter.ui.PrivacyAgreeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** First start: the privacy dialog after the config fetch, agreeing, declining, and its links. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAcTest {
    /**
     * Set by `firstStart`, which each test calls before using them.
     */
    private WelcomeAc welcome;
    private Dialog dialog;

    @Before
    public void servers() {
        // Runs before each test so the stub API server the config fetch uses is in place.
        Servers.api();
    }

    private void firstStart() {
        welcome = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        // The dialog appears only after the config fetch, so this polls instead of checking right
        // after setup.
        Looper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensLoginAndIsNotAskedAgain() {
        firstStart();
        Screen.tap(dialog.findViewById(R.id.tv_ok));

        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginAc.class.getName(), next.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(LoginAc.class, next).setup().get().findViewById(R.id.edPhoneNum).isShown());

        // the next start skips the dialog and goes to login (no saved login)
        WelcomeAc again = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        Looper.idleUntil(again::isFinishing);
        // The latest dialog is still the first one, so the second start showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LoginAc.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningLeavesTheApp() {
        firstStart();
        Screen.tap(dialog.findViewById(R.id.tv_cancel));

        assertTrue(welcome.isFinishing());
        // Declining only finishes; nothing is started.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(DataManager.Companion.getInstance().getArgeePrivate());
    }

    @Test
    public void linksOpenTheirPages() {
        firstStart();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The content text carries exactly two links, the agreement and then the privacy page, in
        // span order.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"http://www.app.example/agreement.html", "http://www.app.example/privacy.html"};
        for (int i = 0; i < links.length; i++) {
            // The span's handler is called directly rather than through a tap on its text.
            links[i].onClick(content);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PrivacyAgreeActivity.class.getName(), started.getComponent().getClassName());
            PrivacyAgreeActivity page = Robolectric.buildActivity(PrivacyAgreeActivity.class, started).setup().get();
            // The page puts its `WebView` as the first child of `ll_content`.
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_content)).getChildAt(0);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }
}
