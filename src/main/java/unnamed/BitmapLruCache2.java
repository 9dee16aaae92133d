/*
 * Holds bitmaps in an LRU cache bounded by their allocated byte size, 4 MiB in total. The cache is
 * shared through a holder instance created when the holder class is first used. Callers go through
 * getBitmap and putBitmap, which screen out null keys, recycled bitmaps and oversize entries
 * before touching the underlying cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache2 extends LruCache<String, Bitmap>
{
    private static final int DEFAULT_MAX_CACHE_SIZE = 4 * 1024 * 1024;
    private static final int SINGLE_MAX_CACHE_SIZE = 1 * 1024 * 1024;
    private static final String TAG = "BitmapLruCache";

    public static BitmapLruCache2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public BitmapLruCache2() {
        super(DEFAULT_MAX_CACHE_SIZE);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        if (value != null && !value.isRecycled()) {
            return value.getAllocationByteCount();
        }
        return 0;
    }

    /**
     * get bitmap
     */
    public Bitmap getBitmap(String path) {
        if (path == null) {
            AppLog2.w(TAG, "can not get bitmap, key is null");
            return null;
        }

        Bitmap bitmap = get(path);
        // A recycled bitmap can still sit in the cache; it is reported as a miss rather than
        // returned.
        if (bitmap == null || bitmap.isRecycled()) {
            AppLog2.w(TAG, "can not get bitmap, bitmap is recycled");
            return null;
        }
        return bitmap;
    }

    /**
     * put bitmap
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            AppLog2.w(TAG, "can not put bitmap");
            return;
        }
        int size = bitmap.getAllocationByteCount();
        // Entries over 1 MiB are refused, so at least four accepted bitmaps fit within the total.
        // Zero-size bitmaps are refused too.
        if (size > SINGLE_MAX_CACHE_SIZE || size == 0) {
            AppLog2.w(TAG, "can not put bitmap, SINGLE_MAX_CACHE_SIZE || bitmap size is empty");
            return;
        }
        try {
            put(key, bitmap);
        } catch (IllegalStateException e) {
            AppLog2.e(TAG, "IllegalStateException, bitmap isMutable. LruCache.sizeOf() is reporting inconsistent results!");
        }
    }

    public void clearCache() {
        evictAll();
    }

    public static class SingletonHolder {
        public static final BitmapLruCache2 INSTANCE = new BitmapLruCache2();

        public static BitmapLruCache2 getInstance() {
            return INSTANCE;
        }
    }
}
