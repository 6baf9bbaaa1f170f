/*
 * Holds an app key string as one shared constant.
 */
package com.sk.baselib.utils;

public class ConfigThreadKey {
    public  static final String RYIMKEY = "YOUR_RONGCLOUD_APP_KEY";//融云key
}
