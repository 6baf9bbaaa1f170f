/*
 * Shows a screen with a web content area, an agree button that closes it and a disagree button
 * that opens a confirmation dialog. onCreated builds the AgentWeb view inside ll_content, sets its
 * cache mode, wires both buttons and then sets up the title bar. The title bar's close icon either
 * finishes the screen or falls back to the same disagree dialog, depending on an intent flag and
 * the privacy field.
 */
package com.im.lib.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.mvp.IPresenter;
import com.just.agentweb.AgentWeb;
import com.sk.baselib.R;
import com.sk.baselib.webview.SelectionFrame;

public class PrivacyAgreeActivity extends BaseActivity {

    private TextView mTitleTv;
    private ImageView mTitleLeftIv;

    private WebView mWebView;
    private LinearLayout ll_content;
    private AgentWeb mAgentWeb;
    private String privacy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_agree;
    }

    @Override
    protected void updateUIText() {

    }
    @Override
    protected void onCreated(Bundle savedInstanceState) {
        ll_content = (LinearLayout) findViewById(R.id
                .ll_content);
        // The -1, -1 layout params are MATCH_PARENT, so the web area fills ll_content in both
        // directions.
        mAgentWeb = AgentWeb.s(this)//传入Activity or Fragment
                .H(ll_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .a()
                .a()
                .b()
                .a("");
        // LOAD_CACHE_ELSE_NETWORK serves cached resources whenever they are present, even if
        // expired, and goes to the network only otherwise.
        mAgentWeb.g().c().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        findViewById(R.id.btnAgree).setOnClickListener(view -> finish());
        findViewById(R.id.btnDisagree).setOnClickListener(v -> disagree());
        initActionBar();
    }


    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Opens a dialog with no title, the can-not-disagree tip as its message, and disagree and
     * re-read as the two button labels.
     */
    private void disagree() {
        SelectionFrame mSF = new SelectionFrame(this);
        mSF.setSomething(null, getString(R.string.tip_privacy_can_not_disagree),
                getString(R.string.btn_privacy_disagree), getString(R.string.btn_privacy_re_reading),
                new SelectionFrame.OnSelectionFrameClickListener() {

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void confirmClick() {

                    }
                });
        mSF.show();
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The layout supplies its own title bar, so the system action bar is hidden when one
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon finishes the screen when the isGone extra is true or privacy
                // holds text; with neither, it shows the disagree dialog instead.
                if (getIntent().getBooleanExtra("isGone", false)) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(privacy)) {
                        finish();
                    } else {
                        disagree();
                    }
                }
            }
        });


        mTitleTv = (TextView) findViewById(R.id.tv_title_center);
        mTitleTv.setText(getIntent().getStringExtra("title"));
        mTitleLeftIv = findViewById(R.id.iv_title_left);
        mTitleLeftIv.setImageResource(R.mipmap.icon_close);

    }
}
