/*
 * Builds a fragment's view through subclass hooks, then runs loadData on a new thread and reports
 * back on the handler's thread when it finishes. onCreateView calls createContentView, onViewInit
 * and onViewReady in that order, starts the worker, and returns the view without waiting for it.
 * When loadData returns, the worker posts a message. The handler holds the fragment only through a
 * soft reference and runs the callback that the default loadData installed, which calls
 * onDataLoaded.
 */
package com.selsatec.android.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.ref.SoftReference;

/**
 * 抽象 Fragment 基类，封装了 Fragment 的基本功能，子类需实现 createContentView()
 */
public abstract class AFragment extends Fragment implements View.OnClickListener {

    private interface SuccessCallback {
        void onSuccess();
    }

    protected View contentView;

    private SuccessCallback callback;
    /**
     * Created together with the fragment, so it is bound to the looper of the thread that
     * constructs the fragment, and the worker's message is handled there.
     */
    private SuccessHandler handler = new SuccessHandler(this);

    private static class SuccessHandler extends Handler {
        private final SoftReference<AFragment> fragmentRef;

        SuccessHandler(AFragment fragmentRef) {
            this.fragmentRef = new SoftReference<>(fragmentRef);
        }

        @Override
        public void handleMessage(Message msg) {
            AFragment frg = fragmentRef.get();
            // Acts only on the same what value the worker sends, and only while the fragment is
            // still reachable and a callback has been set.
            if (msg.what == 233864 && frg != null && frg.callback != null) {
                frg.callback.onSuccess();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = createContentView(inflater, container, savedInstanceState);
        onViewInit();
        onViewReady(contentView);
        // 在后台线程中加载数据，完成后通知主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadData();
                // Sent after loadData returns even if loadData set no callback; in that case the
                // handler does nothing.
                handler.sendEmptyMessage(233864);
            }
        }).start();
        return contentView;
    }

    /**
     * 返回一个视图用来展示内容
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    protected void onViewInit() {
    }

    protected void onViewReady(View contentView) {
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * 处理视图的点击事件
     */
    protected void onViewClicked(View v) {
    }

    /**
     * 初次加载的时候加载的数据，在后台线程中执行；
     * 默认实现设置加载完成后回调 onDataLoaded() 的监听
     */
    protected void loadData() {
        // A subclass that overrides loadData without calling super leaves callback null, so
        // onDataLoaded is never called.
        callback = new SuccessCallback() {
            @Override
            public void onSuccess() {
                onDataLoaded();
            }
        };
    }

    protected void onDataLoaded() {
    }
}
