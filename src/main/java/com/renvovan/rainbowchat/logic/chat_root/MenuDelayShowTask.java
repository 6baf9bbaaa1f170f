/*
 * Posts MenuShowRunnable after 300 ms on a Handler bound to the calling thread's Looper. run()
 * must therefore run on a Looper thread; LongPressMenuTask calls it on the UI thread.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.os.Handler;

import com.noober.floatmenu.FloatMenu;

class MenuDelayShowTask implements Runnable {
    final LongPressMenuTask outer;
    final FloatMenu menu;

    MenuDelayShowTask(LongPressMenuTask longPressMenuTask, FloatMenu floatMenu) {
        this.outer = longPressMenuTask;
        this.menu = floatMenu;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new MenuShowRunnable(this), 300);
    }
}
