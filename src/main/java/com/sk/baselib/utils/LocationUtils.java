/*
 * Reads the newest last-known fix across LocationManager's enabled providers, stores it through
 * LocationSp with the address parts the Geocoder gives, and then posts "location_sucessful" on the
 * default EventBus. One instance holds the application context. requestLocationOnce only reads
 * last-known fixes and returns the chosen fix or null.
 */
package com.sk.baselib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.sk.baselib.sp.LocationSp;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes one location fix from the system's LocationManager (the freshest last-known fix of its
 * providers) and stores it, with the address parts the Geocoder gives, in LocationSp, then tells
 * the screens that wait for it ("location_sucessful").
 */
public class LocationUtils {
    private static final String TAG = "LocationUtils";
    private static volatile LocationUtils instance;
    private final Context context;

    private LocationUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    /** Stores the freshest known location; returns it, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    public Location requestLocationOnce() {
        // The runtime check applies only from Android M on. It returns early only when both fine
        // and coarse location are denied; either one is enough to continue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. The newest fix by getTime() wins,
            // and when times are equal the provider met first is kept.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException here, for example from a permission revoked after the check, is
            // reported as no fix.
            Log.w(TAG, e);
            return null;
        }
        if (best != null) {
            save(best);
            // the discover tab uploads it, the place picker searches around it
            EventBus.getDefault().post("location_sucessful");
        }
        return best;
    }

    private void save(Location location) {
        LocationSp sp = LocationSp.getInstance(context);
        // Coordinates are written before any geocoding, so they are kept even when no Geocoder
        // exists or the lookup throws.
        sp.setLatitude((float) location.getLatitude());
        sp.setLongitude((float) location.getLongitude());
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // getFromLocation blocks the calling thread while it resolves the address, and asks
            // for a single result.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // With no result, the address fields keep whatever an earlier fix stored, next to the
            // new coordinates.
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                sp.setProvinceName(a.getAdminArea());
                sp.setCityName(a.getLocality());
                sp.setDistrictName(a.getSubLocality());
                // getMaxAddressLineIndex() is -1 when the address has no lines; in that case null
                // is stored and getAddressLine(0) is never called.
                sp.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }
}
