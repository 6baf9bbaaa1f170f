// Stand-in for XXPermissions (com.hjq.permissions, getActivity), which no registry serves. A small working
// replacement: with(activity).permission(..).interceptor(..).request(callback) asks the system for the
// permissions not yet granted (through a headless fragment that receives onRequestPermissionsResult) and reports
// granted and denied ones through the interceptor to the callback; startPermissionActivity opens the app's
// system settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private static final String FRAGMENT_TAG = "XXPermissions.request";
    private static int nextRequestCode = 0x3a00;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !this.permissions.contains(p)) {
                    this.permissions.add(p);
                }
            }
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        return permission(permissions == null ? null : permissions.toArray(new String[0]));
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return isGranted(context, permissions.toArray(new String[0]));
    }

    public void request(final OnPermissionCallback callback) {
        final IPermissionInterceptor ic = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            ic.grantedPermissionRequest(activity, permissions, new ArrayList<>(permissions), true, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.start(this, missing, ic, callback, nextRequestCode++);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    void deliver(List<String> asked, int[] results, IPermissionInterceptor ic, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            int i = asked.indexOf(p);
            boolean ok = i < 0 ? isGranted(activity, p) : (results != null && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED);
            (ok ? granted : denied).add(p);
        }
        if (!granted.isEmpty()) {
            ic.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = true;
            for (String p : denied) {
                if (Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(p)) {
                    never = false;
                }
            }
            ic.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
    }

    /** Opens the app's page in the system settings, where the user can grant denied permissions. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored here and the app's own details page always opens;
        // XXPermissions picks the settings page from the permissions given, such as the overlay
        // page for the draw-over-apps permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void startPermissionActivity(Activity activity, String... permissions) {
        startPermissionActivity(activity, permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions));
    }

    /** Asks for the permissions once attached and reports the answer. */
    public static final class RequestFragment extends Fragment {
        private XXPermissions owner;
        private List<String> asked;
        private IPermissionInterceptor ic;
        private OnPermissionCallback callback;
        private int requestCode;
        private boolean requested;

        void start(XXPermissions owner, List<String> asked, IPermissionInterceptor ic, OnPermissionCallback callback, int requestCode) {
            this.owner = owner;
            this.asked = asked;
            this.ic = ic;
            this.callback = callback;
            this.requestCode = requestCode & 0xff;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!requested && asked != null) {
                requested = true;
                requestPermissions(asked.toArray(new String[0]), requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] perms, int[] grantResults) {
            if (code != requestCode || owner == null) {
                return;
            }
            XXPermissions o = owner;
            owner = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            o.deliver(asked, grantResults, ic, callback);
        }
    }
}
