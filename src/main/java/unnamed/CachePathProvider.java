package unnamed;

import com.torbedor.iReader.app.PATH;

/**
 * Where HttpRequestManager keeps the cached answers of its requests: the app's cache folder (the path its callers
 * pass and it ignores).
 */
public final class CachePathProvider {
    private static final CachePathProvider INSTANCE = new CachePathProvider();

    private CachePathProvider() {
    }

    public static CachePathProvider getInstance() {
        return INSTANCE;
    }

    public String getCachePath() {
        return PATH.getCacheDir();
    }
}
