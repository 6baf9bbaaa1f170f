/*
 * Displays the ac_font_size layout with no presenter. Setup, text updates and click handling are
 * all empty, so the screen only shows its layout.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

public class FontSizeAc extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_font_size;
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {

    }
}
