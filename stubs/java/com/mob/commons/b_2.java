// Stand-in for MobTech's commons SDK (com.mob.commons), which no registry serves; named as the code calls it.
// k(): makes sure the commons layer is initialised (nothing to do here).
package com.mob.commons;

public class b_2 {
    public static void k() {
    }
}
