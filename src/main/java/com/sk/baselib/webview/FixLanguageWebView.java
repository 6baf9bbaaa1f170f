/*
 * Wraps WebView so that whichever of its four constructors is used, the superclass is built first
 * and then init(), empty here, runs as one shared setup hook.
 */
package com.sk.baselib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixLanguageWebView extends WebView {
    public FixLanguageWebView(Context context) {
        super(context);
        init();
    }

    public FixLanguageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixLanguageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FixLanguageWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * An override of this runs during construction, before any subclass field initializers.
     */
    public void init() {
    }
}
