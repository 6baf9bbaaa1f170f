/*
 * Hosts the discover screen: a title bar with a gender filter and a search button, two tab labels
 * with underline views, and a ViewPager whose adapter holds a single NearFg. During view setup it
 * builds the pager and, if no location consent is stored, shows a consent dialog. Confirming that
 * dialog sets the map SDK privacy flags, then either requests a one-off location with permissions
 * or sends the user to system location settings. A "location_sucessful" EventBus string makes it
 * read the stored city, district and coordinates and upload them through the presenter.
 * skipNextRefresh is set in onHiddenChanged and read by refreshOnShow and updateUIText.
 */
package com.sk.discover.fg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.ServiceSettings;
import com.common.lib.interfaces.PermissionCallBack;
import com.im.lib.im.fragment.BaseFragment;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.sp.LocationSp;
import com.sk.baselib.utils.LocationUtils;
import com.sk.baselib.utils.UiUtils;
import com.sk.baselib.view.SelectWindow;
import com.sk.discover.R;
import com.sk.discover.ap.FragAdapter;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import app.location.LocationDesDialog;

import contract.DiscoverPresenter;
import contract.DiscoverView;

import presenter.DiscoverPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouteNavigator;

public class DiscoverFg extends BaseFragment<DiscoverPresenter> implements DiscoverView {
    /**
     * This request code links the settings screen opened by openLocationSettings to the check in
     * onActivityResult.
     */
    private final int OPEN_LOCATION_REQUEST_CODE = 8;
    private TextView tvNear;
    private TextView tvRecommend;

    private View recommendLine;
    private View nearLine;
    private ViewPager viewPager;
    private FragAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private SelectWindow selectWindow;
    private CommPreBtnPop locationPopup;
    private MergerStatus mergerStatus;
    private NearFg nearFg;
    private int filterType;
    /**
     * Coarse and fine location are always requested together, both from the consent flow and after
     * returning from settings.
     */
    private final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Becomes true only when the consent dialog is confirmed in this fragment instance; consent
     * stored earlier leaves it false. updateUIText prompts about GPS only while it is true.
     */
    private boolean agreedLocation = false;
    /**
     * Set when the fragment is shown again with consent stored and a location request was just
     * made. refreshOnShow consumes it once, skipping one round of refresh events.
     */
    private boolean skipNextRefresh = false;
    private LocationDesDialog locationDialog;

