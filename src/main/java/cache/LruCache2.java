/*
 * Cache of key-value pairs kept in a linked list ordered from most to least recently used, bounded
 * by the total weight of its entries rather than their count. Puts add at the front and evict from
 * the back until the total fits, and get moves a hit to the front. Both public paths are
 * synchronized on the instance. Any Throwable inside them is reported to ErrorReporter and turned
 * into a null or false result instead of being thrown.
 */
package cache;

import report.ErrorReporter;
import java.util.LinkedList;

public class LruCache2<K, V> {
    /**
     * Sum of the weights of the stored entries, compared against maxSize; put contributes 1 per
     * entry.
     */
    private int size;
    private LinkedList<Entry<K, V>> entries;
    private int maxSize;
    private EvictionListener<K, V> listener;

    private class Entry<K, V> {
        public K key;
        public V value;
        private long time;
        private int weight;
    }

    public interface EvictionListener<KK, VV> {
        void onEvicted(KK key, VV value);
    }

    public LruCache2(int maxSize) {
        this.maxSize = maxSize;
        this.entries = new LinkedList<Entry<K, V>>();
    }

    public synchronized V get(K key) {
        // A maxSize of zero or less turns the cache off: get returns null, and putWeighted returns
        // false without storing anything.
        if (entries == null || maxSize <= 0) {
            return null;
        }
        try {
            while (size > maxSize) {
                Entry<K, V> e = entries.removeLast();
                if (e != null) {
                    size -= e.weight;
                    if (listener != null) {
                        listener.onEvicted(e.key, e.value);
                    }
                }
            }
            Entry v = null;
            for (Entry e : entries) {
                // The scan is linear from the front. Keys match when both are null or key.equals
                // holds, so with duplicate keys the most recently put entry is found first.
                if (e != null && ((key == null && e.key == null) || (key != null && key.equals(e.key)))) {
                    v = e;
                    break;
                }
            }
            if (v != null) {
                // Move the hit to the front as most recently used
                entries.remove(v);
                entries.add(0, v);
                v.time = System.currentTimeMillis();
                return (V) v.value;
            } else {
                return null;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
            return null;
        }
    }

    public synchronized boolean put(K key, V value) {
        return putWeighted(key, value, 1);
    }

    /**
     * A key already present is not replaced. The new entry goes in front, and the older one stays
     * until evicted, still counting toward size.
     */
    public synchronized boolean putWeighted(K key, V value, int weight) {
        if (entries == null || maxSize <= 0) {
            return false;
        }
        try {
            Entry v = new Entry();
            v.key = key;
            v.value = value;
            v.time = System.currentTimeMillis();
            v.weight = weight;
            entries.add(0, v);
            size += weight;
            // Example: with maxSize 3 holding A and B at weight 1 (size 2), putWeighted(C, 2)
            // makes size 4, so A, the last entry, is removed and size drops to 3. If the weight
            // alone exceeds maxSize, the loop removes every entry including the new one and still
            // returns true.
            while (size > maxSize) {
                Entry<K, V> e = entries.removeLast();
                if (e != null) {
                    size -= e.weight;
                    if (listener != null) {
                        listener.onEvicted(e.key, e.value);
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            // An exception from the eviction listener also lands here and yields false, even
            // though the new entry has already been added.
            ErrorReporter.getInstance().report(t);
        }
        return false;
    }
}
