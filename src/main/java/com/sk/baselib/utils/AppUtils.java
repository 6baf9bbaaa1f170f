/*
 * Location helpers. checkOp queries an app-ops code for this app, and isLocServiceEnable reports
 * whether either the GPS or the network provider is on. The private requestPermissions pair checks
 * whether coarse location is already granted, using the instance map. showLocErrorDialog shows a
 * dialog whose OK button opens a system settings screen chosen by showType, and the result comes
 * back to the fragment under the given request code.
 */
package com.sk.baselib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.AppOpsManagerCompat;
import androidx.fragment.app.Fragment;

import com.sk.baselib.R;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppUtils {
    /**
     * Maps each permission to a string resource. Insertion order fixes the order of the array
     * built from the keys, and putting the same permission twice keeps a single entry.
     */
    private final Map<String, Integer> permissionsMap = new LinkedHashMap<>();

    /**
     * Calls the app-ops service's checkOp(int, int, String) by reflection with op, the calling uid
     * and this package. If that throws, API 23 and up fall back to AppOpsManagerCompat.noteOp with
     * the operation name and this app's uid. Every other path returns -1.
     */
    public static int checkOp(Context context, int op, String operation) {
        if (Build.VERSION.SDK_INT >= 19) {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = manager.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                @SuppressLint("SoonBlockedPrivateApi") Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                return ((Integer) lMethod.invoke(manager, op, Binder.getCallingUid(), context.getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= 23)
                    return AppOpsManagerCompat.noteOp(context, operation, context.getApplicationInfo().uid, context.getPackageName());
            }
        }
        return -1;
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Adds coarse location to the map, then checks all collected permissions together. True means
     * none of them is denied.
     */
    private boolean requestPermissions(Fragment frag) {
        permissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_location);
        return requestPermissions(frag, permissionsMap.keySet().toArray(new String[0]));
    }



    //申请 权限
    private boolean requestPermissions(Fragment fragment, String... permissions) {
        String permission = PermissionUtil.getDeniedPermissions(fragment, permissions);//没有申请的权限
        // A null result is read as "all granted". Nothing is requested here; the permissions are
        // only checked.
        boolean isGrantedPermissions = (permission == null);//是否已经申请了权限
        return isGrantedPermissions;
    }

    public static Dialog showLocErrorDialog(Fragment fragment, final int showType, final int requestCode) {
        final Dialog dialog = new Dialog(fragment.getContext(), R.style.MyDialog);
        View view = View.inflate(fragment.getContext(), R.layout.dio_location_des, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.VISIBLE);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            // showType 0 opens the location-source settings, and any other value opens this app's
            // details page.
            if (showType == 0) {
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
            }
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // Retries with the general settings screen. The package data set above stays on
                // the intent.
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    fragment.startActivityForResult(intent, requestCode);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        return dialog;
    }
}
