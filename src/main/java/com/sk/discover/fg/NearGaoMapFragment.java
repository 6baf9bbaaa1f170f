/*
 * Shows an AMap map of nearby recommended users, with one avatar marker per user and a horizontal
 * card list that opens when a marker is tapped. When the camera settles or the device location
 * changes, fetchNearbyDiscover requests a batch and stores it in beans. It then rebuilds the card
 * list and, on a worker thread, builds a marker view for each bean. Each finished avatar render is
 * posted to markerHandler as a MarkerItem, and the map is redrawn once every bean of the current
 * batch has arrived. beans, beanArray, markerItems and adapter are shared by these paths; EventBus
 * events refresh friend state on cards or recenter the map.
 */
package com.sk.discover.fg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.CustomSnapHelper;
import com.im.lib.im.utils.DisplayUtil;
import com.sk.baselib.sp.LocationSp;
import com.sk.baselib.view.HeadView;
import com.sk.discover.R;
import com.sk.discover.adapter.ViewPagerAdapter2;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;

import marker.MarkerItem;

import imageurl.ImageUrlBuilder;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.signature.ObjectKey;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.DiscoverNavigator;

public class NearGaoMapFragment extends Fragment {
    TextureMapView mapView;
    ImageButton locationButton;
    RecyclerView recyclerView;

    /**
     * Current batch from the last successful fetch, null until then; markerHandler uses its size
     * and object identity to decide when a batch is complete.
     */
    LinkedHashSet<RecommendDiscoverBean> beans;
    /**
     * Array copy of beans in the set's iteration order, so an index here matches the adapter
     * position of the same card.
     */
    RecommendDiscoverBean[] beanArray;
    ViewPagerAdapter2 adapter;
    CustomSnapHelper snapHelper;
    private View rootView;
    private AMap aMap;
    /**
     * Sent as the page argument of every map request.
     */
    private int page = 2;