    /**
     * Can run again from refreshOnShow. It reuses the existing NearFg so that fragment keeps its
     * paging and filter state, and it builds a fresh adapter.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();

        if (nearFg == null) {
            nearFg = new NearFg();
        }

        fragmentList.add(nearFg);

        setViewsOnClickListener(R.id.tvNear);
        adapter = new FragAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        // Removing the previous listener first stops repeated setup calls from stacking listeners,
        // each of which would restyle the tabs.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Position 0 emphasises the recommend label (18dp, bold, its underline visible); any other
     * position emphasises the near label instead. Colours are the same in both states, so only
     * size, weight and underline change.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            tvRecommend.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNear.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvNear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            recommendLine.setVisibility(View.VISIBLE);
            nearLine.setVisibility(View.INVISIBLE);
        } else {
            tvRecommend.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNear.setTextColor(getResources().getColor(R.color.hd_font_33));
            tvNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvNear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            recommendLine.setVisibility(View.INVISIBLE);
            nearLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result comes back through onActivityResult under OPEN_LOCATION_REQUEST_CODE, where
     * permissions are requested again.
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, OPEN_LOCATION_REQUEST_CODE);
    }

    private void showLocationDialog() {
        // The dialog is built only while no consent is stored; otherwise the method just logs.
        boolean b = DataManager.Companion.getInstance().getArgeeLocation();
        if (!b) {
            locationDialog = new LocationDesDialog(getActivity(), new LocationDesDialog.ConfirmListener() {
                @Override
                public void confirm(boolean isRead) {
                    // Consent is stored whenever confirm fires, even with isRead false. The SDK
                    // privacy flags and the location request follow only when isRead is true.
                    DataManager.Companion.getInstance().saveArgeeLocation(true);
                    agreedLocation = true;
                    if (isRead) {
                        ServiceSettings.updatePrivacyAgree(getActivity(), true);
                        ServiceSettings.updatePrivacyShow(getActivity(), true, true);
                        if (isGpsEnabled()) {
                            // With GPS on, a location request is made at once and again after
                            // permissions are granted; a refusal is ignored.
                            LocationUtils.getInstance(getActivity()).requestLocationOnce();
                            requestPermission(new PermissionCallBack() {
                                @Override
                                public void onSuccess() {
                                    LocationUtils.getInstance(getActivity()).requestLocationOnce();
                                }

                                @Override
                                public void onFailure() {
                                }
                            }, locationPermissions);
                        } else {
                            // 未开启GPS
                            locationDialog.dismiss();

                            // With GPS off, the consent dialog is closed and a popup offers to
                            // open system location settings; its cancel action does nothing.
                            locationPopup = new CommPreBtnPop(getActivity(), getString(R.string.pop_ok));
                            locationPopup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                                @Override
                                public void ok() {
                                    openLocationSettings();
                                    locationPopup.dismiss();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            locationPopup.openPopWindow(Gravity.CENTER);
                            locationPopup.setTitle(getString(R.string.lohk));
                        }
                    }

                    // Runs on every confirm path, whether or not isRead is true.
                    locationDialog.dismiss();
                }
            });

            // The dialog's view is built and its pre-show UI applied, it is made non-cancelable,
            // shown centred, and only then given its text.
            locationDialog.onCreateView();
            locationDialog.setUiBeforShow();
            locationDialog.setCanceledOnTouchOutside(false);
            locationDialog.setCancelable(false);
            locationDialog.showAtLocation(Gravity.CENTER, -1, -1);
            locationDialog.setContent(getString(R.string.location));
        } else {
            Log.i("test", "ssdddddddddddddddddddddddddddddddd");
        }
    }

    /**
     * Only the GPS provider is checked; network-based location being on does not count.
     */
    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void refreshOnShow() {
        if (PreferencesToolkits.getBoolean2(getContext(), "SHARE_LOCATION", false)) {
            setupViewPager();
            PreferencesToolkits.putBoolean(getContext(), "SHARE_LOCATION", false);
        }

        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            EventBus.getDefault().post("near_commend");
            EventBus.getDefault().post("near_map");
        }
    }

    @Override
    protected DiscoverPresenter onCreatePresenter() {
        return new DiscoverPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_discover;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // The views are looked up before setupViewPager, whose page listener restyles the tab
        // views. The consent dialog is shown last, once the screen is built.
        mergerStatus = v.findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setImage(R.id.iv_title_left, R.mipmap.icon_discover_sex);
        ((ImageView) v.findViewById(R.id.iv_title_right)).setImageResource(R.mipmap.icon_fx_search);
        setViewsOnClickListener(R.id.iv_title_left);
        tvNear = v.findViewById(R.id.tvNear);
        tvRecommend = v.findViewById(R.id.tvRecommend);
        viewPager = v.findViewById(R.id.viewPager);
        recommendLine = v.findViewById(R.id.vCommendLine);
        nearLine = v.findViewById(R.id.vNearLine);

        setViewsOnClickListener(R.id.iv_title_right);
        // The recommend tab label shows the map tab string.
        tvRecommend.setText(getString(R.string.tab_map));
        setupViewPager();
        showLocationDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from location settings, permissions are requested whatever resultCode is; a
        // grant triggers one location request.
        if (requestCode == OPEN_LOCATION_REQUEST_CODE) {
            Log.e(BaseFragment.class.getSimpleName(), "onActivityResult: ");
            requestPermission(new PermissionCallBack() {
                @Override
                public void onSuccess() {
                    LocationUtils.getInstance(getActivity()).requestLocationOnce();
                }

                @Override
                public void onFailure() {
                }
            }, locationPermissions);
        }
    }

    @Override
    public void onClick(View v) {
        // The branches test distinct ids, so one click runs at most one of them.
        if (v.getId() == R.id.iv_title_right) {
            RouteNavigator.getInstance().build("/live/address_search_friend").navigation();
        }

        if (v.getId() == R.id.tvRecommend) {
            updateTabStyle(0);
            viewPager.setCurrentItem(0);
        }

        if (v.getId() == R.id.tvNear) {
            updateTabStyle(1);
            viewPager.setCurrentItem(1);
        }

        if (v.getId() == R.id.iv_title_left) {
            if (v.getId() == R.id.iv_title_left) {
                // Returns early when UiUtils.isNormalClick rejects the click, so no filter window
                // is built.
                if (!UiUtils.isNormalClick(v)) {
                    return;
                }

                selectWindow = new SelectWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option resets NearFg to page 0, reloads with the option's value,
                        // stores that value as NearFg's pageSize for later refresh and load-more
                        // requests, and swaps the title icon. The values are 1 for open_zx, 0 for
                        // open_xc and 2 for open_all.
                        if (v.getId() == R.id.open_zx) {
                            nearFg.pageIndex = 0;
                            nearFg.reloadNearby(1);
                            nearFg.setPageSize(1);
                            setImage(R.id.iv_title_left, R.mipmap.icon_sql_boy);
                        }

                        if (v.getId() == R.id.open_xc) {
                            nearFg.pageIndex = 0;
                            nearFg.reloadNearby(0);
                            nearFg.setPageSize(0);
                            setImage(R.id.iv_title_left, R.mipmap.icon_sq_girl);
                            filterType = 0;
                        }

                        if (v.getId() == R.id.open_all) {
                            nearFg.pageIndex = 0;
                            nearFg.reloadNearby(2);
                            nearFg.setPageSize(2);
                            setImage(R.id.iv_title_left, R.mipmap.icon_discover_sex);
                            filterType = 2;
                        }

                        // The window closes after any click inside it, including one that matches
                        // no option.
                        selectWindow.dismiss();
                    }
                });
                selectWindow.show();
                selectWindow.setOpenZx("男");
                selectWindow.setOpenXc("女");
                selectWindow.setOpenAll("全部");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            boolean b = DataManager.Companion.getInstance().getArgeeLocation();
            if (b) {
                LocationUtils.getInstance(getActivity()).requestLocationOnce();
                skipNextRefresh = true;
            } else {
                skipNextRefresh = false;
            }

        } else {
            skipNextRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLocation(String event) {
        // Runs on the main thread and handles only the "location_sucessful" string; other String
        // events on the bus are ignored.
        if (event != null && event.equals("location_sucessful")) {
            Log.e("TAG", "updateLocation: **********************************************");
            String strAddress = LocationSp.getInstance(getContext()).getAddress("未知");
            String provinceName = LocationSp.getInstance(getContext()).getProvinceName("");
            String districtName = LocationSp.getInstance(getContext()).getDistrictName("");
            String cityName = LocationSp.getInstance(getContext()).getCityName("");

            // The uploaded text is the city, followed by a space and the district when each is
            // non-empty. For example, city "A" and district "B" give "A B", while a district alone
            // gives " B" with a leading space.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(cityName)) {
                sb.append(cityName);
            }

            if (!TextUtils.isEmpty(districtName)) {
                sb.append(" ");
                sb.append(districtName);
            }

            // When both are empty, the fallback string is used, and then the stored district is
            // read again with that fallback as its default.
            strAddress = TextUtils.isEmpty(sb.toString()) ? "未知" : sb.toString();

            if (strAddress.equals("未知")) strAddress = LocationSp.getInstance(getContext()).getDistrictName("未知");

            // The stored coordinates default to 0 when none are saved.
            getPresenter().uploadLocation(LocationSp.getInstance(getActivity()).getLongitude(0), LocationSp.getInstance(getActivity()).getLatitude(0), strAddress);
        }
    }

    @Override
    protected void updateUIText() {
        if (agreedLocation) {
            if (!isGpsEnabled()) {
                // 未开启GPS
                if (skipNextRefresh) {
                    locationPopup = new CommPreBtnPop(getActivity(), getString(R.string.pop_ok));
                    locationPopup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                        @Override
                        public void ok() {
                            openLocationSettings();
                            locationPopup.dismiss();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    locationPopup.openPopWindow(Gravity.CENTER);
                    locationPopup.setTitle(getString(R.string.lohk));
                }
            }
        }
    }
}
