package permission.util;

import android.app.Activity;

import g7.c_2;
import g7.d_2;

import java.util.List;

/**
 * Passes only the failed permissions and the quick flag on to callback; the success list is
 * dropped. A null callback does nothing. b forwards to callback.b, c to callback.a.
 */
public final class PermissionResultAdapter implements c_2 {

    @Override
    public void b(Activity activity, List<String> successPermissions, List<String> failPermissions, boolean quick, d_2 callback) {
        if (callback != null) {
            callback.b(failPermissions, quick);
        }
    }

    @Override
    public void c(Activity activity, List<String> successPermissions, List<String> failPermissions, boolean quick, d_2 callback) {
        if (callback != null) {
            callback.a(failPermissions, quick);
        }
    }

}
