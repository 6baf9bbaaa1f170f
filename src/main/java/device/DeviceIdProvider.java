/*
 * Resolves a device identifier and caches it in a static field. It tries the cache, then local
 * storage, then a synchronous fetch, and last a generated fallback that is not cached. getDeviceId
 * records each module name it sees. The first call from a new module, or the first local load,
 * starts a background thread that refreshes the cache through fetchId and keeps the old value when
 * that result is empty. getCachedId never fetches, and it returns null while isRestricted holds.
 */
package device;

import android.content.Context;
import android.text.TextUtils;

import com.mob.commons.b.d_2;
import com.mob.commons.c_2;

import core.AccessPolicy;
import core.SdkModule;

import java.util.HashSet;

import report.ErrorReporter;

/**
 * <pre>
 *     desc   : DeviceId设备标识
 * </pre>
 */
public final class DeviceIdProvider {
    private static HashSet<String> reportedIds = new HashSet<String>();
    /**
     * Serializes fetchId, because the refresh thread runs outside the class lock that guards
     * getDeviceId.
     */
    private static Object lock = new Object();
    static String cachedId;

    /**
     * 获取设备标识；遇到新的模块或首次加载本地标识后，会在后台线程中刷新标识。
     *
     * @param info 调用方模块，可为 null
     * @return 设备标识。
     */
    public synchronized static String getDeviceId(final SdkModule info) {
        boolean flag = false;
        if (info != null) {
            com.mob.commons.a_2.j(info);
            String deviceId = info.getName();
            if (!reportedIds.contains(deviceId)) {
                reportedIds.add(deviceId);
                flag = true;
            }
        }

        if (TextUtils.isEmpty(cachedId)) {
            DeviceIdStore p = new DeviceIdStore();
            cachedId = p.loadLocal(true, true);
            flag = true;
        }

        if (TextUtils.isEmpty(cachedId)) {
            cachedId = fetchId(info, null);
            if (TextUtils.isEmpty(cachedId)) {
                DeviceIdStore p = new DeviceIdStore();
                // The fallback is returned but not stored, so the next call tries local storage
                // and a fetch again.
                return p.generateFallback();
            } else {
                return cachedId;
            }
        } else {
            if (flag) {
                final SdkModule e = info;
                new Thread() {
                    public void run() {
                        try {
                            String newId = fetchId(e, cachedId);
                            if (!TextUtils.isEmpty(newId)) {
                                cachedId = newId;
                            }
                        } catch (Throwable t) {
                            ErrorReporter.getInstance().report(t);
                        }
                    }
                }.start();
            }
            // Returns the current value at once; a refresh started above may replace it later.
            return cachedId;
        }
    }

    public static String getCachedId() {
        if (isRestricted()) {
            return null;
        } else if (cachedId != null) {
            return cachedId;
        } else {
            DeviceIdStore p = new DeviceIdStore();
            return p.loadLocal(true, true);
        }
    }

    private static String fetchId(SdkModule info, String descryptKey) {
        synchronized (lock) {
            DeviceIdStore p = new DeviceIdStore();
            com.mob.commons.b_2.k();
            // The id is requested with descryptKey only when c_2.W() is false and c_2.L0() is
            // true; descryptKey is the cached id on a refresh and null on a synchronous call.
            // Every other case re-reads local storage.
            if (!c_2.W() && c_2.L0()) {
                return p.request(info, descryptKey);
            } else {
                return p.loadLocal(false, true);
            }
        }
    }

    public static String getSystemDeviceId(Context context) {
        return d_2.h(context);
    }

    public static boolean isAllowed() {
        return AccessPolicy.getInstance().isAllowed();
    }

    public static boolean isRestricted() {
        return c_2.X();
    }

}
