/*
 * Base activity for swipe-back screens that inflates a layout, makes it the content view and ties
 * a presenter's view binding to the lifecycle. Subclasses supply the presenter and set up their
 * views. The presenter is attached in onCreate and on each onResume, and detached on back press,
 * pause and destroy.
 */
package com.priratia.image_preview.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.priratia.image_preview.swipebacklayout.activity.SwipeBackActivity;

import mvp.BasePresenter;
import mvp.BaseView;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class BaseSwipeBackActivity<V, T extends BasePresenter<V>> extends SwipeBackActivity implements BaseView {
    /**
     * Held weakly so getActivity does not keep the activity alive; it stays null until onCreate.
     */
    protected WeakReference<Activity> activityRef = null;
    protected View contentView = null;
    public T presenter;

    protected Activity getActivity() {
        if (null != activityRef) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * 释放Presenter绑定的Activity
     */
    private void releasePresenter() {
        if (null != presenter) presenter.detachView();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // createPresenter may return null, so every later presenter call checks for it.
        presenter = createPresenter();
        if (null != presenter) presenter.attachView(this);
    }

    public abstract void initView(View view);

    public abstract T createPresenter();

    private void attachView() {
        if (null != presenter) presenter.attachView(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press detaches the presenter, and later lifecycle steps call detachView again.
        releasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<Activity>(this);
        // With no parent given, the layout root's XML layout params are not applied.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        // The presenter is created before initView, so view setup can already use it.
        initPresenter();
        initView(contentView);
        initData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Between pause and resume the presenter has no attached view.
        releasePresenter(); // 释放资源
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        attachView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
