/*
 * An ImageLoader that also takes system memory callbacks and forwards them to its bitmap memory
 * cache. Low memory clears the cache, trim requests pass their level on, and configuration changes
 * are ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MemoryTrimmingCache extends ImageLoader implements ComponentCallbacks2 {

    public MemoryTrimmingCache(RequestQueue queue, BitmapMemoryCache2 cache, long internalSetToAnimation) {
        super(queue, cache, internalSetToAnimation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        // The field is read once into a local so the null check and the call use the same
        // reference.
        BitmapMemoryCache2 memoryCache = this.mMemoryCache;
        if (null != memoryCache) {
            memoryCache.clearMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        BitmapMemoryCache2 memoryCache = this.mMemoryCache;
        if (null != memoryCache) {
            memoryCache.trimMemory(level);
        }
    }
}
