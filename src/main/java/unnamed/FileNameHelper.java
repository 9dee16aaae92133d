package unnamed;

import java.io.File;

/**
 * Names and places of the player's cache files: the cache root, the complete file and the
 * temporary file of a download.
 */
public interface FileNameHelper {
    File getCacheRoot();

    File generateCacheFile();

    File generateTempFile();

    String getCacheFileName();

    String getTempFileName();
}
