/*
 * Shows one shared location on an AMap map with a pin and a title/description, and offers
 * navigation to it in external map apps. The location comes from the launching intent in
 * readIntentData and is drawn by showLocationInfo once super.onCreate has set up views and the
 * map. After location permission is granted, locationHelper fixes the user's own position; that
 * fix is only logged and later used as the starting point of navigation. The MapView receives each
 * activity lifecycle call, as the map requires. The title-bar button and the navigation icon both
 * open one lazily built choice dialog that passes start and destination coordinates to
 * MapNavigation.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.util.AppInfoUtils;

import location.AmapLocator;

import app.location2.LocationUtils2;
import app.location2.MapNavigation;

import permission.util.PermissionUtils;

import text.StringUtils;

/**
 * 此界面中的地图功能来自高德地图提供的对外API。
 * */
public class ViewLocationActivity extends DataLoadableActivity {
	private final String logTag = SearchLocationActivity.class.getSimpleName();
    
	private TextView titleView;
    private TextView messageView;
    private MapView mapView;
    private AMap aMap;// 地图控制器对象    
	private ImageView myLocationButton;
	private AmapLocator locationHelper;
	
	/**
	 * Built on the first tap in showNavDialog and reused for later taps.
	 */
	private MapNavigation.NavigationChoiceDialog navPopup = null;
	private ImageView navigateButton;
	private Button rightButton = null;
	/**
	 * Remembers the user's last zoom from camera changes so moveCamera recentres without resetting
	 * it; starts at 14.
	 */
	private float zoomLevel = 14f;
	
	/**
	 * Created once by updateMarker and only moved afterwards.
	 */
	private Marker marker = null;

	private LocationMeta locationMeta;
	
