package com.huawei.reader.common.player.cache;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.player.cache.file.impl.FileLruHandler;
import com.huawei.reader.common.player.cache.file.impl.FileNameGenerator;
import com.huawei.reader.common.player.cache.header.HeaderInjector;

import java.io.File;

/**
 * 缓存配置信息
 *
 */
public class PlayerCacheConfig {

    /**
     * The suffixes distinguish the finished cache file from its temporary counterpart, which
     * shares the same base name.
     */
    public static final String FILE_END = ".r";
    public static final String TEMP_FILE_END = ".t";

    public final File cacheRoot;
    public final FileLruHandler fileLruHandler;
    public final HeaderInjector headerInjector;
    public String mCacheFileName;
    public ICacheListener mCacheListener;

    /**
     * Cache configuration properties
     *
     * @param cacheRoot the root path of cache file storage
     * @param fileLruHandler the file's lru handler
     * @param headerInjector header add property
     * @param cacheListener cachelister
     */
    public PlayerCacheConfig(File cacheRoot, FileLruHandler fileLruHandler,
        HeaderInjector headerInjector, ICacheListener cacheListener) {
        this.cacheRoot = cacheRoot;
        this.fileLruHandler = fileLruHandler;
        this.headerInjector = headerInjector;
        mCacheListener = cacheListener;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public FileLruHandler getFileLruHandler() {
        return fileLruHandler;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public ICacheListener getmCacheListener() {
        return mCacheListener;
    }

    /**
     * File to generate the cache into the cache root directory based on the download url
     *
     * @param url cache url
     * @return cache file
     */
    public File generateCacheFile(String url) {
        // cacheRoot is used as the parent directory, and nothing here creates it.
        return new File(cacheRoot, getCacheFileName(url));
    }

    /**
     * Temporary file generation to generate temporary files to the cache root directory based on download url
     *
     * @param url cache url
     * @return temp file
     */
    public File generateTempFile(String url) {
        return new File(cacheRoot, getTempFileName(url));
    }

    public String getCacheFileName(String url) {
        return getFileName(url) + FILE_END;
    }

    public String getFileName(String url) {
        // The first URL seen fixes the name for this config, so later calls with a different url
        // return the same name. An empty generated name is regenerated on the next call.
        if (StringUtils.isEmpty(mCacheFileName)) {
            mCacheFileName = FileNameGenerator.generate(url);
        }
        return mCacheFileName;
    }

    /**
     * Uses the same base as getCacheFileName, so base "x" gives "x.t" and "x.r" in the same root.
     */
    public String getTempFileName(String url) {
        return getFileName(url) + TEMP_FILE_END;
    }

}
