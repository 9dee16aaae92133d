package unnamed;

import java.io.File;

/**
 * A interface for a file cache.
 */
public interface FileCache2 {
    /**
     * Puts file in cache.
     *
     * @param url associated with the file
     * @param file the file
     */
    void put(String url, File file);

    /**
     * Gets file that associated the url param.
     *
     * @param url associated with the file
     * @return cache file or null.
     */
    File get(String url);

    /**
     * Clears the cache.
     *
     * @return released size(Byte)
     */
    long clear();
}
