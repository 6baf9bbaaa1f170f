// Stand-in for MobTech's commons SDK (com.mob.commons.b), which no registry serves; named as the code calls it.
// h(context): the system's device id (ANDROID_ID).
package com.mob.commons.b;

import android.content.Context;
import android.provider.Settings;

public class d_2 {
    public static String h(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
