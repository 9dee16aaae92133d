package com.huawei.reader.hrwidget.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Process-wide LRU of bitmaps, measured in allocated bytes: 4 MB in total and at most 1 MB per
 * entry.
 */
public final class SmallBitmapLruCache extends LruCache<String, Bitmap> {
    public static class Factory {
        public static final SmallBitmapLruCache INSTANCE = new SmallBitmapLruCache();
    }

    public static SmallBitmapLruCache getInstance() {
        return Factory.INSTANCE;
    }

    /**
     * Sizes are in bytes to match the byte limit passed to super, so 4194304 means 4 MB of bitmap
     * memory.
     */
    @Override
    public int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    public int getBitmapSize(String key, Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    public void clearAll() {
        evictAll();
    }

    /**
     * This method can be called in the worker thread or the UI thread.
     */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            Logger.w("BitmapLruCache", "can not get bitmap, key is null");
            return null;
        }
        // A recycled bitmap is reported as absent here but stays in the cache until it is evicted
        // or removed.
        Bitmap bitmap = get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        Logger.w("BitmapLruCache", "can not get bitmap, bitmap is recycled");
        return null;
    }

    /**
     * This method can be called in the worker thread or the UI thread.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            Logger.w("BitmapLruCache", "can not put bitmap");
            return;
        }
        // single bitmaps above 1 MB are not cached
        if (bitmap.getAllocationByteCount() > 1048576) {
            Logger.w("BitmapLruCache", "can not put bitmap, SINGLE_MAX_CACHE_SIZE");
            return;
        }
        // Replaces any bitmap under the same key, and may evict the least recently used entries to
        // stay within 4 MB.
        put(key, bitmap);
    }

    /**
     * This method can be called in the worker thread or the UI thread.
     */
    public Bitmap removeBitmap(String key) {
        if (key == null) {
            Logger.w("BitmapLruCache", "can not remove bitmap, key is null");
            return null;
        }
        return remove(key);
    }

    private SmallBitmapLruCache() {
        // 4 MB in total
        super(4194304);
    }
}
