package com.sk.baselib.bean;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

import h4.a_2;

/**
 * Holds one StatusType. getStatus returns null until setStatus is called.
 */
public class MyExpandableStatusFix implements a_2 {
    private StatusType statusType;

    @Override
    public StatusType getStatus() {
        return statusType;
    }

    @Override
    public void setStatus(StatusType statusType) {
        this.statusType = statusType;
    }
}
