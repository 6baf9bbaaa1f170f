/*
 * Keeps a last known location in a private SharedPreferences file named location_sp, through one
 * shared instance. Latitude and longitude are stored as floats, and the address, province, city,
 * district and city code as strings. Each getter takes the value to return when its key was never
 * written, and each setter writes only its own key.
 */
package com.sk.baselib.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's last known location and its address parts, kept in SharedPreferences. Written by
 * LocationUtils after each fix, read by the map, nearby and profile screens.
 */
public class LocationSp {
    private static final String NAME = "location_sp";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PROVINCE = "province_name";
    private static final String KEY_CITY = "city_name";
    private static final String KEY_DISTRICT = "district_name";
    private static final String KEY_CITY_CODE = "key_city_code";

    private static volatile LocationSp instance;
    private final SharedPreferences sp;

    private LocationSp(Context context) {
        // The application context is used, so the shared instance keeps no Activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context matters; later calls return the same instance whatever they
     * pass.
     */
    public static LocationSp getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationSp.class) {
                if (instance == null) {
                    instance = new LocationSp(context);
                }
            }
        }
        return instance;
    }

    public float getLatitude(float defValue) {
        return sp.getFloat(KEY_LATITUDE, defValue);
    }

    /**
     * As a float, a latitude near 39.9 moves in steps of 2^-18, about 0.0000038 degrees or roughly
     * 0.4 metres.
     */
    public void setLatitude(float value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        // Latitude and longitude are separate edits, so a reader between the two calls can see one
        // new value and one old one.
        sp.edit().putFloat(KEY_LATITUDE, value).apply();
    }

    public float getLongitude(float defValue) {
        return sp.getFloat(KEY_LONGITUDE, defValue);
    }

    public void setLongitude(float value) {
        sp.edit().putFloat(KEY_LONGITUDE, value).apply();
    }

    public String getAddress(String defValue) {
        return sp.getString(KEY_ADDRESS, defValue);
    }

    public void setAddress(String value) {
        sp.edit().putString(KEY_ADDRESS, value).apply();
    }

    public String getProvinceName(String defValue) {
        return sp.getString(KEY_PROVINCE, defValue);
    }

    public void setProvinceName(String value) {
        sp.edit().putString(KEY_PROVINCE, value).apply();
    }

    public String getCityName(String defValue) {
        return sp.getString(KEY_CITY, defValue);
    }

    public void setCityName(String value) {
        sp.edit().putString(KEY_CITY, value).apply();
    }

    public String getDistrictName(String defValue) {
        return sp.getString(KEY_DISTRICT, defValue);
    }

    public void setDistrictName(String value) {
        sp.edit().putString(KEY_DISTRICT, value).apply();
    }

    public String getKeyCityCode(String defValue) {
        return sp.getString(KEY_CITY_CODE, defValue);
    }

    public void setKeyCityCode(String value) {
        sp.edit().putString(KEY_CITY_CODE, value).apply();
    }
}
