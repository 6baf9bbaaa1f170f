/*
 * Shows an agreement web page in a WebView inside the shared page shell. BasePage.onCreate calls
 * initContent, which chooses a portrait or landscape PageConfig from the current orientation. It
 * then sets the requested orientation from which UiSettings exist, applies status bar styling,
 * reads the URL from the launching intent, and configures the WebView, scheduling the page load. A
 * configuration change reruns this whole sequence, and destroying the page notifies VerifyManager.
 */
package ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import util.ConnectionUtils;
import core.UiSettingsProvider;
import core.VerifyManager;
import logging.SecLogger;
import factory.UiConfigFactory;
import entity.PageConfig;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.tools.utils.ResHelper;

/**
 * 协议详情页（WebView加载协议网页）
 */
public class AgreementPage extends BasePage {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Assigned in initContent just before the WebView setup. The delayed load reads this field
     * when it runs, not when it is scheduled.
     */
    private String agreementUrl;
    private PageConfig pageConfig;
    private UiSettings uiSettings;
    private LandUiSettings landUiSettings;

    /**
     * BasePage.initTitleBar is private, so this is a separate method, not an override. It sets up
     * the WebView, its settings and its clients.
     */
    private void initTitleBar() {
        webView = (WebView) findViewByResName("sec_verify_page_agreement_wv");
        progressBar = (ProgressBar) findViewByResName("sec_verify_page_progressBar");
        // Removes any JavaScript interface registered under this name. removeJavascriptInterface
        // exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        //延迟500ms加载url
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread 500 ms later. All settings and clients below are applied
                // synchronously before it runs, so they are in place for the first load.
                webView.loadUrl(agreementUrl);
            }
        }, 500);
        WebSettings webSettings = webView.getSettings();
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //将内容缩放到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放，默认为true
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件,若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生缩放按钮
        webSettings.setDisplayZoomControls(false);
        // The cache mode is chosen once, at setup time. Online it always fetches from the network;
        // offline it prefers cached copies even when they are stale.
        if (ConnectionUtils.isNetworkAvailable(getContext())) {
            //不使用缓存，只从网络获取数据
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            //只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //禁用file://协议加载本地文件
        webSettings.setAllowFileAccess(false);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 指定编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //不保存密码
        webSettings.setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // getStringRes returns a resource id, which goes to Toast's resource-id overload.
                // handler.cancel() then aborts the load, so pages with certificate errors never
                // show.
                int message = ResHelper.getStringRes(activity.getApplicationContext(),
                        "sec_verify_page_one_key_login_agreement_ssl_error");
                Toast.makeText(activity.getApplicationContext(),
                         message, Toast.LENGTH_SHORT).show();
                handler.cancel();
            }

            /**
             * 在当前WebView内加载跳转的url
             * @param view view
             * @param url 跳转的url
             * @return boolean
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is logged and then loaded in this same WebView. Returning true
                // stops the default handling.
                SecLogger.getInstance().log("[SecVerify][%s][%s] ==>%s", "AgreementPage", "shouldOverrideUrlLoading", "Url: " + url);
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载进度设置
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100% and nothing here shows it again, so later navigations
                // show no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置网页标题
                super.onReceivedTitle(view, title);
                // titleView comes from BasePage's title bar setup, which runs before initContent,
                // so it is set by the time pages report titles.
                titleView.setText(title);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResHelper.getLayoutRes(getContext(), "sec_verify_page_agreement");
    }

    /**
     * Left empty, so the defaults apply: back button shown, right button hidden, no title
     * resource. The title comes from the web page instead.
     */
    @Override
    protected void configureTitleBar(TitleBarConfig config) {
    }

    @Override
    protected void initContent() {
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // pageConfig may be null; the styling below checks for that before use.
            pageConfig = UiConfigFactory.getInstance().createPageConfig(UiSettingsProvider.getInstance().getUiSettings());
        } else {
            pageConfig = UiConfigFactory.getInstance().createLandPageConfig(UiSettingsProvider.getInstance().getLandUiSettings());
        }
        uiSettings = UiSettingsProvider.getInstance().getUiSettings();
        landUiSettings = UiSettingsProvider.getInstance().getLandUiSettings();
        // Case table: with no settings the value is 1, or 3 on API 26 (Build.VERSION_CODES.O).
        // With both settings it is 4 on any version. With only landscape it is 0, or 3 on API 26.
        // With only portrait it is 1, or 3 on API 26.
        if(uiSettings == null && landUiSettings == null){
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(1);
            }else{
                setRequestedOrientation(3);
            }
        }else  if(uiSettings != null && landUiSettings != null){
            setRequestedOrientation(4);
        }else  if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(landUiSettings!=null){
                setRequestedOrientation(0);
            }else{
                setRequestedOrientation(1);
            }
        } else {
            setRequestedOrientation(3);
        }
        if (pageConfig != null && pageConfig.isImmersiveStatusBar()) {
            //全局沉浸式，状态栏与activity融为一体：
            if (Build.VERSION.SDK_INT >= 21) {
                // Lays content out under a transparent status bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

                //是否状态栏字体暗色
                if (pageConfig.isStatusBarDarkText() &&Build.VERSION.SDK_INT >= 23 ) {
                    // This call replaces the whole flag set, so LAYOUT_STABLE from above is
                    // dropped while fullscreen layout and light status bar text are kept.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } else {//非全局沉浸式
            if (Build.VERSION.SDK_INT >= 21) {
                // Non-immersive pages drop the flag that lets the window draw the system bar
                // background.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
        Intent intent = activity.getIntent();
        agreementUrl = intent.getStringExtra("extra_agreement_url");
        // Must run after agreementUrl is read, because it schedules the load that uses that field.
        initTitleBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // BasePage.onCreate() rebuilds the whole page: new views, new title bar, and initContent again.
        // So the orientation-specific config is re-picked and the URL is loaded again after 500
        // ms.
        onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and tells VerifyManager the agreement page has closed.
        VerifyManager.getInstance().onAgreementPageClosed();
    }
}
