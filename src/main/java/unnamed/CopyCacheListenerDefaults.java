/*
 * Holds a static onFileInfo that takes a CopyCacheListener and its cache info and does nothing
 * with either, so calling it has no effect.
 */
package unnamed;

import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.cache.CopyCacheListener;

public final class CopyCacheListenerDefaults {
    public CopyCacheListenerDefaults() {
    }

    // Default empty implementation of CopyCacheListener.onFileInfo
    public static void onFileInfo(CopyCacheListener listener, DataLoaderHelper.DataLoaderCacheInfo info) {
    }
}
