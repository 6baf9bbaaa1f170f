/*
 * Exposes one shared instance; the private constructor prevents creating others.
 */
package com.common.lib.utils;

public final class VersionUtil {

    private VersionUtil() {
    }

    public static final VersionUtil INSTANCE = new VersionUtil();
}
