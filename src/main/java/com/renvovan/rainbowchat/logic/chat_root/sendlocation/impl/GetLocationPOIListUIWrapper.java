/*
 * Binds the location activity's POI list, loading spinner and no-data panel to one
 * GetLocationPOIListAdapter, and switches which of the three is visible. The wrapper owns the item
 * list and hands the same instance to the adapter, so callers fill getPoiItems() and then notify
 * the adapter. Selection changes in the adapter are forwarded to the abstract onItemSelected.
 * Views are looked up on the activity at construction, so the activity's content view must be set
 * first.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.im.lib.im.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GetLocationPOIListUIWrapper {

    public enum ContentType {data, noData, progress};

    private Activity activity = null;

    private RecyclerView recyclerView = null;
    protected GetLocationPOIListAdapter adapter = null;

    private Animation loadingAnimation = null;
    private ImageView progressView = null;
    private TextView noDataHintView = null;

    private View noDataView = null;

    private List<PoiItem> poiItems = null;

    public GetLocationPOIListUIWrapper(Activity activity){
        this.activity = activity;
        this.poiItems = new ArrayList<>();

        initViews();
    }

    private void initViews(){
        recyclerView = activity.findViewById(R.id.chatting_get_location_activity_data_recyclerview);

        loadingAnimation = AnimationUtils.loadAnimation(activity, com.im.lib.im.R.anim.widget_loading_big1);
        progressView = activity.findViewById(R.id.chatting_get_location_activity_progress_view);
        noDataView = activity.findViewById(R.id.chatting_get_location_activity_nodata_LL);
        noDataHintView = activity.findViewById(R.id.chatting_get_location_activity_nodata_hintView);

        // The anonymous subclass overrides onSelectionChanged, so every selection change,
        // including a reset to -1, reaches onItemSelected.
        adapter = new GetLocationPOIListAdapter(activity, poiItems) {
            @Override
            protected void onSelectionChanged() {
                GetLocationPOIListUIWrapper.this.onItemSelected();
            }
        };

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);

        // 给RecyclerView设置Adapter
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called after each selection change in the adapter, including when showContent or
     * resetAndScrollToTop clears the selection.
     */
    protected abstract void onItemSelected();

    // 获取适配器
    public GetLocationPOIListAdapter getAdapter() {
        return adapter;
    }

    // 获取数据列表
    public List<PoiItem> getPoiItems() {
        return poiItems;
    }

    /**
     * Clearing the selection also calls onItemSelected; the list items stay in place.
     */
    public void resetAndScrollToTop(){
        adapter.clearSelection();
        recyclerView.smoothScrollToPosition(0);
    }

    public GetLocationPOIListUIWrapper setNoDataHint(String hint){
        noDataHintView.setText(hint);
        return this;
    }

    /**
     * Only the progress and noData cases fall through to empty the list and reset the selection.
     * The data case returns early, so the loaded items stay.
     */
    public GetLocationPOIListUIWrapper showContent(ContentType contentType){
        switch (contentType) {
            case data:
                recyclerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressView.clearAnimation();
                noDataView.setVisibility(View.GONE);
                return this;

            case progress:
                recyclerView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressView.startAnimation(loadingAnimation);
                noDataView.setVisibility(View.GONE);
                break;

            case noData:
                recyclerView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                progressView.clearAnimation();
                noDataView.setVisibility(View.VISIBLE);
                break;

            default:
                return this;
        }

        // 公共的事情

        // 清空提示框的选择状态
        poiItems.clear();
        // The list is emptied before this reset, so its notifyDataSetChanged redraws an empty
        // list; the reset also calls onItemSelected.
        adapter.setSelectedPosition(-1);

        return this;
    }

    /**
     * Sets the hint first, then shows the panel, which also empties the list.
     */
    public void showNoData(String hint){
        setNoDataHint(hint).showContent(ContentType.noData);
    }
}
