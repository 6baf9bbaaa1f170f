// Stand-in for MobTech's commons SDK (com.mob.commons), which no registry serves; named as the code calls it.
// j(module): registers an SDK module with the commons layer.
package com.mob.commons;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static final Set<Object> MODULES = new HashSet<>();

    public static synchronized void j(Object module) {
        if (module != null) {
            MODULES.add(module);
        }
    }
}
