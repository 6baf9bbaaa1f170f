/*
 * Shows a group menu at once at the activity's current touchPoint; GroupLongPressMenuTask calls
 * run() directly on the UI thread.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.noober.floatmenu.FloatMenu;

class MenuShowTask implements Runnable {
    final GroupLongPressMenuTask outer;
    final FloatMenu menu;

    MenuShowTask(GroupLongPressMenuTask groupLongPressMenuTask, FloatMenu floatMenu) {
        this.outer = groupLongPressMenuTask;
        this.menu = floatMenu;
    }

    @Override
    public void run() {
        this.menu.show(this.outer.activity.touchPoint);
    }
}
