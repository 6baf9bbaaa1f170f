/*
 * Detects the soft keyboard opening and closing by comparing, on each global layout, the root
 * view's height with the bottom of the host's visible window frame. The constructor registers the
 * instance on the host's ViewTreeObserver at once, so no start call is needed. Listeners receive
 * callbacks only when the tracked state flips.
 */
package com.renvovan.rainbowchat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听键盘打开或关闭后的回调
 * 用法：
 * KeyboardVisibilityListener listener = new KeyboardVisibilityListener(edittext);
 * listener.addListener(this);
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View hostView;
    private final List<KeyboardListener> listeners = new LinkedList<>();
    /**
     * Last reported state. Seeding it with true means the first callback can only be
     * onKeyboardHidden.
     */
    private boolean keyboardVisible = false;

    public KeyboardVisibilityListener(View hostView) {
        this(hostView, false);
    }

    public KeyboardVisibilityListener(View hostView, boolean keyboardVisible) {
        super();
        this.hostView = hostView;
        this.keyboardVisible = keyboardVisible;
        this.hostView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        // Null entries are skipped, and a listener added twice is called twice.
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int height) {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(height);
            }
        }
    }

    /**
     * 添加键盘回调listener
     *
     * @param listener
     */
    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        // 获取当前可见区域
        Rect r = new Rect();
        hostView.getWindowVisibleDisplayFrame(r);
        // 获取根视图
        View rootView = hostView.getRootView();
        // Example: root height 1920 and visible bottom 1100 give 820, which is at least 260, so a
        // hidden keyboard becomes shown with height 820. Later layouts in the same state fire
        // nothing.
        int diff = rootView.getHeight() - r.bottom;
        System.out.println("键盘高度：" + diff);
        if (!keyboardVisible && diff >= 260) {
            keyboardVisible = true;
            notifyKeyboardShown(diff);
        } else if (keyboardVisible && diff < 260) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * 键盘监听回调
     */
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
