/*
 * Lets the user pick a nearby place for a post by searching AMap POIs within 1000 m of the stored
 * location, in the stored city. The list is shown through SqLocationAp, which reports taps through
 * onLocationSelected, and the confirm title button returns the last reported item as "sqData" with
 * RESULT_OK. Six triggers start requestPoiList: first load, pull-to-refresh, load-more, the search
 * key, clearing the search box and a location event. Each trigger sets the shared pageNum and
 * refreshing fields before the request, and the asynchronous callback reads refreshing to decide
 * whether to replace the list or append to it. Every request shows a progress dialog, which is
 * dismissed in the callback or when creating the search throws.
 */
package com.sk.square.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.baselib.sp.LocationSp;
import com.sk.baselib.utils.DialogHelper;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.square.R;
import com.sk.square.ap.SqLocationAp;
import com.sk.square.bean.MyPoiItemBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发表动态-选择地址
 */
public class SqLocationAc extends BaseActivity implements SqLocationAp.LocationSelectListener {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_sq_location;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }

        // selectedItem is whatever the adapter last reported, so it is still null here if no
        // selection was ever reported.
        if (v.getId() == R.id.tv_title_right) {
            Intent intent = new Intent();
            intent.putExtra("sqData", selectedItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }


    @Override
    protected void updateUIText() {

    }

    private EditText searchEdit;
    private SwipeRecyclerView recyclerView;
    private TextView titleRight;
    private MyPoiItemBean selectedItem;
    private List<MyPoiItemBean> poiItems;//高德地址Model
    private SqLocationAp adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView noAddressView;
    /**
     * Every request asks for 20 results; pageNum counts pages from 1 and is also the page a later
     * load-more increments.
     */
    int pageSize = 20;//一页的数量
    int pageNum = 1;
    /**
     * True means the next result replaces the list, false means it is appended. Each trigger sets
     * it before its request, and the callback reads it when results arrive.
     */
    boolean refreshing = true;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.search_edit);
        recyclerView = findViewById(R.id.recyclerView);
        titleRight = findViewById(R.id.tv_title_right);
        RelativeLayout llTitle = findViewById(R.id.rl_location);
        refreshLayout = findViewById(R.id.mRefreshLayout);
        noAddressView = findViewById(R.id.tv_no_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ViewGroup.LayoutParams params = titleRight.getLayoutParams();
        params.height = ScreenUtil.dip2px(getContext(), 28);
        params.width = ScreenUtil.dip2px(getContext(), 52);
        titleRight.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        titleRight.setText(R.string.ok);
        titleRight.setTextColor(getResources().getColor(R.color.white));
        setText(R.id.tv_title_center, getString(R.string.szwz));
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tv_title_right);
        poiItems = new ArrayList<>();
        // The adapter is given poiItems itself, so the callback updates the screen by mutating
        // that list and calling notifyDataSetChanged.
        adapter = new SqLocationAp(R.layout.ac_sq_location_item, poiItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The first load runs with the initial field values, so it is a replacing load of page 1
        // with the default category keywords.
        requestPoiList("住宅区|学校|酒店|餐馆|银行|药店|娱乐", pageSize, pageNum);


        noAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from page 1 with the default categories,
                // dropping any typed search text.
                pageNum = 1;
                refreshing = true;
                requestPoiList("住宅区|学校|酒店|餐馆|银行|药店|娱乐", pageSize, pageNum);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request; if the callback gets no data it
                // steps back, so the next load-more asks for the same page again.
                pageNum++;
                refreshing = false;
                requestPoiList("住宅区|学校|酒店|餐馆|银行|药店|娱乐", pageSize, pageNum);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action returns false, leaving the event to default handling; any other
                // action returns true, which marks it as consumed.
                boolean flag = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshing = true;
                    pageNum = 1;
                    // The typed text becomes the search keyword for page 1. Load-more and refresh
                    // afterwards still use the default categories, not this text.
                    String query = searchEdit.getText().toString();
                    requestPoiList(query, pageSize, pageNum);
                    flag = false;
                }
                return flag;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs only when the box becomes empty, which reloads page 1 of the
                // default categories from scratch. Ordinary typing triggers nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    refreshing = true;
                    pageNum = 1;
                    requestPoiList("住宅区|学校|酒店|餐馆|银行|药店|娱乐", pageSize, pageNum);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLocation(String event) {
        // Unlike the other triggers, this one leaves pageNum and refreshing as they are, so its
        // result is replaced or appended according to the last request.
        if (event != null && event.equals("location_sucessful")) {
            requestPoiList("住宅区|学校|酒店|餐馆|银行|药店|娱乐", pageSize, pageNum);
        }
    }

    @Override
    public void onLocationSelected(MyPoiItemBean item) {
        this.selectedItem = item;
    }

    /**
     * 查询AMAP地址
     */
    private void requestPoiList(String key, int pageSize, int pageNum) {
        // The dialog stays up until the callback or the catch block below dismisses it.
        DialogHelper.showMessageProgressDialog(this, getString(R.string.jzz));
        // The city code comes from LocationSp, with "0755" passed as the fallback value.
        PoiSearch.Query query = new PoiSearch.Query(key, "", LocationSp.getInstance(getContext()).getKeyCityCode("0755"));

        // 每页多少条
        query.setPageSize(pageSize);
        // 查询第几页
        query.setPageNum(pageNum);
        try {
            PoiSearch poi = new PoiSearch(this, query);
            // The search circle is centred on the stored latitude and longitude, each with 0.0f as
            // the fallback, and has a radius of 1000 metres.
            poi.setBound(new PoiSearch.SearchBound(new LatLonPoint(LocationSp.getInstance(getContext()).getLatitude(0.0f), LocationSp.getInstance(getContext()).getLongitude(0.0f)), 1000));
            poi.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    // When the result or its POI list is null, the list stays unchanged; the
                    // indicator is finished, and a failed load-more asks for the same page again.
                    if (result == null || result.getPois() == null) {//没有数据
                        DialogHelper.dismissProgressDialog();
                        if (refreshing) {
                            refreshLayout.finishRefresh();
                        } else {
                            SqLocationAc.this.pageNum--;
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    if (refreshing) {//刷新 需要清空列表数据
                        if (poiItems != null) {
                            poiItems.clear();
                            // A fixed first row with the address_no title, an empty address and
                            // zero coordinates starts out selected. Each refresh therefore holds
                            // one more row than the result; for example, 20 POIs give 21 rows.
                            MyPoiItemBean noAddress = new MyPoiItemBean();
                            noAddress.setTitle(getString(R.string.address_no));
                            noAddress.setAddress("");
                            noAddress.setSelected(true);
                            noAddress.setLongitude(0);
                            noAddress.setLatitude(0);
                            poiItems.add(noAddress);
                            for (int i = 0; i < result.getPois().size(); i++) {
                                MyPoiItemBean model = new MyPoiItemBean();
                                model.setTitle(result.getPois().get(i).getTitle());
                                model.setAddress(result.getPois().get(i).getSnippet());
                                model.setSelected(false);
                                model.setLongitude(result.getPois().get(i).getLatLonPoint().getLongitude());
                                model.setLatitude(result.getPois().get(i).getLatLonPoint().getLatitude());
                                poiItems.add(model);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    } else {//加载更多
                        if (result.getPois() != null) {
                            for (int i = 0; i < result.getPois().size(); i++) {
                                MyPoiItemBean model = new MyPoiItemBean();
                                model.setTitle(result.getPois().get(i).getTitle());
                                model.setAddress(result.getPois().get(i).getSnippet());
                                model.setSelected(false);
                                model.setLatitude(result.getPois().get(i).getLatLonPoint().getLatitude());
                                model.setLongitude(result.getPois().get(i).getLatLonPoint().getLongitude());
                                poiItems.add(model);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishLoadMore();
                    }
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                    // Only the dialog is dismissed and a name logged; this callback neither
                    // changes the list nor finishes the refresh layout.
                    Log.e("TAG", "onPoiItemSearched: " + poiItem.getAdName());
                    DialogHelper.dismissProgressDialog();
                }
            });
            // Returns at once; results arrive later through onPoiSearched on the listener above.
            poi.searchPOIAsyn();
        } catch (AMapException e) {
            // Reached if creating the PoiSearch throws; the dialog is dismissed and the error
            // logged, and the list keeps its current rows.
            e.printStackTrace();
            DialogHelper.dismissProgressDialog();
            Log.e("TAG", "requestPoiList:------------------ " + e.getErrorMessage());
        }
    }
}
