/*
 * Shows a single saved location on a map. The location comes from the Parcelable "mapBean" extra.
 * When it is present, the camera centres on it at zoom 14 and a marker titled with its name opens
 * its info window; otherwise the map shows no marker. The activity forwards its create, pause,
 * resume, save-state and destroy calls to the MapView.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.personalcenter.R;

public class MapAc extends BaseActivity {
    private MapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_layout_map;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }

    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);
        setViewsOnClickListener(R.id.iv_title_left);
        setText(R.id.tv_title_center, getString(R.string.wz));

        MyCollectBean bean = getIntent().getParcelableExtra("mapBean");
        if (bean != null) {
            // LatLng takes latitude first, then longitude, and the same point is used for both the
            // camera and the marker.
            LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
            mapView
                    .getMap()
                    .moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            mapView
                    .getMap()
                    .addMarker(new MarkerOptions().position(latLng)
                            .title(bean.getLocationName()))
                    .showInfoWindow();


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
