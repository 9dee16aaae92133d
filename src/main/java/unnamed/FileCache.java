package unnamed;

import java.io.File;

/**
 * A folder of cached response files: the file of a key is named by the token generator, so the key itself
 * (a URL with its parameters) never shows on disk. Subclasses decide what {@link #put} records.
 */
public abstract class FileCache implements FileCache2 {
    private final File cacheDir;

    private final StringGenerator tokenGenerator;

    public FileCache(File cacheDir, StringGenerator tokenGenerator) {
        this.cacheDir = cacheDir;
        this.tokenGenerator = tokenGenerator;
        if (cacheDir != null && !cacheDir.exists() && !cacheDir.mkdirs()) {
            AppLog2.error5("HttpCache", "FileCache, create cache dir fail");
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * @return the file of the key in the cache folder; it may not exist
     */
    @Override
    public File get(String key) {
        return new File(cacheDir, tokenGenerator.generate(key));
    }

    /**
     * Deletes every cached file.
     *
     * @return the bytes freed
     */
    @Override
    public long clear() {
        long freed = 0;
        File[] children = cacheDir == null ? null : cacheDir.listFiles();
        if (children != null) {
            for (File child : children) {
                long length = child.length();
                if (child.isFile() && child.delete()) {
                    freed += length;
                }
            }
        }
        return freed;
    }
}
