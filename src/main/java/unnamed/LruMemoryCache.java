package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded memory cache that drops the least recently used entries first. Each entry counts
 * sizeOf(value) (1 unless a subclass says otherwise) against maxSize; onEntryAdded is told of each
 * stored entry.
 */
public class LruMemoryCache<K, V> {
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<K, V>(16, 0.75f, true);

    private final int maxSize;

    private int currentSize;

    public LruMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public int sizeOf(V value) {
        return 1;
    }

    public void onEntryAdded(K key, V value) {
    }

    public synchronized int getCurrentSize() {
        return currentSize;
    }

    public synchronized V get(K key) {
        return entries.get(key);
    }

    /**
     * Stores value under key and returns the value it replaces. A value larger than the whole
     * cache is not kept (the old one is still removed).
     */
    public synchronized V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        V previous = entries.remove(key);
        if (previous != null) {
            currentSize -= sizeOf(previous);
        }
        int size = sizeOf(value);
        if (size > maxSize) {
            return previous;
        }
        entries.put(key, value);
        currentSize += size;
        onEntryAdded(key, value);
        trimToSize(maxSize);
        return previous;
    }

    public synchronized V remove(K key) {
        V previous = entries.remove(key);
        if (previous != null) {
            currentSize -= sizeOf(previous);
        }
        return previous;
    }

    public synchronized void clearMemory() {
        entries.clear();
        currentSize = 0;
    }

    /**
     * Drops least recently used entries until the cache holds at most size.
     */
    public synchronized void trimToSize(int size) {
        Iterator<Map.Entry<K, V>> iterator = entries.entrySet().iterator();
        while (currentSize > size && iterator.hasNext()) {
            Map.Entry<K, V> eldest = iterator.next();
            currentSize -= sizeOf(eldest.getValue());
            iterator.remove();
        }
    }
}
