/*
 * Two small app-wide helpers: a fixed log tag suffix and an API-level check for persistable URI
 * permission support (KitKat or later).
 */
package app.util;

import android.os.Build;

/**
 * 应用级的小工具。
 */
public class AppUtils {

    /** 日志TAG的后缀，便于在日志中过滤本应用的输出。 */
    public static String getTagSuffix() {
        return "_RBC";
    }

    /** 系统是否支持ContentResolver.takePersistableUriPermission（Android 4.4起）。 */
    public static boolean canTakePersistableUriPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
