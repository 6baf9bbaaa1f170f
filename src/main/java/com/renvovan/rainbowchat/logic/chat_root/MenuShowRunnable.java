/*
 * Shows the delayed menu at the activity's touchPoint as it stands when this runs, reached through
 * MenuDelayShowTask, LongPressMenuTask and ItemChildLongClickListener.
 */
package com.renvovan.rainbowchat.logic.chat_root;

class MenuShowRunnable implements Runnable {
    final MenuDelayShowTask outer;

    MenuShowRunnable(MenuDelayShowTask menuDelayShowTask) {
        this.outer = menuDelayShowTask;
    }

    @Override
    public void run() {
        this.outer.menu.show(this.outer.outer.outer.activity.touchPoint);
    }
}
