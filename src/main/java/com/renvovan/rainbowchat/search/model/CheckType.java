package com.renvovan.rainbowchat.search.model;

/**
 * NONE means no check box is drawn at all, which differs from UNCHECKED.
 */
public enum CheckType {
    /** 没有CheckBox */
    NONE,
    /** 选中状态的CheckBox */
    CHECKED,
    /** 未选中状态的CheckBox */
    UNCHECKED,
    /** 禁用状态的CheckBox */
    DISABLE
}
