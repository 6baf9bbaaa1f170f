// Stand-in for MobTech's commons SDK (com.mob.commons), which no registry serves; named as the code calls it.
// The consent/restriction switches: W() the SDK is forbidden, L0() the user agreed to the privacy policy
// (network requests allowed), X() device ids are restricted. Here: not forbidden, not agreed (no network), not
// restricted.
package com.mob.commons;

public class c_2 {
    public static boolean W() {
        return false;
    }

    public static boolean L0() {
        return false;
    }

    public static boolean X() {
        return false;
    }
}
