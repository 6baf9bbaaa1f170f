/*
 * Shows a paged list of square posts with pull-to-refresh, load-more and like toggling, fed by a
 * presenter that calls back into responseSquareList and the like responses. Every request asks for
 * 10 items of a one-based page. The isRefresh flag, set just before each request, decides whether
 * the next response replaces the list or is appended to it. A like tap changes the item's count
 * and flag locally right away, sends the request, and redraws the remembered row when the
 * presenter answers. A posted EventBus string "update_sq" reloads the list from page 1.
 */
package com.sk.square.fg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.MessageListBean;
import com.im.lib.im.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.square.R;
import com.sk.square.ap.SqListAp;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import contract.RecommendViewContract;
import contract.RecommendPresenterContract;

import app.square.presenter.RecommendPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SqFgList extends BaseFragment<RecommendPresenterContract> implements RecommendViewContract {
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SqListAp adapter;
    private List<MessageListBean> messages;
    /**
     * This flag is read when a response arrives, so it reflects whichever request was issued most
     * recently.
     */
    private boolean isRefresh = true;
    /**
     * The one-based number of the page requested last.
     */
    private int page = 1;
    /**
     * The row index of the most recent like tap, which the like responses use to pick the row to
     * redraw. A single field is shared by all taps.
     */
    private int position;

    /**
     * Goes back to page 1 and marks the request as a refresh, so the response clears and refills
     * the list.
     */
    private void refreshList(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        getPresenter().commentList(page,10);
    }

    /**
     * The page number is increased before the request is sent. For example, after pages 1 and 2
     * have loaded, the next load asks for page 3 with size 10.
     */
    private void loadMoreList(RefreshLayout refreshLayout) {
        isRefresh = false;
        page += 1;
        getPresenter().commentList(page,10);
    }

    @Override
    protected RecommendPresenterContract onCreatePresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    public void responseSquareList(List<MessageListBean> message) {
        // A refresh clears and refills the same list object the adapter holds, then redraws
        // everything and ends the refresh indicator.
        if (isRefresh) {
            if (null != messages) {
                messages.clear();
            }
            messages.addAll(message);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            // Load-more announces only the new range. For example, 10 items added after 20 notify
            // positions 20 to 29. A null or empty result adds nothing but still ends the load-more
            // indicator.
            if (null != message && message.size() > 0) {
                int start = messages.size();
                messages.addAll(message);
                adapter.notifyItemRangeInserted(start, message.size());
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_sq_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.mRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on this same list object. The response handlers therefore change
        // the list directly and only notify the adapter.
        messages = new ArrayList<>();
        // This first load runs with isRefresh still at its default of true, so its response
        // replaces the empty list.
        getPresenter().commentList(page,10);
        adapter = new SqListAp(getActivity(), messages);
        // After the adapter is attached, change animations are turned off, so a notifyItemChanged
        // after a like redraws the row in place.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setLikeListener(new SqListAp.LikeListener() {
            @Override
            public void addLike(int pos) {
                position = pos;
                // An item with isLike 1 loses one from its count and sends removeLike. Any other
                // value gains one and sends likeAdd. The count changes before the server answers.
                if (messages.get(pos).getIsLike() == 1) {
                    messages.get(pos).setLikeCount(messages.get(pos).getLikeCount() - 1);
                    getPresenter().removeLike(messages.get(pos).getId());
                } else {
                    messages.get(pos).setLikeCount(messages.get(pos).getLikeCount() + 1);
                    getPresenter().likeAdd(messages.get(pos).getId());
                }
                // The flag flips after the request is sent. For example, isLike 1 with 5 likes
                // becomes 0 with 4 likes.
                messages.get(pos).setIsLike( messages.get(pos).getIsLike() == 1 ? 0 :1);
            }
        });
        // The lambda parameters have the same name as the field, and the helper methods do not use
        // that argument.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshList(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreList(refreshLayout));
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void responseLikeAdd(LikeCommAddBean data) {
        // The data was already changed in addLike, so only the remembered row is redrawn and the
        // response payload is not read.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void responseRemoveLike(LikeCommAddBean data) {
        // Works the same way as responseLikeAdd: it redraws the row stored in position when the
        // tap happened.
        adapter.notifyItemChanged(position);
    }

    /**
     * Runs on the main thread for every String event posted to EventBus, and only "update_sq" has
     * any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(String e) {
        Log.e("TAG", "onMainThread: "+e );
        if (e != null) {
            if (e.equals("update_sq")) {
                // Reloads from page 1. Because isRefresh is set, the result
                // replaces the whole list.
                isRefresh = true;
                page = 1;
                getPresenter().commentList(page,10);
            }
        }
    }
}
