/*
 * Holds a single phone string that starts out empty rather than null. setPhone stores any value,
 * null included.
 */
package com.common.lib.bean;

public final class CheckVerifyBean {
    private String phone = "";

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String str) {
        this.phone = str;
    }
}
