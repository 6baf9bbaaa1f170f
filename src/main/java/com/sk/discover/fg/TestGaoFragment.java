/*
 * Hosts an AMap TextureMapView and passes the fragment's lifecycle callbacks (create, resume,
 * pause, save state, destroy) on to it, so the map follows the fragment's lifecycle.
 */
package com.sk.discover.fg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.sk.discover.R;

public class TestGaoFragment extends Fragment {

    TextureMapView mapView;
    private AMap map;

    private View rootView;//缓存Fragment view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the container.
        rootView = inflater.inflate(R.layout.fragment_gaode_map, null);//关联布局文件
        mapView = rootView.findViewById(R.id.bmapView);


        // The AMap controller is obtained only once for each fragment instance.
        if (map == null) {
            map = mapView.getMap();
        }
        // Hands the saved state to the map view so it can restore itself.
        mapView.onCreate(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before the fragment's own view teardown.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // onPause() 中调用 MapView 的 onPause() 方法
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume() 中调用 MapView 的 onResume() 方法
        mapView.onResume();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // onSaveInstanceState() 中调用 MapView 的 onSaveInstanceState() 方法
        mapView.onSaveInstanceState(outState);
    }

}
