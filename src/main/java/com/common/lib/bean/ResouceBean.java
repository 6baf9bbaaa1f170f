package com.common.lib.bean;

/**
 * Answer of the account write-off application: when the write-off takes effect.
 */
public class ResouceBean {
    private long writeOffTime;

    public long getWriteOffTime() {
        return writeOffTime;
    }
}
