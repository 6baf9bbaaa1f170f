package com.im.lib.im.bean;

/**
 * EventBus event: the account was scheduled for deletion (write-off) at timestamp.
 */
public class EventWriteOff {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
