/*
 * Lazily creates a single shared SingletonRegistry; the field is checked again inside a
 * class-level lock, so two threads racing on the first call end up with one instance.
 */
package app.security;

import java.util.HashMap;
import java.util.List;

public class SingletonRegistry {
    private static SingletonRegistry instance;

    /**
     * The private constructor forces all access through getInstance.
     */
    private SingletonRegistry() {}

    public static SingletonRegistry getInstance() {
        if (instance == null) {
            synchronized (SingletonRegistry.class) {
                if (instance == null) {
                    instance = new SingletonRegistry();
                }
            }
        }
        return instance;
    }

    public void updateConfig(HashMap<String, List<Integer>> hashMap) {
    }
}
