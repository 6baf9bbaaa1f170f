/*
 * Shared string constants: a default base address and a default timeout value.
 */
package com.sk.baselib.utils;

public class Constants {

    public static final String ADDRESS_DEFAULT_BASE = "https://www.geetest.com/demo/gt/";

    public static final String TIMEOUT_DEFAULT = "100000";
}
