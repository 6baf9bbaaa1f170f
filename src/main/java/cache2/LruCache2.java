/*
 * Bounded key-value cache that evicts the least recently used entries once the summed sizeOf
 * values exceed maxSize. The LinkedHashMap uses access order, so each get or put moves a key to
 * the tail, and trimToSize removes from the head. put reports replaced and evicted values through
 * onEntryRemoved; remove adjusts size without calling it.
 */
package cache2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
    private final Map<T, Entry<Y>> map =
            new LinkedHashMap<T, Entry<Y>>(100, 0.75f, true);

    private long size;
    private long maxSize;


    public LruCache2(long size) {
        this.maxSize = size;
    }
    private void trimToSize() {
        trimToSize(maxSize);
    }
    public void evictAll() {
        trimToSize(0);
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        Entry<Y> entry = map.get(key);
        return entry != null ? entry.value : null;
    }
    public synchronized long maxSize() {
        return maxSize;
    }

    protected int sizeOf(@Nullable Y item) {
        return 1;
    }

    protected void onEntryRemoved(@NonNull T key, @Nullable Y oldValue) {
        // optional override
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final int itemSize = sizeOf(item);
        // An item whose size reaches maxSize is rejected and reported as removed; with the default
        // size of 1, a cache built with maxSize 1 stores nothing.
        if (itemSize >= maxSize) {
            onEntryRemoved(key, item);
            return null;
        }

        if (item != null) {
            size += itemSize;
        }
        // A null item is stored as a null entry that adds 0 to size.
        Entry<Y> old = map.put(key, item != null ? new Entry<>(item, itemSize) : null);
        if (old != null) {
            size -= old.entrySize;
            // old.value is never null, because entries are only created for non-null items;
            // putting an equal value again skips the callback.
            if (!old.value.equals(item)) {
                onEntryRemoved(key, old.value);
            }
        }

        trimToSize();
        return old != null ? old.value : null;
    }

    @Nullable
    public synchronized Y remove(@NonNull T key) {
        Entry<Y> old = map.remove(key);
        if(old==null){
            return null;
        }
        size-=old.entrySize;
        return old.value;
    }



    protected synchronized void trimToSize(long maxSize){
        // Example with maxSize 3: after putting a, b and c and then calling get(a), putting d
        // raises size to 4, and this loop evicts b, the eldest by access.
        while (size>maxSize){
            final Iterator<Map.Entry<T,Entry<Y>>> iterator=map.entrySet().iterator();
            final Map.Entry<T,Entry<Y>> eldest=iterator.next();
            final Entry<Y> value=eldest.getValue();
            if (value != null) {
                size-=value.entrySize;
            }
            final T key =eldest.getKey();
            iterator.remove();
            onEntryRemoved(key,value != null ? value.value : null);
        }
    }

    static final class Entry<Y> {
        final Y value;
        final int entrySize;

        Entry(Y value, int entrySize) {
            this.value = value;
            this.entrySize = entrySize;
        }
    }

}
