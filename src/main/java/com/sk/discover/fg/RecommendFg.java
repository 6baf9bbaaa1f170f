/*
 * Shows recommended entries in a two-column grid with pull-to-refresh and load-more, and gets
 * pages from the presenter. A refresh or load-more changes pageIndex, asks for location
 * permission, requests a single location fix and calls loadRecommend, which reaches the presenter
 * only when a nonzero latitude is stored. A main-thread EventBus handler for the "near_commend"
 * string reads the stored coordinates again and repeats the load, unless that load-more page was
 * already sent. Results arrive in onRecommendLoaded, which fills each entry's signature key from
 * the local database on a worker thread, then replaces or appends the adapter data on the UI
 * thread. isRefresh, pageIndex and requestedPageIndex are shared by all these paths.
 */
package com.sk.discover.fg;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.interfaces.PermissionCallBack;
import com.im.lib.im.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.baselib.sp.LocationSp;
import com.sk.baselib.utils.LocationUtils;
import com.sk.discover.R;
import com.sk.discover.ap.DiscoverAp;
import com.sk.discover.view.SpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import ef.RecommendPresenter;
import ef.RecommendView;

import gf.RecommendPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DiscoverNavigator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Shows recommended entries in a two-column grid. Pages are requested only once a nonzero
 * latitude has been stored.
 */
public class RecommendFg extends BaseFragment<RecommendPresenter> implements RecommendView {
    /**
     * Backing list handed to the adapter in initView; the item click handler reads the tapped
     * entry from it by position.
     */
    public List<RecommendDiscoverBean> discoverList;
    private SwipeRecyclerView recyclerView;
    private DiscoverAp adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Permissions requested before each single location request on refresh and load-more.
     */
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Tells onRecommendLoaded whether a result replaces the list (true) or is appended (false),
     * and lets onMainThread2 reload on refresh without the duplicate-page check.
     */
    private boolean isRefresh = true;
    /**
     * Last stored coordinates read by onMainThread2; 0 is the default read when none are stored.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Zero-based page sent next, with pageSize entries per page; refresh resets it to 0 and
     * load-more adds 1.
     */
    int pageIndex = 0;
    int pageSize = 2;
    /**
     * pageIndex last sent to the presenter, -1 before any request. Example: load-more moves
     * pageIndex to 3 and loadRecommend sends it, so this becomes 3 and a later near_commend event
     * during load-more does not request page 3 again.
     */
    private int requestedPageIndex = -1;

    @Override
    public void onClick(View v) {
    }

    /**
     * Needs refreshLayout to be set, so initView calls it after the view lookups.
     */
    private void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Set before loading so the response replaces the list instead of being appended.
                isRefresh = true;

                pageIndex = 0;
                // Whether or not GPS is on, the same permissions are requested and a single
                // location fix is asked for on success.
                if (isGpsEnabled()) {
                    requestPermission(new PermissionCallBack() {
                        @Override
                        public void onFailure() {
                            // Permission denied: the refresh indicator is stopped here.
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void onSuccess() {
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                        }
                    }, locationPermissions);
                } else {
                    requestPermission(new PermissionCallBack() {
                        @Override
                        public void onFailure() {
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void onSuccess() {
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                        }
                    }, locationPermissions);
                }
                // Called as soon as requestPermission returns, so it uses whatever latitude is
                // stored at that moment.
                loadRecommend(pageSize);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                isRefresh = false;
                // Moves on to the next page, e.g. from 0 to 1 after the first page.
                pageIndex = pageIndex + 1;
                if (isGpsEnabled()) {
                    requestPermission(new PermissionCallBack() {
                        @Override
                        public void onFailure() {
                            refreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onSuccess() {
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                        }
                    }, locationPermissions);
                } else {
                    requestPermission(new PermissionCallBack() {
                        @Override
                        public void onFailure() {
                            refreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onSuccess() {
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                        }
                    }, locationPermissions);
                }
                loadRecommend(pageSize);
            }
        });
    }

