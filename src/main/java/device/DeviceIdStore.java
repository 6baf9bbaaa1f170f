package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.im.lib.im.MyApplicationUtils;

import java.util.UUID;

import core.SdkModule;

/**
 * Where the device id is kept: in the app's preferences. loadLocal reads it (and, when asked, falls back
 * to the system device id); request asks the id service, which without network access here means: keep the
 * local id or make one; generateFallback makes a random one.
 */
final class DeviceIdStore {

    private static final String PREFS = "device_id_store";
    private static final String KEY = "device_id";

    private SharedPreferences prefs() {
        Context app = MyApplicationUtils.getInstance();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored id; with useSystemId the system device id when none is stored; saved when save. */
    String loadLocal(boolean useSystemId, boolean save) {
        SharedPreferences p = prefs();
        String id = p == null ? null : p.getString(KEY, null);
        if (TextUtils.isEmpty(id) && useSystemId && MyApplicationUtils.getInstance() != null) {
            id = com.mob.commons.b.d_2.h(MyApplicationUtils.getInstance());
            if (!TextUtils.isEmpty(id) && save && p != null) {
                p.edit().putString(KEY, id).apply();
            }
        }
        return id;
    }

    /** The id for module (the stored one, else a new one that is then stored). */
    String request(SdkModule module, String currentId) {
        String id = !TextUtils.isEmpty(currentId) ? currentId : loadLocal(true, false);
        if (TextUtils.isEmpty(id)) {
            id = generateFallback();
        }
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY, id).apply();
        }
        return id;
    }

    String generateFallback() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