	@Override
	protected void readIntentData() {
		// 这里读出来的肯定只有一个结果
    	locationMeta = (LocationMeta) ActivityIntents.parseLocationMetaArgs(getIntent()).get(0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		this.titleBarId = R.id.chatting_view_location_activity_titleBar;
		setContentView(R.layout.chatting_view_location_activity);
		
		this.setTitle("位置信息");
		this.rightButton = this.getTitleBar().getRightGeneralButton();
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("");
		this.rightButton.setBackgroundResource(R.drawable.common_title_btn_more);
		this.rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color33_33_33)));
		
		mapView = findViewById(R.id.chatting_view_location_activity_map);
		titleView = findViewById(R.id.chatting_view_location_activity_tv_title);
		messageView = findViewById(R.id.chatting_view_location_activity_tv_message);
		myLocationButton = findViewById(R.id.chatting_view_location_activity_iv_back_myself_location);
		navigateButton = findViewById(R.id.chatting_view_location_activity_ivNavigationTo);

		// The second argument is passed as false. Success only logs the fix, and errors are only
		// logged, so the map display does not depend on getting a fix.
		this.locationHelper = new AmapLocator(this, false) {
			@Override
			protected void onLocationSuccess() {
				logLocationResult(false);
			}

			@Override
			protected void onLocationError(String errorMsg) {
				Log.d(logTag, "【查看位置】" + errorMsg);
			}
		};

		// 必须要写，这样才能显示地图
		mapView.onCreate(savedInstanceState);

		// aMap must be set here because bindListeners and showLocationInfo call into it without a
		// null check.
		this.aMap = mapView.getMap();
		// 这些东西初始化时做一次就好了
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		//地图上显示比例尺
		aMap.getUiSettings().setScaleControlsEnabled(true);
		// 不显示我的位置（GPS小蓝点）
		aMap.setMyLocationEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//动态权限的申请
		requestPermissions();

		// Relies on locationMeta, the text views and aMap having been set during super.onCreate;
		// if locationMeta is null nothing is drawn.
		showLocationInfo();
	}
	
	/**
	 * 在界面及地图上显示位置信息.
	 */
	private void showLocationInfo() {
		if(locationMeta != null) {
			double longitude = locationMeta.getLongitude();
			double latitude = locationMeta.getLatitude();
			
			// 显示位置描述信息
			String title = StringUtils.isEmpty(locationMeta.getLocationTitle(), true)?this.getStringRes(R.string.general_location_desc):locationMeta.getLocationTitle();
			String content = StringUtils.isEmpty(locationMeta.getLocationContent(), true)?"经度:"+longitude + " 纬度:"+latitude:locationMeta.getLocationContent();

			
			this.titleView.setText(title);
			this.messageView.setText(content);
			// 显示位置到地图上
			updateMarker(latitude, longitude);
		}
	}
	
	/**
	 * 申请权限
	 */
	private void requestPermissions() {
        PermissionUtils.requestLocation(this, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Locating starts only when permission is granted; if it is denied, the map still
                // shows the shared location, and navigation later starts from (0, 0).
                locationHelper.start();
            }
        }, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The denial callback's data is treated as the list of refused permission names,
                // which is put into the warning text and shown as a toast.
                List<String> notAllowedPermissions = (List<String>) data;
                String notAllowedPermissionString = MessageFormat.format(getStringRes(R.string.rb_permission_setting_content), AppInfoUtils.getAppName(ViewLocationActivity.this), notAllowedPermissions);
                Log.w(logTag, "【查看位置】" + notAllowedPermissionString);
                WidgetUtils.showToast(ViewLocationActivity.this, notAllowedPermissionString, WidgetUtils.ToastType.WARN);
            }
        });
	}
	
	/** 地图定位完成时的回调处理. */
	private void logLocationResult(boolean isRefreshMarker) {
		// The fix is read here only for logging; showNavDialog reads it again when navigation is
		// requested.
		AMapLocation aMapLocation = locationHelper.getLocation();

        Log.i(logTag, "【查看位置】已成功定位到我的位置：" + aMapLocation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops locating before the map and the locator are torn down.
		locationHelper.stop();
		// 必须要写，这样才能显示地图
		mapView.onDestroy();
		locationHelper.destroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// 必须要写，这样才能显示地图
		mapView.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 必须要写，这样才能显示地图
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// 必须要写，这样才能显示地图
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void bindListeners() {
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if(cameraPosition != null){
					// Any finished camera move, including the recentring started by
					// myLocationButton, turns the icon back to black and stores the new zoom.
					myLocationButton.setImageResource(R.drawable.chatting_location_gps_black);
					zoomLevel = cameraPosition.zoom;
				}

            }
        });
		
		myLocationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button recentres on the shared location, not on the user's own fix. It turns
				// red, the animation runs, and onCameraChangeFinish then sets it black again.
				myLocationButton.setImageResource(R.drawable.chatting_location_gps_red);
				if (locationMeta != null) {
	                moveCamera(locationMeta.getLatitude(), locationMeta.getLongitude());
	            }
			}
		});
		
		View.OnClickListener onNavigateClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showNavDialog();
			}
		};

		// Both buttons share one listener, so either one opens the same dialog.
		rightButton.setOnClickListener(onNavigateClickListener);
		navigateButton.setOnClickListener(onNavigateClickListener);
	}
	
	/** 移动地图到指定坐标. */
	private void moveCamera(double latitude, double longitude) {
		if (aMap != null) {
			// Uses the stored zoomLevel so that recentring keeps the user's zoom.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));	
		}
	}
	
	/** 添加Icon到地图上. */
	private void updateMarker(double latitude, double longitude){
		if (null == marker) {
			// Anchor (0.5, 1) puts the bottom centre of the pin image on the coordinate, so the
			// pin's tip marks the point; zIndex 999 draws it above lower overlays.
			marker = aMap.addMarker(new MarkerOptions()
		            	.position(new LatLng(latitude, longitude))
		            	.anchor(0.5f, 1f)
		            	.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chatting_location_current_pin_icon)))
		            	.draggable(true)
		            	.zIndex(999));
		}
		marker.setPosition(new LatLng(latitude, longitude));
		moveCamera(latitude, longitude);
	}

	private void showNavDialog() {
		if(navPopup == null) {
			// 初始化导航地图应用程序的选择视图
			View.OnClickListener navOnClickListener = new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		// The dialog is closed first, so it is gone whatever the chosen app does.
	        		navPopup.dismiss();
	        		
	        		try {
	        			AMapLocation mapLocation = locationHelper.getLocation();
		        		PoiItem mapLocationPoi = LocationUtils2.fromAMapLocation(mapLocation);

		                //【目的地】位置(数据不可用时坐标为0)
		                double toLongitude = 0;
		                double toLatitude = 0;
		                String toPointName = null;

		                //【起始地】位置(数据不可用时坐标为0)
		                double fromLongitude = 0;
		                double fromLatitude = 0;
		                String fromPointName = null;

						//我的位置是否可获取
						if(mapLocation != null) {
							fromLatitude = mapLocation.getLatitude();
							fromLongitude = mapLocation.getLongitude();
							fromPointName = mapLocationPoi != null ? mapLocationPoi.getTitle() : null;
						}

		    			if (locationMeta != null) {
		                	toLongitude = locationMeta.getLongitude();
		                	toLatitude = locationMeta.getLatitude();
	                		toPointName = locationMeta.getLocationTitle();
		                }
		                
		                Log.d(logTag, "【查看位置】正在调用导航，from：[经"+fromLongitude+", 纬"+fromLatitude+"]，to：[经"+toLongitude+",纬"+toLatitude+"]");
		                
		                // The tapped button's id picks which external navigation app MapNavigation
		                // opens. An id matching none of the three does nothing after the log line.
		                if (v.getId() == R.id.chatting_location_goto_3rdnavi_choice_dialog_btn_tencent) {
		                	Log.d(logTag, "【查看位置】正在进入腾讯地图进行导航，腾讯地图已安装？"+MapNavigation.isTencentMapInstalled(ViewLocationActivity.this));
							MapNavigation.openQqMapNavi(ViewLocationActivity.this, fromLatitude, fromLongitude, fromPointName, toLatitude, toLongitude, toPointName);
	                	} else if (v.getId() == R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_baidu) {
	                		Log.d(logTag, "【查看位置】正在进入百度地图进行导航，百度地图已安装？"+MapNavigation.isBaiduMapInstalled(ViewLocationActivity.this));
	                		MapNavigation.openBaiduNavi(ViewLocationActivity.this, fromLatitude, fromLongitude, fromPointName, toLatitude, toLongitude, toPointName);
	            		} else if (v.getId() == R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_gaode) {
		                	Log.d(logTag, "【查看位置】正在进入高德地图进行导航，高德地图已安装？"+MapNavigation.isAmapInstalled(ViewLocationActivity.this));
		                	MapNavigation.openAmapNavi(ViewLocationActivity.this, fromLatitude, fromLongitude, fromPointName, toLatitude, toLongitude, toPointName);
		            	}
	        		} catch (Exception e) {
	        			Log.w(logTag, e);
	        			// Any exception while building or launching navigation is logged and shown
	        			// as an alert instead of ending the activity.
	        			WidgetUtils.showAlert(ViewLocationActivity.this, ViewLocationActivity.this.getStringRes(R.string.general_prompt) 
	        					, ViewLocationActivity.this.getStringRes(R.string.get_location_goto_3rd_fail));
	        		}
	        	}
	    	};

    		navPopup = new MapNavigation.NavigationChoiceDialog(this, navOnClickListener);
		}
		
		// Shown at the bottom centre of the window; navigateButton is passed as the anchor view.
		navPopup.showAtLocation(this.navigateButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected DataFromServer requestData(String... params) {
		// Returns null: everything shown comes from the intent and the map, not from this loading
		// hook.
		return null;
	}

	@Override
	protected void onDataReceived(Object dataFromServer) {

	}
}
