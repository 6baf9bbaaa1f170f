package com.common.lib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identifiers sent with login and registration.
 */
public class MyDeviceUtils {
    /**
     * The Android id, or a random id where the system gives none.
     */
    public static String getUniqueID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null && !androidId.isEmpty() ? androidId : UUID.randomUUID().toString();
    }

    /**
     * An id made from the build's fields, the same on every call on one device.
     */
    public static String getDevicesId() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }
}
