/*
 * Shows a web page full-screen with agree and disagree buttons. The injector must fill url before
 * onCreated runs, because onCreated builds the web view from it. Agree just closes the screen.
 * Disagree opens a confirmation dialog, and that dialog's cancel also closes the screen.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.sk.baselib.R;
import com.sk.baselib.webview.SelectionFrame;

public class PrivacyAgreeActivity extends BaseActivity {
    private ImageView closeIconView;
    private TextView titleCenterView;
    private LinearLayout contentLayout;
    private AgentWeb agentWeb;
    // Filled from the "url" intent extra by the generated injector
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_agree;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        this.contentLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        this.initActionBar();
        // The builder takes contentLayout as its container with match-parent params, so the
        // findViewById above must run first. The last call in the chain loads this.url.
        this.agentWeb = AgentWeb.s(this)
                .H(contentLayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .a()
                .a()
                .b()
                .a(this.url);

        // Cached copies are served when present and the network is used otherwise, so a page seen
        // before can show without a connection.
        this.agentWeb.g().c().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        this.findViewById(R.id.btnAgree).setOnClickListener(view -> this.finish());
        // Disagree does not close the page directly; disagree() asks the user first.
        this.findViewById(R.id.btnDisagree).setOnClickListener(view -> this.disagree());
    }

    private void disagree() {
        SelectionFrame selectionFrame = new SelectionFrame(this);
        selectionFrame.setSomething(null, this.getString(R.string.tip_privacy_can_not_disagree),
                getString(R.string.btn_privacy_disagree), getString(R.string.btn_privacy_re_reading),
                new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {
                // Closing the page is the only effect of cancel. confirmClick below only logs, so
                // the user stays on the page to keep reading.
                finish();
                Log.e("TAG", "cancelClick: ");
            }

            @Override
            public void confirmClick() {
                Log.e("TAG", "confirmClick: ");

            }
        });
        selectionFrame.show();
    }


    @Override
    protected void updateUIText() {

    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    /**
     * Hides any system action bar and wires up the layout's own title bar. The left icon becomes a
     * close icon that finishes the activity. The centre text comes from the "title" extra, which
     * is read straight from the intent rather than injected.
     */
    private void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleCenterView = (TextView) findViewById(R.id.tv_title_center);
        titleCenterView.setText(getIntent().getStringExtra("title"));
        closeIconView = (ImageView) findViewById(R.id.iv_title_left);
        closeIconView.setImageResource(R.mipmap.icon_close);
    }

    @Override
    public void onClick(View view) {
    }
}
