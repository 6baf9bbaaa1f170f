/*
 * Shows one member's comments in a pull-to-refresh list that pages by the id of the last loaded
 * item, and lets the user toggle likes on them. onRefresh, onLoadMore and the EventBus handler set
 * the shared refreshing flag and lastId cursor before calling loadComments. The presenter's answer
 * comes back through showMessageList, which either replaces or extends messageList. A banner fed
 * by a LiveData query on stored circle comments shows their count and the first avatar. On the
 * viewer's own profile, a title menu opens MyMessageDetailsAc in one of two modes.
 */
package com.sk.personalcenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.lib.bean.CircleCommBean;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.baselib.view.SelectWindow;
import com.sk.personalcenter.R;
import com.sk.personalcenter.adapter.SqListAp;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import mvp.contract.LikePresenter;
import mvp.contract.MessageListView;

import app.presenter.FriendSquarePresenter;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouteNavigator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 评论详情
 */
public class MyCommDetailsAc extends BaseActivity<LikePresenter> implements MessageListView, SqListAp.LikeListener{

    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Either memberId or userId identifies whose comments are shown. A memberId of 0 makes
     * loadComments and onCreated fall back to userId.
     */
    int memberId ;
    String userId;

    /**
     * True while the next response should replace the list rather than append to it. It also tells
     * showMessageList which refresh indicator to finish.
     */
    private boolean refreshing = true;
    /**
     * Paging cursor: the id of the last item received, sent with each request. 0 asks for the
     * first page.
     */
    private int lastId = 0;
    private List<MessageListBean> messageList;
    private SqListAp adapter;


    private LinearLayout messageLayout;
    private ImageView avatarImage,rightImage;
    private TextView countText;
    private SelectWindow selectWindow;


    @Override
    protected void updateUIText() {

    }

    private void onRefresh(RefreshLayout refreshlayout) {
        refreshing = true;
        lastId = 0;
        loadComments();
    }

    private void onLoadMore(RefreshLayout refreshlayout) {
        refreshing = false;
        loadComments();
    }

