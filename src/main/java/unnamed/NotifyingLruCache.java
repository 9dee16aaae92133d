/*
 * Extends Android's LruCache so that a single optional listener hears about entries that leave the
 * cache.
 */
package unnamed;

import android.util.LruCache;

public class NotifyingLruCache<K, V> extends LruCache<K, V> {

    public RemoveListener<K, V> removeListener;

    public NotifyingLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        // LruCache passes a non-null newValue when a put replaces a key, so only evictions and
        // explicit removals reach the listener.
        if (removeListener != null && newValue == null) {
            removeListener.onRemoved(key, oldValue);
        }
    }

    public void setRemoveListener(RemoveListener<K, V> listener) {
        removeListener = listener;
    }

    public interface RemoveListener<K, V> {
        void onRemoved(K key, V value);
    }
}
