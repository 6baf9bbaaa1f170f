package com.im.lib.im.bean;

/**
 * EventBus event carrying the new total of unread messages (0 after clearing all).
 */
public class EventUnreadMessageNum {
    private final int num;

    public EventUnreadMessageNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
