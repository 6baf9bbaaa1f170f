/*
 * Shows a paged list of message details in one of two modes, picked by the "messageType" extra.
 * "GC" calls the presenter's onFollowChanged and any other value calls onBlockChanged, each with
 * the last comment id as cursor. Refresh and load-more set the shared refreshing flag and cursor
 * before loadMessages. showMessageDetails then replaces or extends the list to match. When the
 * screen is destroyed, the stored circle comments are marked read on a worker thread.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.MessgeDetailsBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.personalcenter.R;
import com.sk.personalcenter.adapter.MyMessageDetailsAp;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import mvp.contract.FollowPresenter;
import mvp.contract.MessageDetailView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.MessagePresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 消息
 */
public class MyMessageDetailsAc extends BaseActivity<FollowPresenter> implements MessageDetailView {
    private SmartRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private MyMessageDetailsAp adapter;



    /**
     * True while the next response should replace the list. False after a pull-up, so results are
     * appended.
     */
    private boolean refreshing = true;
    /**
     * Cursor: the commentId of the last received item. 0 requests the first page.
     */
    private int lastCommentId = 0;
    private List<MessgeDetailsBean> messageList;
    private String messageType;



    private void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        lastCommentId = 0;
        loadMessages();
    }
    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshing = false;
        loadMessages();
    }

    @Override
    public void showMessageDetails(List<MessgeDetailsBean> messgeDetailsBeans) {
        if (refreshing) {
            if(messageList != null) {
                messageList.clear();
            }
            // On refresh the list is replaced and the cursor moves to the last item's commentId.
            // The empty-state view is attached again each time, so an empty result shows the
            // placeholder image.
            if(messgeDetailsBeans != null && messgeDetailsBeans.size()>0) {
                lastCommentId = messgeDetailsBeans.get(messgeDetailsBeans.size() - 1).getCommentId();
                messageList.addAll(messgeDetailsBeans);
            }else {
                messageList.clear();
            }
            adapter.notifyDataSetChanged();
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empt_adapter_image, null);
            adapter.setEmptyView(emptyView);

            refreshLayout.finishRefresh();
        } else {
            if(messgeDetailsBeans != null && messgeDetailsBeans.size()>0) {

                // New items are appended. With 15 shown and 5 arriving, end is 20 and the inserted
                // range starts at 20 - 5 = 15 for 5 items. An empty page leaves the cursor
                // unchanged and shows a toast.
                messageList.addAll(messgeDetailsBeans);
                int end = messageList.size();
                lastCommentId = messgeDetailsBeans.get(messgeDetailsBeans.size() - 1).getCommentId();
                adapter.notifyItemRangeInserted(end - messgeDetailsBeans.size(), messgeDetailsBeans.size());
            }else {
                ToastUtils.showShort(getString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_sq_message_detailes;
    }

    @Override
    protected FollowPresenter onCreatePresenter() {
        return new MessagePresenter(this);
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

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, "消息");
        messageList = new ArrayList<>();
        setViewsOnClickListener(R.id.iv_title_left);
        refreshLayout =  findViewById(R.id.mRefreshLayout);
        recyclerView =  findViewById(R.id.rvMessageDetailes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // messageType must be read before loadMessages, which branches on it.
        messageType = getIntent().getStringExtra("messageType");
        loadMessages();

        adapter = new MyMessageDetailsAp(this,R.layout.my_list_item_sq_message_details,messageList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        // 加载更多
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void loadMessages() {
        if(messageType.equals("GC")){
            getPresenter().onFollowChanged(lastCommentId);
        }else {
            getPresenter().onBlockChanged(lastCommentId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marking circle comments read is queued on a worker thread after the activity is torn
        // down, keeping the database write off the main thread.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                Log.i("test","fkajsdlfajskldf");
                BCDBManager.getInstance(getContext()).getCircleCommDao().updateCircleRead();
            }
        });

    }
}
