/*
 * Caches bitmaps by string key in a synchronized table, holding each through a soft reference so
 * the garbage collector may reclaim it when memory runs short. get resolves the reference and
 * turns a reclaimed or recycled bitmap into a miss.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache implements BitmapMemoryCache2 {
    public ReferenceQueue<Bitmap> queue = new ReferenceQueue<>();
    public Hashtable<String, BitmapReference> cache = new Hashtable<>();

    public class BitmapReference extends SoftReference<Bitmap> {

        public BitmapReference(Bitmap bitmap, ReferenceQueue<? super Bitmap> queue) {
            super(bitmap, queue);
        }
    }

    @Override
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        try {
            BitmapReference s = cache.get(key);
            if(s != null) {
                bitmap = s.get();
            }
            // A reclaimed reference yields null, and a recycled bitmap can no longer be drawn, so
            // both return null.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    @Override
    public Bitmap put(String key, Bitmap value) {
        BitmapReference s = new BitmapReference(value, queue);
        cache.put(key, s);
        // Returns the value just stored, read back through the new reference, not any entry it
        // replaced.
        return s.get();
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public Bitmap remove(String key) {
        return null;
    }
}
