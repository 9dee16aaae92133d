/*
 * File cache that treats entries older than maxAgeMillis as expired. On construction it scans the
 * cache directory, deletes files that are already too old and records modification times in
 * fileTimes; get checks age on each lookup, and put stamps the file with the current time both on
 * disk and in memory.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 限制缓存文件有效时间<br/>
 */
public class LimitedAgeFileCache extends FileCache {

    /**
     * Wrapped with synchronizedMap so single get, put and remove calls on it are atomic across
     * threads.
     */
    public final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
    public final long maxAgeMillis;

    public LimitedAgeFileCache(File cacheDir, long maxAgeMillis) {
        this(cacheDir, new EncryptedTokenGenerator(), maxAgeMillis);
    }

    public LimitedAgeFileCache(File cacheDir, StringGenerator tokenGenerator, long maxAgeMillis) {
        super(cacheDir, tokenGenerator);
        this.maxAgeMillis = maxAgeMillis;
        loadExistingFiles();
    }

    /**
     * 加载文件缓存，记录存活时间
     */
    private void loadExistingFiles() {
        File[] children = getCacheDir().listFiles();
        if (children != null) {
            for (File cachedFile : children) {
                long lastModifyTime = cachedFile.lastModified();
                // Example: with maxAgeMillis 60000, a file modified 90000 ms ago is deleted, while
                // one modified 30000 ms ago is kept.
                if ((System.currentTimeMillis() - lastModifyTime) > maxAgeMillis) {
                    if (!cachedFile.delete()) {
                        AppLog2.error5("HttpCache", "LimitedAgeCache,get file delete fail");
                    } else {
                        fileTimes.put(cachedFile, lastModifyTime);
                    }
                } else {
                    fileTimes.put(cachedFile, lastModifyTime);
                }
            }
        }
    }

    /**
     * 优先使用内存中记录的时间，没有记录时使用文件最后修改时间，过期则删除文件
     */
    @Override
    public File get(String key) {
        File file = super.get(key);
        if (file.exists()) {
            Long cachedTime = fileTimes.get(file);
            // Falls back to the disk timestamp when no time is recorded for this file.
            if (cachedTime == null) {
                cachedTime = file.lastModified();
            }
            if ((System.currentTimeMillis() - cachedTime) > maxAgeMillis) {
                if (!file.delete()) {
                    AppLog2.error5("HttpCache", "LimitedAgeCache,get file delete fail");
                }
                // Removed from the map even when delete failed, so the next get rereads
                // lastModified from disk.
                fileTimes.remove(file);
            }
        }
        // The File is returned whether or not it exists or was just deleted, so callers must check
        // exists() themselves.
        return file;
    }

    @Override
    public void put(String key, File file) {
        long currentTime = System.currentTimeMillis();
        if (!file.setLastModified(currentTime)) {
            AppLog2.error5("HttpCache", "LimitedAgeCache,put file setLastModified fail");
        }
        fileTimes.put(file, currentTime);
    }
}
