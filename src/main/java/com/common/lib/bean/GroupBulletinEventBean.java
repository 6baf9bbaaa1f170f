/*
 * Holds one string value, read and set through its getter and setter.
 */
package com.common.lib.bean;

public class GroupBulletinEventBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
