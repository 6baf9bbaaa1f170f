// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: builds a WebView inside the given parent
// and loads the url. Members carry the names the code calls them by: s(Activity) = with, H(parent, params) =
// setAgentWebParent, a() = useDefaultIndicator, a() = createAgentWeb, b() = ready, a(url) = go,
// g() = getAgentWebSettings, and on the settings c() = getWebSettings.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;
    private final IAgentWebSettings settings;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.settings = new IAgentWebSettings(webView);
    }

    public static AgentBuilder s(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IAgentWebSettings g() {
        return settings;
    }

    public WebView getWebView() {
        return webView;
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder H(ViewGroup parent, ViewGroup.LayoutParams params) {
            return new IndicatorBuilder(activity, parent, params);
        }
    }

    public static class IndicatorBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams params;

        IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
            this.activity = activity;
            this.parent = parent;
            this.params = params;
        }

        /**
         * This a() adds no progress indicator. AgentWeb's default indicator shows a progress bar
         * above the page.
         */
        public CommonBuilder a() {
            return new CommonBuilder(this);
        }
    }

    public static class CommonBuilder {
        private final IndicatorBuilder source;

        CommonBuilder(IndicatorBuilder source) {
            this.source = source;
        }

        public PreAgentWeb a() {
            WebView webView = new WebView(source.activity);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (source.parent != null) {
                source.parent.addView(webView, source.params);
            }
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb b() {
            ready = true;
            return this;
        }

        public AgentWeb a(String url) {
            if (!ready) {
                b();
            }
            if (url != null && !url.isEmpty()) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    public static class IAgentWebSettings {
        private final WebView webView;

        IAgentWebSettings(WebView webView) {
            this.webView = webView;
        }

        public WebSettings c() {
            return webView.getSettings();
        }
    }
}
