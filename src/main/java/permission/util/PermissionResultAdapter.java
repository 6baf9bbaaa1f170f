/*
 * Serves as the permission interceptor that requestPermissions installs on XXPermissions. Each
 * result method forwards to the callback method for the same outcome, passing the quick flag on,
 * and does nothing when the callback is null.
 */
package permission.util;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class PermissionResultAdapter implements IPermissionInterceptor {

    @Override
    public void grantedPermissionRequest(Activity activity, List<String> successPermissions, List<String> failPermissions, boolean quick, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(failPermissions, quick);
        }
    }

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> successPermissions, List<String> failPermissions, boolean quick, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(failPermissions, quick);
        }
    }

}
