/*
 * Lets the user pick a location on an AMap map and returns it to the caller as a LocationMeta
 * together with an uploaded map snapshot. onCreate asks for location permission, and on grant the
 * AmapLocator starts. Its success callback, locateCurrent, centres the camera, places the marker
 * and starts a nearby POI search, and PoiSearchCallback writes the results into the list wrapper.
 * When the user drags the map, the camera-finish listener reverse-geocodes the new centre and
 * replaces the list, while the followingLocation flag suppresses that refresh for camera moves the
 * code starts itself. Tapping send screenshots the map, saves it, fetches upload parameters,
 * uploads the file, then sets the result and finishes.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper;
import com.renvovan.rainbowchat.utils.BroadcastHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.util.AppInfoUtils;

import location.AmapLocator;

import app.location2.IntListener;
import app.location2.LocationUtils2;

import ossresult.OssUploadResult;

import app.oss.callback.OssRequestCallback;

import permission.util.PermissionUtils;

public class GetLocationActivity extends DataLoadableActivity
{
    private final static String TAG = GetLocationActivity.class.getSimpleName();

    private GetLocationPOIListUIWrapper poiListWrapper;
    private ImageView locateImage, centerPinImage;
    private Button rightButton, leftButton;
    private MapView mapView;
    private AMap aMap;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    /**
     * Page count from the last successful POI response; starts at 0, and searchPois refuses any
     * page number greater than it.
     */
    private int totalPageCount;
    /**
     * Zero-based page of the current POI query, reset to 0 by a clearing search and advanced by
     * one for each follow-up search.
     */
    private int currentPage;
    /**
     * Code that moves the camera itself sets this to false first, so the next camera-finish event
     * skips reverse geocoding and only re-arms the flag; a map tap sets it back to true directly.
     */
    private boolean followingLocation = false; // 关键：true 时才允许刷新

    private AmapLocator locationHelper;

    /**
     * POI that is kept at the head of the list: built from the device fix, from a reverse-geocode
     * result, or taken from the search screen.
     */
    private PoiItem selectedPoi;

    private Marker marker;
    /**
     * Zoom used by moveCamera; it starts at 14 and follows the user's zoom after each user-driven
     * camera move, so later animated moves keep the zoom the user chose.
     */
    private float zoomLevel = 14f;

    private PoiSearchCallback poiSearchCallback;

    /**
     * The background is set again and the text dimmed to half-transparent white, so the button
     * looks inactive as well as being disabled.
     */
    private void disableSendButton() {
        rightButton.setBackgroundResource(R.drawable.common_btn_red_2018);
        rightButton.setTextColor(getResources().getColor(R.color.white_50transparent));
        rightButton.setEnabled(false);
    }

    private void setSendButtonEnabled(boolean enabled) {
        if (enabled) {
            rightButton.setBackgroundResource(R.drawable.common_btn_red_2018);
            rightButton.setTextColor(getResources().getColor(R.color.white));
            rightButton.setEnabled(true);
        } else {
            disableSendButton();
        }
    }

    private View.OnClickListener clickListener;

    private GeocodeSearch.OnGeocodeSearchListener geocodeListener;

    private ObjectAnimator animator;

    /**
     * Reverse-geocodes a point with a 3000 m radius in AMap coordinates. The answer arrives
     * asynchronously in geocodeListener, which is created in bindListeners, so this must only run
     * after bindListeners. Meanwhile the list shows its progress state.
     */
    private void regeocodeAtLocation(double lat, double lon) {
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        poiListWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.progress);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        // The title bar id is assigned before setContentView, so the base class can locate the
        // title bar whose left and right buttons are fetched below.
        titleBarId = R.id.chatting_get_location_activity_titleBar;
        setContentView(R.layout.chatting_get_location_activity2);
        setTitle(getString(R.string.select_location_text));

        leftButton = getTitleBar().getLeftGeneralButton();
        rightButton = getTitleBar().getRightGeneralButton();

        // Both AMap privacy calls run before any AMap location client, map or search object is
        // created in this activity.
        AMapLocationClient.updatePrivacyShow(this, true, true);

        AMapLocationClient.updatePrivacyAgree(this, true);
        rightButton.setVisibility(View.VISIBLE);
        WidgetUtils.setMargins(rightButton, 0, 0, WidgetUtils.dip2px(this, 15f), 0);
        WidgetUtils.setHeight(rightButton, WidgetUtils.dip2px(this, 32f));
        rightButton.setText(getString(R.string.send_locataion));
        // Send starts disabled and is enabled only once the list adapter reports a selection.
        disableSendButton();
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.common_title_btn_search);
        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color33_33_33)));

        mapView = (MapView) findViewById(R.id.chatting_get_location_activity_map);
        locateImage = (ImageView) findViewById(R.id.chatting_get_location_activity_iv_back_myself_location);
        centerPinImage = (ImageView) findViewById(R.id.chatting_get_location_activity_iv_center_pin);
        // The list's selection callback drives the send button: a negative selected position
        // disables it, and any other position enables it.
        poiListWrapper = new GetLocationPOIListUIWrapper(this) {
            @Override
            protected void onItemSelected() {
                int index = adapter.getSelectedPosition();
                setSendButtonEnabled(index >= 0);
            }
        };

        // 初始化定位帮助类
        locationHelper = new AmapLocator(this, true) {
            @Override
            protected void onLocationError(String errInfo){
                poiListWrapper.showNoData(errInfo);
            }

            @Override
            protected void onLocationSuccess(){
                try {
                    locateCurrent();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        };

        // The MapView must get onCreate with the saved state before getMap is used; the later
        // lifecycle overrides forward the other callbacks to it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // 隐藏高德地图自研标注布局的缩放按钮和定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(true);

        // The centre pin hops 80 px up and back down over 800 ms. playPinAnimation runs it after
        // each user-driven refresh.
        animator = ObjectAnimator.ofFloat(centerPinImage, "translationY", 0f, -80f, 0f);
        animator.setDuration(800);
    }

    /**
     * Uses the locator's last fix. followingLocation is cleared first, so the camera animation
     * started here does not trigger a reverse geocode that would replace the list built from this
     * fix. The search uses an empty keyword within the fix's city around the fix's coordinates and
     * clears the list, which puts the POI built from the fix at its head.
     */
    private void locateCurrent() throws AMapException {
        AMapLocation aMapLocation = locationHelper.getLocation();
        followingLocation = false;
        // aMapLocation.getPoiName(); 这个有概率为 null
        // 构造自定义poi
        this.selectedPoi = LocationUtils2.fromAMapLocation(aMapLocation);
        searchPois(true, "", aMapLocation.getCity(), new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        moveCamera(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        updateMarker(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    @Override
    protected void bindListeners()
    {
        // Only the finish callback acts. It refreshes the list only when a fix exists, the
        // position is non-null and followingLocation is set. Then it always sets the flag to true,
        // so a code-driven move skips exactly one refresh.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {}
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Example: tapping a list item clears the flag and animates the camera; the finish
                // event skips the geocode and sets the flag true; the user's next drag then
                // refreshes the list around the new centre.
                if (locationHelper.getLocation() != null && cameraPosition != null && followingLocation) {
                    locateImage.setImageResource(R.drawable.chatting_location_gps_black);
                    // The user's zoom is stored so that later moveCamera calls keep it.
                    zoomLevel = cameraPosition.zoom;
                    LatLng latLng = cameraPosition.target;
                    regeocodeAtLocation(latLng.latitude, latLng.longitude);
                    playPinAnimation();
                }
                if (!followingLocation) {
                    followingLocation = true;
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                followingLocation = true;
            }
        });

        // A single callback instance serves every POI search and must exist before searchPois
        // runs; its clear flag is reset on each search.
        poiSearchCallback = new PoiSearchCallback();

        geocodeListener =new GeocodeSearch.OnGeocodeSearchListener(){
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                Log.w(TAG, ">>>>>>>>>>> onRegeocodeSearched 返回了，i=" + rCode);
                // Only code 1000 is treated as success; any other code is turned into a message by
                // LocationUtils2 and shown in place of the list.
                if (rCode == 1000) {
                    if (result != null) {
                        poiListWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.data);
                        // The list is rebuilt from scratch: a POI built from the reverse-geocode
                        // result goes first, followed by the POIs returned around that point.
                        selectedPoi = LocationUtils2.fromRegeocodeResult(result);

                        List<PoiItem> poiItems = poiListWrapper.getPoiItems();
                        if (poiItems != null) {
                            poiItems.clear();
                        }
                        poiItems.addAll(result.getRegeocodeAddress().getPois());
                        if (selectedPoi != null) {
                            poiItems.add(0, selectedPoi);
                        }
                        // Selection and scroll position are reset because the list now describes a
                        // different map centre.
                        poiListWrapper.resetAndScrollToTop();
                        poiListWrapper.getAdapter().notifyDataSetChanged();

                    } else {
                        poiListWrapper.showNoData("返回的结果为空");
                    }
                } else {
                    poiListWrapper.showNoData(LocationUtils2.getSearchErrorMessage(rCode));
                }
            }
        };

        // Tapping a row only re-centres the map on that POI. The flag is cleared so the move does
        // not reverse-geocode and replace the list under the user's selection. Any exception, for
        // example a stale index, is logged and reported with a toast.
        poiListWrapper.getAdapter().setItemClickListener(new IntListener(){
            @Override
            public void onResult(int result){
                try {
                    followingLocation = false;
                    locateImage.setImageResource(R.drawable.chatting_location_gps_black);
                    PoiItem poi = poiListWrapper.getPoiItems().get(result);
                    moveCamera(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
                } catch (Exception e){
                    Log.w(TAG, e);
                    Toast.makeText(GetLocationActivity.this, "未知错误！", Toast.LENGTH_LONG).show();
                }
            }
        });

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PoiItem> poiItems = poiListWrapper.getPoiItems();
                if (view.getId() == R.id.widget_title_left_generalBtn) {
                    Intent intent = new Intent(GetLocationActivity.this, SearchLocationActivity.class);
                    // Request code 1012 is matched again in onActivityResult to read the chosen
                    // POI.
                    startActivityForResult(intent, 1012);
                } else if (view.getId() == R.id.chatting_get_location_activity_iv_back_myself_location) {
                    // The locate icon turns red while centred on the device; the camera and item
                    // handlers switch it back to black once the map moves away.
                    locateImage.setImageResource(R.drawable.chatting_location_gps_red);
                    // Without a fix, the locator is started and its success callback runs
                    // locateCurrent; with one, the map re-centres at once.
                    if (locationHelper.getLocation() == null) {
                        locationHelper.start();
                    } else {
                        try {
                            locateCurrent();
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (view.getId() == R.id.widget_title_right_generalBtn) {
                    // Send flow: snapshot the map, save it to a file, fetch upload parameters,
                    // upload the file, then return the LocationMeta under "selected_location" and
                    // finish. A failed upload shows a toast, and a failed save is only logged.
                    final LocationMeta locationMeta = poiListWrapper.getAdapter().getSelectedLocationMeta();
                    Log.w(TAG, "【位置截图】AAAAAA");
                    final String previewFileName = LocationUtils2.generateImageFileName();
                    // The meta first carries the local preview file name; after a successful
                    // upload it is replaced with the remote object key.
                    locationMeta.setPrewviewImgFileName(previewFileName);
                    if (previewFileName != null) {

                        // The marker is hidden before the screenshot is taken, so it does not
                        // appear in the preview image.
                        marker.setVisible(false);
                        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                            @Override
                            public void onMapScreenShot(Bitmap bitmap) {

                            }

                            @Override
                            public void onMapScreenShot(Bitmap bitmap, int state) {
                                Log.w(TAG, "【位置截图】BBBBB");
                                // Returns an array of success flag and saved File, or null; each
                                // failure case below only logs and leaves the screen open, and a
                                // failed upload says so.
                                Object[] objs = LocationUtils2.saveMapSnapshot(bitmap, state, locationMeta.getLocationTitle(), previewFileName);
                                if (objs != null) {
                                    boolean isSuccess = (Boolean) objs[0];
                                    final File file = (File) objs[1];
                                    if (isSuccess) {
                                        if (file != null) {
                                            // Other components are told the preview file exists by
                                            // name before the upload starts.
                                            BroadcastHelper.sendLocationPreviewSaved(GetLocationActivity.this, file.getName());
                                            HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0, new HttpObserver<>(new HttpListener<UploadParamBean>() {
                                                @Override
                                                public void onSuccess(UploadParamBean uploadParamBean, String msg) {
                                                    if (uploadParamBean != null) {
                                                        // The object key is the server-given directory plus
                                                        // a fixed prefix and the current time in
                                                        // milliseconds, so each send gets a new name.
                                                        String userIcon = uploadParamBean.getFileDir() + "android_chat" + System.currentTimeMillis() + ".jpg";
                                                        OssUploadHelper.uploadPortrait(MyApplication.getInstance(), uploadParamBean, userIcon, file.getAbsolutePath(), new OssRequestCallback() {
                                                            @Override
                                                            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                                                                // Upload callbacks may arrive off the main thread,
                                                                // so the toast is posted with runOnUiThread.
                                                                runOnUiThread(() -> Toast.makeText(GetLocationActivity.this, R.string.chat_message_send_error, Toast.LENGTH_LONG).show());
                                                            }

                                                            @Override
                                                            public void onSuccess(OSSRequest request, OssUploadResult result) {
                                                                // The receiver gets the uploaded object key as the
                                                                // preview name, not the local file name.
                                                                locationMeta.setPrewviewImgFileName(userIcon);
                                                                Intent item = new Intent();
                                                                item.putExtra("selected_location", locationMeta);
                                                                setResult(RESULT_OK, item);
                                                                Log.w(TAG, "【位置截图】DDDDDD-x");
                                                                finish();
                                                                Log.w(TAG, "【位置截图】EEEEEE-x");
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void dataError(int code, String msg) {
                                                    Toast.makeText(GetLocationActivity.this, R.string.chat_message_send_error, Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void connectError(Throwable e) {
                                                    Toast.makeText(GetLocationActivity.this, R.string.chat_message_send_error, Toast.LENGTH_LONG).show();
                                                }
                                            }, null));
                                        } else {
                                            Log.w(TAG, "【位置截图-onMapScreenShot】saveMapScreenShot()方法返回的File对象是空，预览图上传无法继续。");
                                        }
                                    } else {
                                        Log.w(TAG, "【位置截图-onMapScreenShot】截图保存文件失败，预览图上传无法继续。");
                                    }
                                } else {
                                    Log.w(TAG, "【位置截图-onMapScreenShot】saveMapScreenShot()方法的返回结果为空，预览图上传无法继续。");
                                }
                            }
                        });

                    }
                }
            }
        };
        leftButton.setOnClickListener(clickListener);
        locateImage.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    @Override
    protected DataFromServer requestData(String... params) {
        // No server data is loaded through the base class here; both data hooks are no-ops, and
        // all content comes from the AMap callbacks.
        return null;
    }

    @Override
    protected void onDataReceived(Object result) {

    }

    /**
     * Starts an asynchronous keyword search in area around centralPoint, with an empty category
     * and 60 items per page. A clearing call restarts at page 0, and any other call asks for the
     * next page. Example: with totalPageCount 2 and currentPage 1, the next call requests page 2;
     * the call after that computes 3, which exceeds the count, and returns without searching. The
     * counter stays at 3.
     */
    protected void searchPois(boolean clearBefore, String keyword, String area, LatLonPoint centralPoint) throws AMapException {
        // poiQuery is replaced on every call, and PoiSearchCallback compares each response against
        // it to drop answers to older queries.
        poiQuery = new PoiSearch.Query(keyword, "" ,area);
        poiQuery.setPageSize(60);// 设置每页最多返回多少条poiitem
        currentPage = clearBefore ? 0 : currentPage + 1;
        if (currentPage > totalPageCount) return; // beyond boundary
        poiQuery.setPageNum(currentPage);// 设置查询页码
        //构造 poiSearch
        //设置周边搜索的中心点以及区域 (可选）
        //再调用 poiSearch.searchPOIAsyn() 开始异步检索
        poiSearch = new PoiSearch(this, poiQuery);
        // The shared callback learns whether this response should replace the list or be appended
        // to it.
        poiSearchCallback.setClearExisting(clearBefore);
        poiSearch.setOnPoiSearchListener(poiSearchCallback);

        // 设置周边搜索在哪个区域
        if (centralPoint != null) {
            // 10km范围
            poiSearch.setBound(new PoiSearch.SearchBound(centralPoint, 10 * 1000, true));
        }
        poiSearch.searchPOIAsyn();
        // The list shows progress until PoiSearchCallback swaps in data or an error message.
        poiListWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.progress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The search screen returns the chosen POI as "searchInfo". The follow-up search
            // clears the list, which puts that POI at the head. It uses the device fix's city when
            // a fix exists and the POI's city otherwise. The flag is cleared so the camera move
            // does not replace the list by reverse geocoding.
            if (1012 == requestCode) {
                try {
                    selectedPoi = data.getParcelableExtra("searchInfo");
                    if (selectedPoi != null) {
                        followingLocation = false;
                        // 同时在列表中必须显示这一条数据，并且更改选择状态
                        searchPois(true, "", locationHelper.getLocation() == null ? selectedPoi.getCityName() : locationHelper.getLocation().getCity(), selectedPoi.getLatLonPoint());
                        // 更新地理位置显示
                        moveCamera(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());
                    }
                } catch (Exception e){
                    // A malformed or missing extra is only logged, and the map and list stay as
                    // they were.
                    Log.w(TAG, e);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles every POI search response and writes into the shared list held by poiListWrapper.
     */
    class PoiSearchCallback implements PoiSearch.OnPoiSearchListener {
        private boolean clearExisting;

        public void setClearExisting(boolean clear) {
            this.clearExisting = clear;
        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // Code 1000 counts as success; the page count is taken from every successful response
            // before the query check.
            if (rCode == 1000) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    totalPageCount = result.getPageCount();// 取得搜索到的poiitems有多少页
                    // A response is applied only if its query equals the latest poiQuery, so slow
                    // answers to superseded searches are ignored.
                    if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                        poiListWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.data);
                        List<PoiItem> poiItems = poiListWrapper.getPoiItems();
                        // A clearing search empties the list and puts selectedPoi first, ahead of
                        // the new results; a paging search only appends.
                        if (clearExisting && poiItems != null) {
                            poiItems.clear();
                            if (selectedPoi != null) {
                                poiItems.add(0, selectedPoi); // keep previous selection in the head
                            }
                        }
                        poiItems.addAll(result.getPois());
                        if (poiListWrapper.getAdapter() != null) {
                            // The list scrolls back to the top even when a page was appended.
                            poiListWrapper.resetAndScrollToTop();
                            poiListWrapper.getAdapter().notifyDataSetChanged();
                        } // else never mind
                    }  // else not equal
                } else {
                    poiListWrapper.showNoData("没有返回正确的结果");
                }
            } else {
                poiListWrapper.showNoData(LocationUtils2.getSearchErrorMessage(rCode));
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem item, int rCode) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing location-related starts until permission is granted. The grant callback uses
        // locationHelper, which setupViews creates.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        PermissionUtils.requestLocation(this, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The user's consent is stored before the locator starts; its first fix then
                // drives locateCurrent.
                DataManager.Companion.getInstance().saveArgeeLocation(true);
                locationHelper.start();
            }
        }, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The denial callback receives the denied permissions as a list, and they are
                // formatted into the settings hint next to the app name and shown in place of the
                // POI list.
                List<String> permissions = (List<String>) arg;
                String msg = MessageFormat.format(getStringRes(R.string.rb_permission_setting_content), AppInfoUtils.getAppName(GetLocationActivity.this), permissions);
                poiListWrapper.showNoData(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The locator is stopped before it is destroyed, and the map view is destroyed together
        // with the activity.
        locationHelper.stop();
        //在activity执行onDestroy时必须调用mapView.onDestroy()
        mapView.onDestroy();
        poiSearch = null;
        locationHelper.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mapView.onPause()
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mapView.onResume()
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Animates to the point at the stored zoom and does nothing before the map exists. The
     * camera-finish listener then decides from followingLocation whether to refresh the list.
     */
    private void moveCamera(double lat, double lon) {
        if (aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
        }
    }

    /**
     * The marker is created once, on the first call, with its icon anchored at the horizontal
     * centre and 60 % down its height. Every call, including the first, then moves it to the given
     * point.
     */
    private void updateMarker(double lat, double lon) {
        if (marker == null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.chatting_location_current_flag_icon));
            marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                    .anchor(0.5f, 0.6f)
                    .icon(bitmap)
                    .draggable(true));
        }
        marker.setPosition(new LatLng(lat, lon));
    }

    /**
     * An animation already in progress is not restarted, so several camera-finish events in a row
     * give one hop.
     */
    private void playPinAnimation() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }
}
