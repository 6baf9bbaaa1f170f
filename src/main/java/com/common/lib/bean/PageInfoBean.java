/*
 * One page of results: a list of T plus a total that is stored separately from list.size(), and
 * nothing here keeps the two in step.
 */
package com.common.lib.bean;

import java.util.ArrayList;

public final class PageInfoBean<T> {
    private ArrayList<T> list;
    private int total;

    public final ArrayList<T> getList() {
        return this.list;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setList(ArrayList<T> list) {
        this.list = list;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