    /**
     * Checks only the GPS provider; getContext() needs the fragment to be attached.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected RecommendPresenterImpl onCreatePresenter() {
        // The presenter gets this fragment as its RecommendView, so its results come back through
        // onRecommendLoaded.
        return new RecommendPresenterImpl(this);
    }

    @Override
    public void onRecommendLoaded(List<RecommendDiscoverBean> recommendList) {
        // Refresh replaces the adapter data; load-more appends to it.
        if (isRefresh) {

            // A null or empty result leaves the adapter untouched, but the refresh indicator is
            // still stopped below.
            if (recommendList != null && recommendList.size() > 0) {

                // The database lookups for each entry run off the main thread.
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < recommendList.size(); i++) {
                            // Looks up the stored user image by the entry's member id to copy its
                            // signature key.
                            UserImage user = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(recommendList.get(i).getMemberId());
                            if (user != null) {
                                recommendList.get(i).setSignatureKey(user.getSignatureKey());
                            } else {
                                // No stored image: the key becomes the current time in
                                // milliseconds, so each load produces a new value.
                                recommendList.get(i).setSignatureKey(String.valueOf(System.currentTimeMillis()));

                            }
                        }

                        // Posting to the view's queue brings the adapter update back to the UI
                        // thread once every key is set.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setList(recommendList);
                            }
                        });
                    }
                });

            }

            // Runs at once, before the worker thread finishes, so the indicator can stop before
            // the list changes.
            refreshLayout.finishRefresh();
        } else {
            if (recommendList != null && recommendList.size() > 0) {

                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < recommendList.size(); i++) {
                            UserImage user = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(recommendList.get(i).getMemberId());
                            if (user != null) {
                                recommendList.get(i).setSignatureKey(user.getSignatureKey());

                            } else {
                                recommendList.get(i).setSignatureKey(String.valueOf(System.currentTimeMillis()));

                            }
                        }
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Appends the page after the rows already shown.
                                adapter.addData(recommendList);
                            }
                        });
                    }
                });

            }

            refreshLayout.finishLoadMore();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_recommend;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        discoverList = new ArrayList<>();
        // loadRecommend touches no views, so it can run before the view lookups below.
        loadRecommend(pageSize);
        refreshLayout = view.findViewById(R.id.srl_rfl);
        recyclerView = view.findViewById(R.id.rl_near);
        // Two columns; SpaceItemDecoration pads each item by its column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new DiscoverAp(getActivity(), R.layout.ap_discover_list, discoverList);
        recyclerView.setAdapter(adapter);

        setListeners();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the user page for the tapped entry's member id.
                DiscoverNavigator.openUserPage(discoverList.get(position).getMemberId(), -1, 1, 0);
            }
        });
    }

    @Override
    protected void updateUIText() {
    }

    /**
     * EventBus subscriber delivered on the main thread; reacts only to the "near_commend" string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(String eventSource) {
        if (eventSource != null) {
            if ("near_commend".equals(eventSource)) {
                latitude = LocationSp.getInstance(getActivity()).getLatitude(0);
                // The local copy is read first and then stored in the field used by the check
                // below.
                double longitude = LocationSp.getInstance(getActivity()).getLongitude(0);
                this.longitude = longitude;
                // Both stored coordinates must be nonzero. 0 is the default read when nothing has
                // been stored. A page already requested by load-more is not requested again.
                if (latitude != 0 && longitude != 0 && (isRefresh || requestedPageIndex != pageIndex)) {
                    loadRecommend(pageSize);
                }
            }
        }

    }

    /**
     * Reads the stored latitude, defaulting to 0. When it is nonzero, it records
     * requestedPageIndex and asks the presenter for page pageIndex with the given size. When it is
     * 0 nothing is sent, and requestedPageIndex keeps its previous value.
     */
    public void loadRecommend(int pageSize) {
        float latitude = LocationSp.getInstance(getActivity()).getLatitude(0);
        if (latitude != 0) {
            // Recorded before the call so onMainThread2 can tell that this page was already
            // requested.
            requestedPageIndex = pageIndex;
            getPresenter().discoverRecommend(pageIndex, pageSize);
        }
    }
}