    /**
     * When only userId is known, the member id is read from the local user table on a worker
     * thread and the request is posted back to the UI thread. If no such user is stored, no
     * request is sent. lastId is read when the UI runnable runs, not when loadComments is called.
     */
    public void loadComments() {
        if(memberId == 0){
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CompleteInfoBean user = BCDBManager.getInstance(getContext()).getUserDao().getUserById(userId);
                    if(user != null){
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                getPresenter().commentList( user.getMemberId(),lastId);
                            }
                        });
                    }
                }
            });
        }else {
            getPresenter().commentList(memberId,lastId);
        }

    }

    @Override
    public void showMessageList(List<MessageListBean> data) {
        // On refresh, 20 arriving items leave exactly those 20 in the list and set lastId to the
        // 20th item's id. An empty or null answer leaves the list empty.
        if (refreshing) {
            if(messageList != null) {
                messageList.clear();
            }
            if(data != null && data.size()>0) {
                lastId = data.get(data.size() - 1).getId();
                messageList.addAll(data);
            }else {
                messageList.clear();
            }
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            // On load more the new rows are appended and only their range is announced. With 20
            // shown and 10 arriving, the size becomes 30 and the insert starts at 30 - 10 = 20 for
            // 10 items. An empty page keeps lastId unchanged and shows the no-more-data toast.
            if(data != null && data.size()>0) {
                messageList.addAll(data);
                lastId = data.get(data.size() - 1).getId();
                adapter.notifyItemRangeInserted(messageList.size() - data.size(), data.size());
            }else {
                ToastUtil.show(this,getString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMore();
        }

    }
    /**
     * Updates the item before the server answers. A liked item with 4 likes drops to 3 and sends
     * removeLike, while an unliked one rises by one and sends likeAdd; then isLike flips between 1
     * and 0. The adapter is only redrawn later, in responseLikeAdd or responseRemoveLike.
     */
    @Override
    public void addLike(int position) {
        if(messageList.get(position).getIsLike() ==1) {
            messageList.get(position).setLikeCount(messageList.get(position).getLikeCount() - 1);
            getPresenter().removeLike(messageList.get(position).getId());
        }else {
            messageList.get(position).setLikeCount(messageList.get(position).getLikeCount() + 1);
            getPresenter().likeAdd(messageList.get(position).getId());
        }
        messageList.get(position).setIsLike( messageList.get(position).getIsLike() ==1?0:1);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ac_sq_list;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_title_left){
            finish();
        }
        if(v.getId()==R.id.iv_title_right){
            // Each tap builds a new popup, and its listener dismisses it after any option. The two
            // options open MyMessageDetailsAc with messageType "GC" or "HY", which that screen
            // maps to different presenter calls.
            selectWindow = new SelectWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.open_all) {
                        Intent intent = new Intent(MyCommDetailsAc.this, MyMessageDetailsAc.class);
                        intent.putExtra("messageType", "GC");
                        startActivity(intent);
                    }
                    if (v.getId() == R.id.open_zx) {
                        Intent intent = new Intent(MyCommDetailsAc.this, MyMessageDetailsAc.class);
                        intent.putExtra("messageType", "HY");
                        startActivity(intent);
                    }

                    selectWindow.dismiss();
                }
            });
            selectWindow.show();
            selectWindow.setOpenAll("推荐消息列表");
            selectWindow.setOpenZx("好友消息列表");

            // Only the first two options are shown; the third is hidden.
            selectWindow.setOpenAllVisibility(true);
            selectWindow.setOpenZXVisibility(true);
            selectWindow.setOpenXCVisibility(false);
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        rightImage=findViewById(R.id.iv_title_right);
        countText = (TextView) findViewById(R.id.tvCount);
        messageLayout = (LinearLayout) findViewById(R.id.llMessage);

        avatarImage = (ImageView) findViewById(R.id.ivImg);
        recyclerView =  findViewById(R.id.recyclerView);
        refreshLayout =  findViewById(R.id.mRefreshLayout);
        setText(R.id.tv_title_center, getString(R.string.dt));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList = new ArrayList<>();

        setViewsOnClickListener(R.id.iv_title_left);
        // The title-right menu is shown only when the viewed profile is the current user's. It
        // compares by memberId when that is positive and otherwise by userId.
        if(memberId>0){
            if(DataManager.Companion.getInstance().getMyInfo().getMemberId()==memberId){
                rightImage.setVisibility(View.VISIBLE);
            }else {
                rightImage.setVisibility(View.GONE);
            }
        }else {
            if( DataManager.Companion.getInstance().getMyInfo().getUserId().equals(userId)){
                rightImage.setVisibility(View.VISIBLE);
            }else {
                rightImage.setVisibility(View.GONE);
            }
        }

        rightImage.setImageResource(R.mipmap.dt_message_icon);
        adapter = new SqListAp(this,messageList);
        adapter.setLikeListener(this);
        recyclerView.setAdapter(adapter);
        rightImage.setOnClickListener(this);
        // Pull-down and pull-up go to onRefresh and onLoadMore, which set the paging state before
        // loading.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // 加载更多
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner hides it at once and routes to the square details-message
                // page.
                messageLayout.setVisibility(View.GONE);
                RouteNavigator.getInstance().build( "/square/square/details_message").navigation();
            }
        });
        // The observer is tied to this activity's lifecycle, so each change to the stored circle
        // comments updates the banner. A non-empty list shows the first entry's small image,
        // prefixed with the configured file resource URI, plus the entry count followed by the
        // txxx string. A null or empty list hides the banner.
        if( BCDBManager.getInstance(this).getCircleCommDao()!=null){
            BCDBManager.getInstance(this).getCircleCommDao().getCircleAll().observe(this, new Observer<List<CircleCommBean>>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onChanged(List<CircleCommBean> circleCommBeans) {
                    if(circleCommBeans!=null && circleCommBeans.size()>0){
                        messageLayout.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().loadRoundImage(avatarImage, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+circleCommBeans.get(0).getSmallUrl() , 8);
                        countText.setText(circleCommBeans.size()+getString(R.string.txxx));
                    }else {
                        messageLayout.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            Log.e("TAG", "onEvent:  null" );
        }

        // First page load, run after the adapter and listeners exist so that showMessageList can
        // use them.
        loadComments();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(String value) {
        // The "update_comm_list_my" event string resets paging and reloads the first page, the
        // same as a pull-down refresh.
        if(value!=null && value.equals("update_comm_list_my")){
            refreshing = true;
            lastId = 0;
            loadComments();
        }
    }
    /**
     * Both like responses redraw the whole list, so the counts already changed in addLike become
     * visible.
     */
    @Override
    public void responseLikeAdd() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void responseRemoveLike() {
        adapter.notifyDataSetChanged();
    }
    @Override
    protected LikePresenter onCreatePresenter() {
        // The returned presenter serves commentList, likeAdd and removeLike for this screen.
        return new FriendSquarePresenter(this);
    }
}
