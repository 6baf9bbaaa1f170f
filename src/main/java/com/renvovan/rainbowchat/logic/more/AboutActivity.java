/*
 * Shows the About screen: the client version, buttons that open the terms and privacy pages in the
 * in-app web view, the official website, a mail screen, and three social buttons. setupViews looks
 * up every view and stores it in a field, and bindListeners then attaches click handlers to those
 * fields. setupViews must therefore have run before bindListeners, or the listeners would be set
 * on null references. All three social buttons share one handler that sends the same plain-text
 * share intent through a system chooser.
 */
package com.renvovan.rainbowchat.logic.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import roster.AppVersion;

import com.selsatec.android.widget.ActivityRoot;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.sns_friend.SendMailActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

/**
 * 关于页面的Activity实现类。
 *
 */
public class AboutActivity extends ActivityRoot
{
    /** 条款和协议按钮view引用key */
    private Button termsButton = null;
    /** 隐私政策按钮view引用key */
    private Button privacyButton = null;
    /** 官方网站按钮view引用key */
    private Button websiteButton = null;
    /** 发邮件按钮view引用key */
    private Button mailButton = null;
	/** Facebook按钮View */
	private Button facebookButton = null;
	/** Twitter按钮View */
	private Button twitterButton = null;
	/** Tumblr按钮View */
	private Button tumblrButton = null;

    /** 显示当前客户端软件的版本按钮view引用key */
    private TextView versionView = null;

    /**
     * 隐私政策。
     *
     * @param v
     */
    private void openPrivacyPolicy(View v)
    {
        // The Chinese page is chosen when isChineseLocale is true, and the English page otherwise.
        // Both legal pages pass true as the last argument of openWebPage, while the website passes
        // false.
        String url = AppCommonUtils.isChineseLocale()?
                "http://docs.example:8080/chat_pro/clause/privacy_cn.html"
                :"http://docs.example:8080/chat_pro/clause/privacy.html";

        openWebPage(url, getStringRes(R.string.main_about_privacy_policy), true);
    }

    /**
     * 打开官方网站。
     *
     * @param v
     */
    private void openOfficialWebsite(View v)
    {
        // Passes false for removeHTML5ToolBar, unlike the terms and privacy pages, which pass
        // true.
        openWebPage("http://www.website.example", getStringRes(R.string.main_about_official_website), false);
    }

    /**
     * 分享本app。
     *
     * @param v
     */
    private void shareApp(View v)
    {
        // Builds an implicit ACTION_SEND intent with a fixed text body and the text/plain type.
        // createChooser lets the user pick any app that accepts it. The handler does not look at
        // which button was pressed, so all three social buttons behave the same.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "The email subject text");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Choose Share Client"));
    }

    private void openWebPage(String url, String title, boolean removeHTML5ToolBar)
    {
        // Every in-app web page opens through ActivityIntents.newCommonWebIntent, which receives
        // the URL, the title bar text and the toolbar flag.
        Intent intent = ActivityIntents.newCommonWebIntent(this, url, title, removeHTML5ToolBar);
        startActivity(intent);
    }


    /**
     * 发邮件。
     *
     * @param v
     */
    private void openMail(View v)
    {
        // Opens SendMailActivity with an explicit intent and passes no extras.
        startActivity(new Intent(this, SendMailActivity.class));
    }

    /**
     * 打开条款和协议。
     *
     * @param v
     */
    private void openTerms(View v)
    {
        String url = AppCommonUtils.isChineseLocale()?
                "http://docs.example:8080/chat_pro/clause/agreement_cn.html"
                :"http://docs.example:8080/chat_pro/clause/agreement.html";

        openWebPage(url, getStringRes(R.string.main_about_terms_conditions), true);
    }

    @Override
    protected void bindListeners()
    {
        // Each lambda forwards the clicked view to a private method, which ignores the view
        // argument.
        this.mailButton.setOnClickListener(v -> {
            AboutActivity.this.openMail(v);
        });
        this.termsButton.setOnClickListener(v -> {
            AboutActivity.this.openTerms(v);
        });
        this.privacyButton.setOnClickListener(v -> {
            AboutActivity.this.openPrivacyPolicy(v);
        });
        this.websiteButton.setOnClickListener(v -> {
             AboutActivity.this.openOfficialWebsite(v);
        });

		// One listener instance is shared by the three social buttons, so changing shareApp
		// changes all three.
		View.OnClickListener shareClickListener =  v -> {
			AboutActivity.this.shareApp(v);
		};
		facebookButton.setOnClickListener(shareClickListener);
		twitterButton.setOnClickListener(shareClickListener);
		tumblrButton.setOnClickListener(shareClickListener);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        // The title bar id is set before the layout is loaded and before setTitle is called at the
        // end of this method.
        this.titleBarId = R.id.main_about_titleBar;

        this.setContentView(R.layout.main_about);

        this.termsButton =  (Button) this.findViewById(R.id.main_about_terms_conditions);
        this.privacyButton =  (Button) this.findViewById(R.id.main_about_privacy_policy);
		this.facebookButton = (Button) this.findViewById(R.id.main_about_facebook);
		this.twitterButton = (Button) this.findViewById(R.id.main_about_twitter);
		this.tumblrButton =  (Button) this.findViewById(R.id.main_about_tumblr);
        this.websiteButton =  (Button) this.findViewById(R.id.main_about_official_website);
        this.mailButton =  (Button) this.findViewById(R.id.main_about_mail);

        this.versionView = (TextView) this.findViewById(R.id.main_about_versionView);

        // The version text is the name followed by the code in parentheses, for example name 2.1
        // and code 21 give 2.1(21).
        this.versionView.setText(AppVersion.getVersionName() +"(" +AppVersion.getVersionCode() +")");

        this.setTitle(R.string.main_about_title);
    }
}
