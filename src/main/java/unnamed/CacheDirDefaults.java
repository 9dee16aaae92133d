package unnamed;

import com.ss.ttvideoengine.DataLoaderResourceProvider;

/**
 * Default getCacheDir for DataLoaderResourceProvider; provides no directory.
 */
public final class CacheDirDefaults {
    /**
     * Always returns null, so this default supplies no cache directory.
     */
    public static String getCacheDir(DataLoaderResourceProvider dataLoaderResourceProvider) {
        return null;
    }
}
