/*
 * Callback with one method that receives a path, typed as Object.
 */
package com.sk.baselib.loadutils;

public interface OnCopyPublicFile2PackageListener {
    public void onCopyPublicFile2Package(Object path);
}
