/*
 * Builds a title bar and a web view in code, then decides from how the extra starts whether to
 * load it as a web address or show it as escaped text. The title first shows the extra itself and
 * is replaced by the page title once one arrives; tapping the title closes the screen.
 */
package com.im.lib.im.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "extra" of its intent: an http(s) address is opened in a web view (links stay in
 * it, the back key goes back in its history); any other text (e.g. a scanned QR code that is no
 * link) is shown as plain text.
 */
public class WebsiteActivity extends AppCompatActivity {
    public static final String EXTRA = "extra";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extra = getIntent().getStringExtra(EXTRA);
        // A missing extra becomes empty text, which shows an empty page.
        if (extra == null) {
            extra = "";
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(17);
        title.setSingleLine(true);
        title.setText(extra);
        title.setOnClickListener(v -> finish());
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, followed links load in this view rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (t != null && !t.isEmpty()) {
                    title.setText(t);
                }
            }
        });
        // A height of 0 with weight 1 lets the web view fill all the space under the title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The checks ignore case and surrounding spaces, but the trimmed original text, not the
        // lowered copy, is what gets loaded.
        String lower = extra.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            webView.loadUrl(extra.trim());
        } else if (lower.startsWith("www.")) {
            webView.loadUrl("http://" + extra.trim());
        } else {
            // Escaping keeps markup in the text from being rendered, so scanned text such as
            // <b>x</b> shows exactly as typed.
            webView.loadDataWithBaseURL(null, "<html><body style='word-wrap:break-word;padding:12px'>"
                    + Html.escapeHtml(extra) + "</body></html>", "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the web view's resources along with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
