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
import testutil.Servers;

/** First start: the privacy dialog after the config fetch, agreeing, declining, and its links. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAcTest {
    private WelcomeAc welcome;
    private Dialog dialog;

    @Before
    public void firstStart() {
        Servers.api();
        welcome = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        Looper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensLogin() {
        dialog.findViewById(R.id.tv_ok).performClick();

        assertTrue(DataManager.Companion.getInstance().getArgeePrivate());
        assertFalse(dialog.isShowing());
        assertEquals(LoginAc.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void decliningLeavesTheApp() {
        dialog.findViewById(R.id.tv_cancel).performClick();

        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(DataManager.Companion.getInstance().getArgeePrivate());
    }

    @Test
    public void linksOpenTheirPages() {
        TextView content = dialog.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"http://www.app.example/agreement.html", "http://www.app.example/privacy.html"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PrivacyAgreeActivity.class.getName(), started.getComponent().getClassName());
            PrivacyAgreeActivity page = Robolectric.buildActivity(PrivacyAgreeActivity.class, started).setup().get();
            WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.ll_content)).getChildAt(0);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }
}
