/*
 * Supplies download components: one header store created per provider, the file-name helper passed
 * in by the caller, and a new cache data handler on each request.
 */
package unnamed;

import androidx.annotation.NonNull;

public class DownloadDataProvider implements DownloadComponents {

    public final HeaderInjector headerInjector;
    public final FileNameHelper fileNameHelper;

    public DownloadDataProvider(@NonNull FileNameHelper fileNameHelper) {
        this.headerInjector = new HttpHeaderStore();
        this.fileNameHelper = fileNameHelper;
    }


    @Override
    public ReceiverListener getDownloadDataHandler(String name) {
        // Each call creates a new handler and asks the helper for a new cache file for it.
        return new CacheDataHandler(name, fileNameHelper.generateCacheFile());
    }

    @Override
    public FileNameHelper getFileNameHelper() {
        return fileNameHelper;
    }

    @Override
    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }
}
