/*
 * Insertion-ordered map in which every method locks on the instance, so each single call is
 * atomic. keys() and values() return copies, so callers can iterate them while other threads
 * change the map.
 */
package app.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 按放入顺序保存键值对的简单数据表（线程安全）。keys()返回放入顺序的键快照，可在遍历时修改。
 */
public class DataMap<K, V> {
    /**
     * Guarded by this; it is never handed out directly.
     */
    private final LinkedHashMap<K, V> data = new LinkedHashMap<K, V>();

    public synchronized void putValue(K key, V value) {
        data.put(key, value);
    }

    public synchronized V getValue(K key) {
        return data.get(key);
    }

    public synchronized V removeValue(K key) {
        return data.remove(key);
    }

    public synchronized boolean containsKey(K key) {
        return data.containsKey(key);
    }

    public synchronized ArrayList<K> keys() {
        return new ArrayList<K>(data.keySet());
    }

    public synchronized ArrayList<V> values() {
        return new ArrayList<V>(data.values());
    }

    public synchronized int getCount() {
        return data.size();
    }

    public synchronized void clearAll() {
        data.clear();
    }
}
