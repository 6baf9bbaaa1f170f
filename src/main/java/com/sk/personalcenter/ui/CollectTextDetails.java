/*
 * Shows one saved text item: a fixed title, the text held in description, and a back arrow that
 * closes the screen.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

/**
 * Describe:文本一条收藏列表
 */
public class CollectTextDetails extends BaseActivity {

    /**
     * Package-private so the injector in the same package can assign it from the "des" extra; it
     * has to be set before onCreated reads it.
     */
    String description;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_collect_text;
    }

    @Override
    protected IPresenter onCreatePresenter() {
        // No presenter, as the screen only displays data.
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.ltjl));
        setText(R.id.tvDes, description);
        setViewsOnClickListener(R.id.iv_title_left);

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_title_left){
            finish();
        }
    }
}
