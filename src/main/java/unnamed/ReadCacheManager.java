package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's shared cache, emptied when the reader page is destroyed; written from its name and
 * its one call site (BookBrowserFragment.onDestroy), which only clears it.
 */
public class ReadCacheManager {
    private static volatile ReadCacheManager instance;

    private final Map<String, Object> cache = new HashMap<>();

    public static ReadCacheManager getInstance() {
        if (instance == null) {
            synchronized (ReadCacheManager.class) {
                if (instance == null) {
                    instance = new ReadCacheManager();
                }
            }
        }
        return instance;
    }

    public synchronized void clearAll() {
        cache.clear();
    }
}