    /**
     * Reads the stored coordinates with 0 as the default, so with nothing stored the camera goes
     * to 0,0; the CameraPosition arguments are zoom 16, tilt 0 and bearing 30.
     */
    private void moveCameraToLocation() {
        // 获取当前位置
        LatLng currentLatLng = new LatLng(LocationSp.getInstance(getActivity()).getLatitude(0), LocationSp.getInstance(getActivity()).getLongitude(0));
        // 调整地图视角到当前位置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 16, 0, 30));
        mapView.getMap().moveCamera(cameraUpdate);
        // Zoom control placement is set here; onActivityCreated turns the zoom controls off before
        // the first call.
        mapView.getMap().getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM);
    }

    /**
     * Lifts the location button above the card list while the list is shown and puts it back when
     * the list is hidden; the cast requires the button's parent to be a FrameLayout.
     */
    private void updateLocationButtonMargin(boolean isRecyclerViewVisible) {
        FrameLayout.LayoutParams layoutParams;
        if (isRecyclerViewVisible) {
            // Move upwards to avoid the RecyclerView
            layoutParams = (FrameLayout.LayoutParams) locationButton.getLayoutParams();
            // Bottom margin is the card list height dimension plus a small gap, so the button
            // clears the cards.
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_170)+getResources().getDimensionPixelSize(R.dimen.dimen_10);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_30);
            locationButton.setLayoutParams(layoutParams);
        } else {
            // Move back to the original position
            layoutParams = (FrameLayout.LayoutParams) locationButton.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_30); // Original value
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20); // Original value
            locationButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called on the main thread after every successful fetch, replacing the adapter with a fresh
     * snapshot of beans so card positions match beanArray.
     */
    private void setupRecyclerView() {
        beanArray = beans.toArray(new RecommendDiscoverBean[beans.size()]);
        adapter = new ViewPagerAdapter2(beanArray, new ViewPagerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecommendDiscoverBean bean) {
                // The value the adapter passes as position selects an action: 1 hides the cards, 0
                // opens the user page, 2 opens a chat.
                if (position == 1) {
                    recyclerView.setVisibility(View.GONE);
                    updateLocationButtonMargin(false);
                } else if (position == 0) {
                    DiscoverNavigator.openUserPage(bean.getMemberId(), -1, 1, 4);
                } else if (position == 2) {
                    // The friend lookup is a database query, so it runs on a worker thread; if the
                    // member has no friend record, nothing opens.
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            FriendVoListDTO dto = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(bean.getMemberId());
                            if (dto != null) {
                                Intent intent = new Intent(getContext(), FriendChattingNewActivity.class);
                                // The chat screen reads the friend's id as a string; the two
                                // voice-call extras are false and 0, so the chat opens without
                                // starting a call.
                                intent.putExtra("__selected$friend__", dto.getMemberId() + "");
                                intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
                                intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // 创建自定义SnapHelper实例
        if (snapHelper == null) {
            snapHelper = new CustomSnapHelper();
        } else {
            snapHelper.attachToRecyclerView(null);
            snapHelper = new CustomSnapHelper();
        }
        // 将SnapHelper绑定到RecyclerView
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Padding is adjusted only after scrolling stops: first card 8dp left and 20dp
                // right, last card 20dp and 8dp, any other 20dp on both sides. With 3 cards,
                // resting on position 2 uses the last-card padding.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止后根据当前位置调整内边距
                    int position = getCurrentItemPosition();
                    Log.e("test", position + "  position");
                    if (position==0){
                        recyclerView.setPadding(DisplayUtil.INSTANCE.dip2px(getContext(), 8), 0, DisplayUtil.INSTANCE.dip2px(getContext(), 20), 0);
                    }else if (position==adapter.getItemCount()-1){
                        recyclerView.setPadding(DisplayUtil.INSTANCE.dip2px(getContext(), 20), 0, DisplayUtil.INSTANCE.dip2px(getContext(), 8), 0);
                    }else{
                        recyclerView.setPadding(DisplayUtil.INSTANCE.dip2px(getContext(), 20), 0, DisplayUtil.INSTANCE.dip2px(getContext(), 20), 0);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = recyclerView.getChildCount();
                int currentItem = getCurrentItemPosition();
                Log.e("test", currentItem + " getCurrentItem");
            }
        });
        mapView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    /**
     * Returns the first visible adapter position, or RecyclerView.NO_POSITION (-1) when nothing is
     * laid out; the cast requires the LinearLayoutManager set in setupRecyclerView.
     */
    private int getCurrentItemPosition() {
        // Get the first visible item position
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }


    /**
     * Builds one marker view for a bean: the hot badge and its background appear only when adType
     * is 10, and the VIP level is applied to the head view. The avatar key lookup then runs on a
     * worker thread.
     */
    private void addMarkerView(RecommendDiscoverBean bean, boolean zoomLevelScale) {
        View view = View.inflate(getContext(), R.layout.layout_near_map, null);
        ImageView iv_hot_bg = view.findViewById(R.id.iv_hot_bg);
        ImageView iv_hot = view.findViewById(R.id.iv_hot);
        iv_hot_bg.setVisibility(bean.getAdType() == 10 ? View.VISIBLE : View.GONE);
        iv_hot.setVisibility(bean.getAdType() == 10 ? View.VISIBLE : View.GONE);
        HeadView headView = view.findViewById(R.id.vip_head);
        headView.setVip(bean.getVipLevel());
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                UserImage image = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(bean.getMemberId());
                // When the member has no stored image row, one is inserted with the current time
                // as its signature key and read back. Later loads reuse that key, so Glide's
                // cached avatar stays valid until the stored key changes.
                if (image == null) {
                    UserImage userImage = new UserImage();
                    userImage.setMemberId(bean.getMemberId());
                    userImage.setSignatureKey(System.currentTimeMillis() + "");
                    BCDBManager.getInstance(getContext()).getUserImageDao().insert(userImage);
                    image = BCDBManager.getInstance(getContext()).getUserImageDao().getUserImageByMemberId(bean.getMemberId());
                }
                loadMarkerIcon(String.valueOf(bean.getMemberId()), image.getSignatureKey(), headView.getRc_conversation_portrait(), view, bean);
            }
        });
    }

    /**
     * Loads the avatar into the marker view's portrait and snapshots the whole view into a
     * BitmapDescriptor. Both outcomes post a what=1 MarkerItem, so a bean whose avatar fails still
     * gets a marker showing the default image.
     */
    private void loadMarkerIcon(String memberId, String signatureKey, ImageView portrait, View view, RecommendDiscoverBean bean) {
        // The signature key is part of Glide's cache key, so a new key forces a fresh download;
        // DATA caching keeps the original bytes on disk, and the transforms centre-crop and then
        // round the corners by 20 pixels.
        Glide.with(getContext())
                .load(ImageUrlBuilder.buildAvatarUrl(memberId, false))
                .signature(new ObjectKey(signatureKey)) // 动态刷新清理缓存
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new RoundedCorners(20))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // If building the fallback throws, no message is posted for this bean, and
                        // markerItems then stays below beans.size() for this batch.
                        try {
                            portrait.setImageDrawable(getResources().getDrawable(R.mipmap.default_personal_img));
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                            MarkerItem markerItem = new MarkerItem(bean, descriptor);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = markerItem;
                            markerHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Log.i("test", "askjdflkasf11111111111111111111111111111");
                        portrait.setImageDrawable(resource);
                        // fromView renders the view as it stands now, so the portrait must be set
                        // first.
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                        MarkerItem markerItem = new MarkerItem(bean, descriptor);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = markerItem;
                        markerHandler.sendMessage(message);
                    }
                });
    }

    /**
     * MarkerItems received for the current batch; fetchNearbyDiscover clears it before replacing
     * beans, so the count restarts for each batch.
     */
    ArrayList<MarkerItem> markerItems = new ArrayList<>();

    /**
     * Matches by reference, not equals, so items still arriving from an older batch are rejected
     * even if they describe the same users as the new one.
     */
    private boolean isInCurrentBatch(RecommendDiscoverBean bean) {
        if (beans == null) {
            return false;
        }
        for (RecommendDiscoverBean b : beans) {
            if (b == bean) {
                return true;
            }
        }
        return false;
    }
    /**
     * Bound to the Looper of the thread that creates the fragment, so the map is touched on that
     * thread even though renders finish on worker and Glide callbacks.
     */
    Handler markerHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && isInCurrentBatch(((MarkerItem) msg.obj).getBean())) {
                markerItems.add((MarkerItem) msg.obj);
                // Markers are drawn only when the batch is complete. With 5 beans, the first four
                // messages are stored; the fifth clears the map and adds all 5 markers in one
                // pass.
                if (markerItems.size() == beans.size()) {
                    List<MarkerOptions> options = new ArrayList<>();
                    mapView.getMap().clear();
                    for (int i = 0; i < markerItems.size(); i++) {
                        RecommendDiscoverBean bean = markerItems.get(i).getBean();
                        BitmapDescriptor descriptor = markerItems.get(i).getDescriptor();
                        // loc holds longitude at index 0 and latitude at index 1, and LatLng takes
                        // latitude first.
                        LatLng latLng = new LatLng(bean.getLoc().get(1), bean.getLoc().get(0));
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(bean.getMemberId()))
                                .icon(descriptor);
                        options.add(markerOptions);
                        mapView.getMap().addMarker(markerOptions);
                    }
                }
            }
        }
    };

    /**
     * Requests nearby users around the given point. A null result leaves the current batch,
     * markers and cards as they are.
     */
    private void fetchNearbyDiscover(double longitude, double latitude, boolean clearOld) {
        HttpMethods.Companion.getInstance().getDiscoverMap(page, longitude, latitude, new HttpObserver<>(new HttpListener<LinkedHashSet<RecommendDiscoverBean>>() {
            @Override
            public void onSuccess(LinkedHashSet<RecommendDiscoverBean> recommendDiscoverBeans, String msg) {
                if (recommendDiscoverBeans != null) {
                    // The order matters: clearing markerItems before beans is replaced, and
                    // setting beans before the markers are built, keeps the completeness count
                    // tied to the new batch.
                    markerItems.clear();
                    recommendDiscoverBeans.iterator();
                    beans = recommendDiscoverBeans;
                    // Marker views are built off the main thread while the card list is rebuilt
                    // here at the same time.
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            addMarkers(recommendDiscoverBeans);
                        }
                    });
                    setupRecyclerView();
                    Log.i("test", recommendDiscoverBeans.size() + " fsafasdfa````````````````````````````");
                }
            }

            @Override
            public void connectError(Throwable e) {
            }

            // Server-side errors are shown as a short toast; connection errors are ignored.
            @Override
            public void dataError(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        }, new CompositeDisposable()));
    }

    /**
     * Wires the map listeners after the views from onCreateView and onViewCreated exist, then
     * centres the camera on the stored location.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The AMap SDK requires these privacy consent calls before its location features are used.
        AMapLocationClient.updatePrivacyShow(getContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getContext(), true);
        updateLocationButtonMargin(false);
        // EventBus throws if an object registers twice, so registration is guarded in case this
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        moveCameraToLocation();
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                moveCameraToLocation();
                updateLocationButtonMargin(false);
            }
        });
        // Any touch-down on the map hides the card list and resets the button.
        mapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    recyclerView.setVisibility(View.GONE);
                    updateLocationButtonMargin(false);
                }
            }
        });
        mapView.getMap().setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {
            }

            @Override
            public void onSingleTap(float v, float v1) {
            }

            @Override
            public void onFling(float v, float v1) {
            }

            @Override
            public void onScroll(float v, float v1) {
            }

            @Override
            public void onLongPress(float v, float v1) {
            }

            @Override
            public void onDown(float v, float v1) {
            }

            @Override
            public void onUp(float v, float v1) {
            }

            @Override
            public void onMapStable() {
            }
        });
        // A new device location triggers a fetch around that point.
        mapView.getMap().setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                recyclerView.setVisibility(View.GONE);
                updateLocationButtonMargin(false);
                fetchNearbyDiscover(location.getLongitude(), location.getLatitude(), false);
            }
        });
        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            // Every settled pan or zoom fetches around the new centre, so each camera move ends
            // with a full marker redraw.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.i("test", cameraPosition.target.latitude + " cameraPosition     " + cameraPosition.target.longitude);
                recyclerView.setVisibility(View.GONE);
                updateLocationButtonMargin(false);
                fetchNearbyDiscover(cameraPosition.target.longitude, cameraPosition.target.latitude, false);
            }
        });
        // Shows the card list scrolled to the tapped user's card; returning true tells AMap the
        // click is handled.
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                updateLocationButtonMargin(true);
                // Built from the same set in the same order as beanArray, so the index found here
                // equals the adapter position; if no title matches, position stays 0.
                RecommendDiscoverBean[] beans = NearGaoMapFragment.this.beans.toArray(new RecommendDiscoverBean[NearGaoMapFragment.this.beans.size()]);
                String memberId = marker.getTitle();
                int position = 0;

                for (int i = 0; i < beans.length; i++) {
                    if (String.valueOf(beans[i].getMemberId()).equals(memberId)) {
                        position = i;
                        break;
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.scrollToPosition(position);

                return true;
            }
        });
    }

    /**
     * Inflates without a parent and forwards onCreate to the map view, which AMap requires before
     * the map is used; aMap is kept for the "near_map" event.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gaode_map, null);
        mapView = rootView.findViewById(R.id.bmapView);
        if (aMap == null) {
            aMap = mapView.getMap(); // 初始化地图对象
        }
        mapView.onCreate(savedInstanceState);
        return rootView;
    }

    /**
     * Releases the map view and undoes the EventBus registration made in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        Log.e("maps", "onDestroyView");
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a friend record arrives, each card for that member is marked as a friend and only that
     * card is redrawn; nothing happens before the first batch sets beanArray.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(FriendVoListDTO dto) {
        if (dto != null && beanArray != null) {
            for (int i = 0; i < beanArray.length; i++) {
                RecommendDiscoverBean bean = beanArray[i];
                if (bean.getMemberId() == dto.getMemberId()) {
                    beanArray[i].setIsFriend(1);
                    adapter.notifyItemChanged(i);
                }
            }
        }

    }

    /**
     * "near_map" moves the camera to the stored location, reloads the map and fetches around that
     * point; "location" only resets the button position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(String type) {
        if (type != null && type.equals("near_map")) {
            LatLng currentLatLng = new LatLng(LocationSp.getInstance(getActivity()).getLatitude(0), LocationSp.getInstance(getActivity()).getLongitude(0));
            // 调整地图视角到当前位置
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 16, 0, 30));
            aMap.moveCamera(cameraUpdate);
            aMap.reloadMap();
            fetchNearbyDiscover(currentLatLng.longitude, currentLatLng.latitude, false);
        } else if (type != null && type.equals("location")) {
            updateLocationButtonMargin(false);
        }

    }

    /**
     * The map view needs the fragment's pause, resume and save-state calls forwarded to it.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("maps", "onPause");
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("maps", "onResume");
        mapView.onResume();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Binds the button and list, which the listeners set up in onActivityCreated rely on.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationButton = view.findViewById(R.id.iv_location);
        ViewPager2 viewPager = view.findViewById(R.id.vp_map);
        recyclerView = view.findViewById(R.id.rv_map);

    }

    /**
     * Called on a worker thread from fetchNearbyDiscover; each bean then starts its own worker
     * task, so marker renders may finish in any order.
     */
    public void addMarkers(LinkedHashSet<RecommendDiscoverBean> recommendDiscoverBeans) {
        for (RecommendDiscoverBean bean : recommendDiscoverBeans) {
            addMarkerView(bean, true);
        }
    }
}
