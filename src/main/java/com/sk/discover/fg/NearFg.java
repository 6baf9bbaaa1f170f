/*
 * Shows a pull-to-refresh, load-more list of nearby members, fetched through the presenter's
 * getNearbyList(pageIndex, pageSize) and requested only while a non-zero longitude is stored.
 * Refresh resets pageIndex to 0 and replaces the list; load-more advances pageIndex and appends.
 * isRefreshing tells showRecommendList which of the two an incoming result answers. Before results
 * are shown, each member gets a signature key from the local user-image table on a worker thread,
 * and the adapter is updated back on the UI thread. DiscoverFg drives the gender filter by writing
 * pageIndex and calling reloadNearby and setPageSize.
 */
package com.sk.discover.fg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.interfaces.PermissionCallBack;
import com.im.lib.im.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.baselib.sp.LocationSp;
import com.sk.baselib.utils.LocationUtils;
import com.sk.discover.R;
import com.sk.discover.ap.NewDiscoverAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import contract.RecommendPresenter;
import contract.RecommendView;

import presenter.RecommendPresenterImpl;

import java.util.List;

import app.util.DiscoverNavigator;

public class NearFg extends BaseFragment<RecommendPresenter> implements RecommendView {
    private NewDiscoverAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * True means the next result replaces the list and ends the refresh indicator; false means it
     * is appended and ends load-more. It starts true, so the first result requested from initView
     * replaces the list.
     */
    private boolean isRefreshing = true;
    /**
     * Package-private so DiscoverFg can reset it to 0 when the filter changes.
     */
    int pageIndex = 0;
    /**
     * Sent as the second argument of getNearbyList. DiscoverFg overwrites it with the filter value
     * (0, 1 or 2); it starts at 2.
     */
    int pageSize = 2;
    private final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private void setupRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                // A refresh always asks for page 0 with the current pageSize, whether or not a
                // longitude is stored.
                pageIndex = 0;
                getPresenter().getNearbyList(pageIndex, pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = false;
                // pageIndex is advanced before any request. Both GPS branches request the same
                // permissions, and a refusal ends the load-more indicator.
                pageIndex = pageIndex + 1;
                if (isGpsEnabled()) {
                    requestPermission(new PermissionCallBack() {
                        @Override
                        public void onSuccess() {
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                        }

                        @Override
                        public void onFailure() {
                            NearFg.this.refreshLayout.finishLoadMore();
                        }
                    }, locationPermissions);
                } else {
                    requestPermission(new PermissionCallBack() {
                        @Override
                        public void onSuccess() {
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                        }

                        @Override
                        public void onFailure() {
                            NearFg.this.refreshLayout.finishLoadMore();
                        }
                    }, locationPermissions);
                }
                // loadNearby asks for the next page only when a longitude is stored. Otherwise
                // pageIndex is rolled back so the next attempt asks for the same page: at
                // pageIndex 2 it goes to 3 and back to 2.
                loadNearby(pageSize);
                if (LocationSp.getInstance(getActivity()).getLongitude(0) == 0) {
                    pageIndex = pageIndex - 1;
                    NearFg.this.refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected RecommendPresenterImpl onCreatePresenter() {
        return new RecommendPresenterImpl(this);
    }

    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }

    @Override
    public void showRecommendList(List<RecommendDiscoverBean> list) {
        // isRefreshing chooses between replacing and appending. A null list changes nothing but
        // still ends the matching indicator. An empty list on refresh clears the adapter
        // immediately, while an empty page on load-more is ignored.
        if (isRefreshing) {
            if (list != null) {
                if (list.size() > 0) {
                    // Any scroll in progress is stopped first, so the list is idle (scroll state 0).
                    // A replacement list is then applied unless a layout is being computed; in that
                    // case the response is dropped, though the refresh indicator still ends.
                    recyclerView.stopScroll();
                    if (recyclerView.getScrollState() == 0
                            && !recyclerView.isComputingLayout()) {
                        ThreadManager.getInstance()
                                .runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is changed in place: members with a stored
                                        // image keep its signature key, and all others get the
                                        // current time in milliseconds as a new key.
                                        for (int i = 0; i < list.size(); i++) {
                                            UserImage userImageByMemberId = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(list.get(i).getMemberId());
                                            if (userImageByMemberId != null) {
                                                list.get(i).setSignatureKey(userImageByMemberId.getSignatureKey());
                                            } else {
                                                list.get(i).setSignatureKey(String.valueOf(System.currentTimeMillis()));
                                            }
                                        }
                                        // If the fragment has been detached by the time the lookup
                                        // finishes, getActivity() is null and the result is
                                        // dropped.
                                        final Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.setList(list);
                                            }
                                        });
                                    }
                                });
                    }
                } else {
                    adapter.setList(list);
                }
            }
            // Called at once, so the indicator can stop before the worker-thread update reaches
            // the adapter.
            refreshLayout.finishRefresh();
        } else {
            if (list != null) {
                if (list.size() > 0) {
                    // Appended pages go through the same signature-key lookup before addData runs
                    // on the UI thread.
                    ThreadManager.getInstance()
                            .runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < list.size(); i++) {
                                        UserImage userImageByMemberId = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(list.get(i).getMemberId());
                                        if (userImageByMemberId != null) {
                                            list.get(i).setSignatureKey(userImageByMemberId.getSignatureKey());
                                        } else {
                                            list.get(i).setSignatureKey(String.valueOf(System.currentTimeMillis()));
                                        }
                                    }
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.addData(list);
                                        }
                                    });
                                }
                            });
                }
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_recommend;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Only a non-zero stored longitude counts as a known location; 0 is the default when none
        // is stored.
        if (LocationSp.getInstance(getActivity()).getLongitude(0) != 0) {
            // The request uses the starting pageIndex 0 and isRefreshing true, so its result
            // replaces the empty list.
            loadNearby(pageSize);
        }

        refreshLayout = v.findViewById(R.id.srl_rfl);
        recyclerView = (SwipeRecyclerView) v.findViewById(R.id.rl_near);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no data; rows arrive through showRecommendList.
        adapter = new NewDiscoverAdapter(0, null);
        recyclerView.setAdapter(adapter);

        setupRefreshListeners();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The member is read from the adapter's current data, so the position maps to
                // whatever list was last set or appended.
                DiscoverNavigator.openUserPage(NearFg.this.adapter.getData().get(position).getMemberId(), -1, 1, 4);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("maps", "onResume  onResume ");
    }

    @Override
    protected void updateUIText() {
    }

    /**
     * Without a non-zero stored longitude, only a location fix is requested and no list request is
     * made.
     */
    public void loadNearby(int pageSize) {
        // Uses the current pageIndex and leaves isRefreshing as it is, so the result is replaced
        // or appended according to the last refresh or load-more.
        if (LocationSp.getInstance(getActivity()).getLongitude(0) != 0) {
            getPresenter().getNearbyList(pageIndex, pageSize);
        } else {
            LocationUtils.getInstance(getActivity()).requestLocationOnce();
        }
    }

    /**
     * Like loadNearby, but it sets isRefreshing first so the result replaces the list; DiscoverFg
     * sets pageIndex to 0 before calling it. Without a stored longitude, isRefreshing is left
     * unchanged and only a location request is made.
     */
    public void reloadNearby(int pageSize) {
        if (LocationSp.getInstance(getActivity()).getLongitude(0) != 0) {
            isRefreshing = true;
            getPresenter().getNearbyList(pageIndex, pageSize);
        } else {
            LocationUtils.getInstance(getActivity()).requestLocationOnce();
        }
    }
}
