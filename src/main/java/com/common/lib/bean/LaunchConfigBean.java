/*
 * Final holder of three launch settings: an open flag, a skip flag and a countdown, all ints. The
 * flag accessors are named after the fields (is_open, set_open) instead of following getter
 * naming.
 */
package com.common.lib.bean;

public final class LaunchConfigBean {

    private int is_open;
    private int is_skip;
    private int countdown;

    public final int is_open() {
        return is_open;
    }

    public final void set_open(int isOpen) {
        is_open = isOpen;
    }

    public final int is_skip() {
        return is_skip;
    }

    public final void set_skip(int isSkip) {
        is_skip = isSkip;
    }

    public final int getCountdown() {
        return countdown;
    }

    public final void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
