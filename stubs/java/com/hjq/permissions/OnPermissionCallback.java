// Stand-in for XXPermissions (com.hjq.permissions, getActivity), which no registry serves: the request's outcome.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some (allGranted false) or all of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** These permissions were refused; doNotAskAgain when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
