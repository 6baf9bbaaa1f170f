/*
 * Callback that reports a state code, path, progress, speed and size in one call.
 */
package com.sk.baselib.loadutils;

public interface OnFileDownListener {
    public void onFileDownStatus(int cur_state, Object path, int progress, long speed, long size);
}
