package com.renvovan.rainbowchat.logic.chat_root;

import com.noober.floatmenu.b_2;

/**
 * Posted to the UI thread; touchPoint is read when this runs, not when the long press happened.
 */
class MenuShowTask implements Runnable {
    final GroupLongPressMenuTask outer;
    final b_2 menu;

    MenuShowTask(GroupLongPressMenuTask groupLongPressMenuTask, b_2 floatMenu) {
        this.outer = groupLongPressMenuTask;
        this.menu = floatMenu;
    }

    @Override
    public void run() {
        this.menu.i(this.outer.activity.touchPoint);
    }
}
