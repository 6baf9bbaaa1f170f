package com.sk.baselib.utils;

/**
 * Regular expressions for user input.
 */
public final class RegisexUtils {
    /** Password rule: 6 to 16 characters, letters and digits, with at least one of each. */
    public static final String REGISEX = "^(?=.*[0-9])(?=.*[a-zA-Z])[0-9A-Za-z]{6,16}$";

    private RegisexUtils() {
    }
}
