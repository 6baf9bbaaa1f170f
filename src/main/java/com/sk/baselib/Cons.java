package com.sk.baselib;

/**
 * Constants shared by the login and registration screens.
 */
public final class Cons {
    /** Default language code sent with registration requests ("cn" = Chinese, as LanguageUtil answers). */
    public static final String DEL_LANGUAGE = "cn";
    /** Intent value marking that the SMS-code screen was opened from login ("CODE_LOGIN" extra, non-zero). */
    public static final int CODE_LOGIN = 1;

    private Cons() {
    }
}
