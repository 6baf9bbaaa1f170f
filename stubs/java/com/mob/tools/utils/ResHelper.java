// Stand-in for MobTech's MobTools (com.mob.tools.utils), which no registry serves: resource ids by name.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    private ResHelper() {
    }

    private static int get(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return get(context, "layout", name);
    }

    public static int getIdRes(Context context, String name) {
        return get(context, "id", name);
    }

    public static int getStringRes(Context context, String name) {
        return get(context, "string", name);
    }

    public static int getStyleRes(Context context, String name) {
        return get(context, "style", name);
    }

    public static int getBitmapRes(Context context, String name) {
        int id = get(context, "drawable", name);
        return id > 0 ? id : get(context, "mipmap", name);
    }
}
