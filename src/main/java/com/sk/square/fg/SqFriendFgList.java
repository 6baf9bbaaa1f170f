/*
 * Shows the friends' circle feed with pull-to-refresh, load-more and like toggling, and pages by
 * cursor instead of page number. Each request passes a last id and a page size of 2. A refresh
 * asks from id 0, while load-more passes the id of the last item received so far. isRefresh
 * decides whether the presenter's response replaces or extends the list. Likes are applied locally
 * first and the row is redrawn by position when the presenter confirms. A posted EventBus string
 * "circle_update" reloads from the start.
 */
package com.sk.square.fg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.common.lib.bean.MessageListBean;
import com.im.lib.im.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.square.R;
import com.sk.square.ap.SqFriendsListAp;
import com.sk.square.ap.SqListAp;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import contract.MessagePresenterContract;
import contract.MessageViewContract;

import app.square.presenter.MessagePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SqFriendFgList extends BaseFragment<MessagePresenterContract> implements MessageViewContract {
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SqFriendsListAp adapter;
    private List<MessageListBean> messages;
    private boolean isRefresh = true;
    /**
     * The load-more cursor: the id of the last item in the latest non-empty batch, or 0 before any
     * batch arrives.
     */
    private int lastId = 0;
    /**
     * The number of items requested per call, used by refresh, load-more and the first load.
     */
    private int pageSize = 2;
    /**
     * The row index of the most recent like tap, read by the like responses to choose which row to
     * redraw.
     */
    private int position;

    /**
     * Requests from id 0 and does not reset lastId here. lastId is replaced when a non-empty
     * response arrives.
     */
    private void refreshList(RefreshLayout refreshLayout) {
        isRefresh = true;
        getPresenter().commentList(0, pageSize);
    }

    /**
     * Continues from the cursor. For example, after a batch ending with id 57, this requests (57,
     * 2).
     */
    private void loadMoreList(RefreshLayout refreshLayout) {
        isRefresh = false;
        getPresenter().commentList(lastId, pageSize);
    }

    @Override
    protected MessagePresenterContract onCreatePresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void responseMessageList(List<MessageListBean> message) {
        if (isRefresh) {
            if (null != messages) {
                messages.clear();
            }
            // The cursor becomes the id of the batch's last element; for example, ids [90, 88] set
            // lastId to 88. An empty batch leaves it unchanged, and message must not be null on
            // this path.
            if (!message.isEmpty()) {
                lastId = message.get(message.size() - 1).getId();
            }
            messages.addAll(message);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            // The cursor moves only when items actually arrived. An empty or null batch still ends
            // the load-more indicator.
            if (null != message && message.size() > 0) {
                int start = messages.size();
                messages.addAll(message);
                lastId = message.get(message.size() - 1).getId();
                // Only the appended range is announced. For example, 2 items after 4 notify
                // positions 4 and 5.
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
        RecyclerView.ItemAnimator ita = recyclerView.getItemAnimator();
        // Throws NullPointerException if no item animator is set. Otherwise change animations are
        // turned off, so a notifyItemChanged after a like redraws the row in place.
        Objects.requireNonNull(ita);
        ((SimpleItemAnimator) ita).setSupportsChangeAnimations(false);
        messages = new ArrayList<>();
        // This first load starts at id 0 with isRefresh at its default of true, so its response
        // replaces the empty list and sets the cursor.
        getPresenter().commentList(0, pageSize);
        adapter = new SqFriendsListAp(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        adapter.setLikeListener(new SqListAp.LikeListener() {
            @Override
            public void addLike(int pos) {
                position = pos;
                // An item with isLike 1 loses one from its count and sends removeLike. Any other
                // value gains one and sends likeAdd. The flag flips after the request is sent, so
                // 1 with 3 likes becomes 0 with 2.
                if (messages.get(pos).getIsLike() == 1) {
                    messages.get(pos).setLikeCount(messages.get(pos).getLikeCount() - 1);
                    getPresenter().removeLike(messages.get(pos).getId());
                } else {
                    messages.get(pos).setLikeCount(messages.get(pos).getLikeCount() + 1);
                    getPresenter().likeAdd(messages.get(pos).getId());
                }
                messages.get(pos).setIsLike(messages.get(pos).getIsLike() == 1 ? 0 : 1);
            }
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> refreshList(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout-> loadMoreList(refreshLayout));
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void responseLikeAdd() {
        // This response carries no data. The count and flag were already changed in addLike, so
        // only the remembered row is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void responseRemoveLike() {
        adapter.notifyItemChanged(position);
    }

    /**
     * Runs on the main thread for every String event posted to EventBus, and only "circle_update"
     * has any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(String e) {
        Log.e("TAG", "onMainThread: " + e);
        if (e != null) {
            if (e.equals("circle_update")) {
                // Works like a pull refresh: the request starts from id 0 with isRefresh set, so
                // the response replaces the list and calls finishRefresh.
                isRefresh = true;
                getPresenter().commentList(0, pageSize);
            }
        }
    }
}
