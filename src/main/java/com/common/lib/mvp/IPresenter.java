package com.common.lib.mvp;

/**
 * A presenter owned by a screen; the screen calls onDestroy when it goes away.
 */
public interface IPresenter {
    void onDestroy();
}
