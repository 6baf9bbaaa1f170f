/*
 * Lets the user type a keyword, searches AMap points of interest for it, and lists the matches so
 * one can be picked and returned to the calling screen. Each text change in the search box either
 * clears the list (empty text) or calls searchPoi. searchPoi replaces the shared query field and
 * starts an asynchronous search. Its callback, searchListener, accepts only results whose query
 * equals that field, refills the poiItems list shared with the adapter, and switches the view
 * state. A remembered location read in onResume, when present, limits the search to a circle
 * around it.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.SearchLocationListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.location2.IntListener;
import app.location2.LocationUtils2;
import app.location2.SharedPrefsHelper;

/**
 * 通过关键字搜索Poi信息，并在列表中显示搜索返回的地点列表结果，
 * 好方便用户从列表中选择附位置到即将发送的聊天消息上。
 *
 * 本功能界面基于高德地图对外开放API实现。
 * */
public class SearchLocationActivity extends DataLoadableActivity {
	/**
	 * Used as the tag for warnings logged by onResume and setupViews.
	 */
	private final String logTag = SearchLocationActivity.class.getSimpleName();

	/**
	 * Selects which of the three areas setViewState shows: the result list, the spinning progress
	 * image or the no-data hint.
	 */
	private enum ContentType{
		/** 显示真实搜索到的数据地址列表视图时. */
		data,
		/** 显示没有数据时的提示视图. */
		noData,
		/** 显示正在加载数据中的视图. */
		progress
	}
	
	private EditText searchEdit;
	private View noDataLayout;
	private ImageView progressView;
	private Animation loadingAnimation;
	private Button backButton;
    private TextView noDataHintView;
    private RecyclerView resultList;
    private SearchLocationListAdapter listAdapter;

    /**
     * The same list instance is given to the adapter in setupViews, so clearing or filling it here
     * changes what the adapter holds; item clicks index into it.
     */
    private List<PoiItem> poiItems;// poi数据
    private PoiSearch poiSearch;// POI搜索

    /**
     * The query of the latest search; searchListener compares incoming results against it to drop
     * stale ones.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch.OnPoiSearchListener searchListener;

    private Gson gson;

    /**
     * Stays null until onResume restores it from saved JSON; while null, searches run with an
     * empty city and no bound.
     */
    public AMapLocation location;

	/**
	 * 按关键字、范围进行POI搜索（城市参数当前未被使用）。
	 *
	 * @param key
	 *            搜索关键字
	 * @param city
	 *            城市
	 * @param latLonPoint
	 *            范围中心点，为null时不限定范围
	 */
	protected void searchPoi(String key, String city, LatLonPoint latLonPoint) {
        // A new Query object is created for every keystroke, so a result from an earlier keystroke
        // no longer equals this field and is ignored by searchListener.
        query = new PoiSearch.Query(key, "", "");
        // Only page 0 is ever requested, so at most 60 places are listed per keyword.
        query.setPageSize(60);// 设置每页最多返回多少条poi item
        query.setPageNum(0);// 设置查第一页

        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            // On failure the no-data area shows the exception message and no search is started.
            showError(e.getErrorMessage());
            return;
        }

