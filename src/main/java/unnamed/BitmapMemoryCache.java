/*
 * Keeps bitmaps in an LRU memory cache whose size is counted in bytes, and also keeps a weak
 * reference for each bitmap passed to onEntryAdded. A lookup that misses the LRU falls back to
 * that weak map, drops the entry, and puts a live, unrecycled bitmap back into the LRU. trimMemory
 * either empties or halves the cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapMemoryCache extends LruMemoryCache<String, Bitmap> implements BitmapMemoryCache2 {
    public HashMap<String, WeakReference<Bitmap>> weakReferences = new HashMap<>();

    public BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public void onEntryAdded(String key, Bitmap value) {
        super.onEntryAdded(key, value);

        weakReferences.put(key, new WeakReference<>(value));
    }

    @Override
    public void trimMemory(int level) {
        // Level 60 or above empties the cache; 40 to 59 halves it, so 8 MB trims to 4 MB; below 40
        // nothing changes.
        if (level >= 60) {
            clearMemory();
        } else if (level >= 40) {
            trimToSize(this.getCurrentSize() / 2);
        }
    }

    @Override
    public synchronized Bitmap get(String key) {
        Bitmap result = super.get(key);
        if (result == null) {
            WeakReference<Bitmap> weakReference = weakReferences.get(key);
            if (weakReference == null) {
                return result;
            } else {
                result = weakReference.get();
                weakReferences.remove(key);
                if (result != null) {
                    if (result.isRecycled()) {
                        result = null;
                    } else {
                        put(key, result);
                    }
                }
            }
        }
        return result;
    }
}
