/*
 * Abstract base for list screens. It wires a RecyclerView, a vertical layout manager and an
 * adapter, all supplied by the subclass, and makes pull-to-refresh reload page 1. Load-more is
 * left to each subclass. Subclasses fetch through getData and call finishRefreshLoad when a
 * request ends, so the spinners stop.
 */
package com.im.lib.im.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.mvp.IPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseListFragment<T extends IPresenter> extends BaseFragment<T> implements OnRefreshLoadMoreListener {

    /**
     * Current page number. It is reset to 1 when the view is created; any other change is up to
     * subclasses.
     */
    protected int mPage;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads from the first page, whatever mPage holds.
        getData(1);
    }

    @Override
    public abstract void onLoadMore(@NonNull RefreshLayout refreshLayout);

    protected void finishRefreshLoad(){
        // Returns early once the fragment has no view, before asking the subclass for its refresh
        // layout.
        if (getView()==null)
            return;
        SmartRefreshLayout smartRefreshLayout=getSmartRefreshLayout();
        // Both states are ended, so the caller need not track whether a refresh or a load-more
        // started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    public abstract void getData(int page);

    public abstract SmartRefreshLayout getSmartRefreshLayout();

    public abstract RecyclerView getRecyclerView();

    public abstract LinearLayoutManager getLinearLayoutManager();

    public abstract BaseQuickAdapter getAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPage = 1;
        RecyclerView recyclerView = getRecyclerView();
        getLinearLayoutManager().setOrientation(LinearLayoutManager.VERTICAL);
        // The same manager instance configured above is attached, so the vertical orientation
        // takes effect.
        recyclerView.setLayoutManager(getLinearLayoutManager());
        getAdapter().onAttachedToRecyclerView(recyclerView);
        recyclerView.setAdapter(getAdapter());

         SmartRefreshLayout smartRefreshLayout=getSmartRefreshLayout();
         smartRefreshLayout.setOnRefreshLoadMoreListener(this);
         // Load-more is off by default, so a subclass must enable it before onLoadMore is ever
         // called.
         smartRefreshLayout.setEnableLoadMore(false);

        // The base implementation runs last, after the list, adapter and refresh listener are set
        // up.
        super.onViewCreated(view,savedInstanceState);
    }
}
