/*
 * Shows the activity_feed_back layout with no presenter and no submission logic. The only
 * behaviour wired in onCreated is the title's left arrow, which finishes the activity.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.common.lib.mvp.IView;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

import mvp.contract.TopicPresenter;

/**
 * 意见反馈
 **/
public class FeedBackAc extends BaseActivity<TopicPresenter> implements IView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected TopicPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // Only the back arrow is registered, so onClick never sees any other view id.
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
