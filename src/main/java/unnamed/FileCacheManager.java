/*
 * Holds one eagerly built file cache over the request cache directory. Entries expire after
 * CACHE_EXPIRE_MS, and their names come from EncryptedTokenGenerator.
 */
package unnamed;

import java.io.File;

/**
 * This is a singleton class.
 */
public final class FileCacheManager {
    /**
     * Seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int.
     */
    public static final long CACHE_EXPIRE_MS = 7 * 24 * 60 * 60 * 1000;
    public static final FileCacheManager INSTANCE = new FileCacheManager();

    public FileCache2 fileCache;

    public FileCacheManager() {
        File cacheDirectory = RequestCacheDirs.getCacheDirectory();
        fileCache = new LimitedAgeFileCache(cacheDirectory,
                new EncryptedTokenGenerator(),
                CACHE_EXPIRE_MS);
    }

    public static FileCacheManager getInstance() {
        return INSTANCE;
    }

    public FileCache2 getFileCache() {
        return fileCache;
    }
}