        // Attaches whatever searchListener holds at this moment, so bindListeners must have
        // assigned it before the first text change triggers a search.
        poiSearch.setOnPoiSearchListener(searchListener);
        if (latLonPoint != null) {
            // The radius is in metres: 200000 gives a circle 200 km across from the centre to its
            // edge.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint,
                    200000,
                    false));// 设置搜索区域为点查询圆形搜索范围，点坐标为latLonPoint，以米为单位
        }
        poiSearch.searchPOIAsyn();// 异步搜索

        // The progress view is shown after the request is sent; the callback later replaces it
        // with the list or the hint.
        setViewState(ContentType.progress);
    }
	
	/**
	 * 根据检索关键字设置本页的“没有数据”时需要显示的提示文本。
	 * 
	 * @param hintText  检索的关键
	 */
	public void setNoDataHint(String hintText) {
		this.noDataHintView.setText(hintText);;
	}

	/**
	 * 当内容加载中、加载后真实数据显示、没有数据时需要显示的提示时的视图显示控制。
	 * 
	 * @param type
	 *            内容类型枚举值{@link ContentType}
	 */
	public void setViewState(ContentType type) {
		// For data and progress the switch breaks and falls through to hide the no-data layout
		// below. noData returns early so that layout stays visible. Example: showError sets the
		// hint text and then shows only the hint.
		switch (type) {
			case data:
				resultList.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.GONE);
				progressView.clearAnimation();
				break;
			case progress:
				resultList.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				progressView.startAnimation(loadingAnimation);
				break;
			case noData:
				resultList.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				progressView.clearAnimation();
				noDataLayout.setVisibility(View.VISIBLE);
				return;
			default:
				return;
		}
		
		noDataLayout.setVisibility(View.GONE);
	}

	public void showError(String text){
		setNoDataHint(text);
		setViewState(ContentType.noData);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (poiSearch != null) {
			poiSearch = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(location == null){
			// Runs only while location is null, so a value restored once is kept across later
			// resumes.
			String locationJson = SharedPrefsHelper.getString3(this, "locationInfo");
            if(!TextUtils.isEmpty(locationJson)){
                try {
                    location = gson.fromJson(locationJson, AMapLocation.class);
                } catch (Exception e){
                   // A malformed stored JSON string is only logged; location stays null and
                   // searches stay unbounded.
                   Log.w(logTag,e);
                }
            }
		}
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.chatting_location_search_activity_iv_back) {// 返回
					finish();
				}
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
				if (s != null) {
					if (s.length() == 0) {
						// Clearing query makes any result still in flight fail the equals check,
						// so an emptied box stays empty.
						query = null;
						poiItems.clear();
						listAdapter.updateData(poiItems, "");
						setViewState(ContentType.data);
					} else {
						searchPoi(s.toString(), location != null ? location.getCity() : "", location != null ? new LatLonPoint(location.getLatitude(), location.getLongitude()) : null);
					}
				}
			}
		});


        listAdapter.setItemClickListener(new IntListener() {
            @Override
            public void onResult(int i) {
                // i is a position in poiItems; the chosen place goes back to the caller under the
                // "searchInfo" extra with RESULT_OK.
                PoiItem poiItem1 = poiItems.get(i);
                if(poiItem1 != null){
                    Intent intent = new Intent();
                    intent.putExtra("searchInfo", poiItem1);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        searchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                if (resultCode == AMapException.CODE_AMAP_SUCCESS) {// 1000
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // Example: typing "ab" sends searches for "a" then "ab"; if the result for
                        // "a" arrives last, it does not equal query and is dropped.
                        if (!poiResult.getQuery().equals(query)) {// 不是同一条查询的结果则忽略
                            return;
                        }

                        setViewState(ContentType.data);
                        if(poiItems != null){
                            poiItems.clear();
                        }

                        // A successful search with zero places shows the hint text instead of an
                        // empty list.
                        if(poiResult.getPois().size() > 0){
                            poiItems.addAll(poiResult.getPois());// 取得第一页的poiitem数据，页数从数字0开始
                            if (listAdapter != null) {
                                listAdapter.updateData(poiItems, searchEdit.getText().toString().trim());
                                // Scrolls back to the top so a new result set starts from its
                                // first item.
                                resultList.smoothScrollToPosition(0);
                            }
                        } else  {
                            showError("没有找到您想要的位置");
                        }
                    } else {
                        showError("没有返回正确的结果");
                    }
                } else {
                    // Any result code other than success is turned into a user-facing message by
                    // LocationUtils2.
                    showError(LocationUtils2.getSearchErrorMessage(resultCode));
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        };
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		setContentView(R.layout.chatting_get_location_search_activity);

		backButton = (Button) this.findViewById(R.id.chatting_location_search_activity_iv_back);
		searchEdit = (EditText) this.findViewById(R.id.chatting_location_search_activity_et_search);
		resultList = (RecyclerView) this.findViewById(R.id.chatting_location_search_activity_recyclerview);
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_loading_big1);
		progressView = (ImageView) this.findViewById(R.id.chatting_location_search_activity_progress_view);
		noDataLayout = this.findViewById(R.id.chatting_location_search_activity_nodata_LL);
		noDataHintView = (TextView) this.findViewById(R.id.chatting_location_search_activity_nodata_hintView);

		// adapter
        poiItems = new ArrayList<>();
        listAdapter = new SearchLocationListAdapter(this, poiItems);

        resultList.setLayoutManager(new LinearLayoutManager(this));
		resultList.setAdapter(listAdapter);

		// json
		gson = new Gson();

		// 打开软键盘
		try {
			searchEdit.requestFocus();
			// Asks the window to keep the soft keyboard open so typing can begin at once; a
			// failure here is only logged.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} catch (Exception e) {
			Log.w(logTag, e);
		}
	}

    @Override
    protected DataFromServer requestData(String... params) {
        // Returns null: the search results arrive through the PoiSearch callback rather than this
        // loading hook.
        return null;
    }

    @Override
    protected void onDataReceived(Object dataFromServer) {

    }
}
