/*
 * A WebView subclass built only from a Context, which is passed straight to WebView's own
 * constructor.
 */
package com.sk.baselib.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public class WebViewAc extends WebView {
    private WebSettings webSettings;

    public WebViewAc(@NonNull Context context) {
        super(context);
    }
}
