/*
 * Stores the one StatusType that the expandable text library reads and writes through getStatus
 * and setStatus; it starts as null.
 */
package com.sk.baselib.bean;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;

public class MyExpandableStatusFix implements ExpandableStatusFix {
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
