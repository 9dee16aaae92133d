/*
 * Keyed in-memory bitmap store with lookup, insertion, removal, full clearing and level-based
 * trimming.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapMemoryCache2 {
    Bitmap get(String key);

    Bitmap put(String key, Bitmap bitmap);

    Bitmap remove(String key);

    void clearMemory();

    void trimMemory(int level);
}
