package com.renvovan.rainbowchat.logic.chat_root;

import android.os.Handler;

import com.noober.floatmenu.b_2;

/**
 * new Handler() binds to the calling thread's looper, so this must run on the UI thread, where
 * runOnUIThread posts it.
 */
class MenuDelayShowTask implements Runnable {
    final LongPressMenuTask outer;
    final b_2 menu;

    MenuDelayShowTask(LongPressMenuTask longPressMenuTask, b_2 floatMenu) {
        this.outer = longPressMenuTask;
        this.menu = floatMenu;
    }

    @Override
    public void run() {
        // Delays the final step by 300 ms.
        new Handler().postDelayed(new MenuShowRunnable(this), 300);
    }
}
