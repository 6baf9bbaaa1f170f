/*
 * Supplies the text a picker displays for each item.
 */
package com.sk.baselib.utils;

/**
 * 选择器需要实现该接口才可调用此类
 */
public interface IPickerViewData {
    String getPickerViewText();
}
