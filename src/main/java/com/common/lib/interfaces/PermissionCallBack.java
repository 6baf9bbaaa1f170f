package com.common.lib.interfaces;

/**
 * Result of a runtime permission request.
 */
public interface PermissionCallBack {
    void onSuccess();

    void onFailure();
}
