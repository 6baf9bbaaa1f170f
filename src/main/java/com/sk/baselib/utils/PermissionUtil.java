package com.sk.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /** The first of the permissions not yet granted to the app, or null when all are granted. */
    public static String getDeniedPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return null;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return null;
    }

    public static String getDeniedPermissions(Fragment fragment, String... permissions) {
        return getDeniedPermissions(fragment.requireContext(), permissions);
    }
}
