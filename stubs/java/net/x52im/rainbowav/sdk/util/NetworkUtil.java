// Stand-in for the RainbowAV SDK network helper: reports the network kind and whether calls can run.
package net.x52im.rainbowav.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int APN_NONE = 0;
    public static final int APN_WIFI = 1;
    public static final int APN_MOBILE = 2;

    /** Kind of the active network: 0 none, 1 Wi-Fi, 2 mobile. */
    public static int getApn(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? APN_WIFI : APN_MOBILE;
    }

    /** Whether a network is up (a call can be attempted). */
    public static boolean isNetSupport(Context context) {
        return getApn(context) != APN_NONE;
    }

    private static NetworkInfo active(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
