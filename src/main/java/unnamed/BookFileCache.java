package unnamed;

import com.huawei.reader.http.bean.BookInfo;

import java.io.File;

/**
 * The cache setting of one book's audio: the cache folder, its LRU cleanup, the request headers and the book.
 * Each cache key maps to "<hash>.r" (finished file) and "<hash>.t" (temporary file) in the folder.
 */
public class BookFileCache {
    private final BookInfo bookInfo;

    private final File cacheRoot;

    private final FileLruCache fileLruHandler;

    private final HeaderInjector headerInjector;

    private final PlayerListener cacheListener;

    public BookFileCache(BookInfo bookInfo, File cacheRoot, FileLruCache fileLruHandler,
        HeaderInjector headerInjector, PlayerListener cacheListener) {
        this.bookInfo = bookInfo;
        this.cacheRoot = cacheRoot;
        this.fileLruHandler = fileLruHandler;
        this.headerInjector = headerInjector;
        this.cacheListener = cacheListener;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public FileLruCache getFileLruHandler() {
        return fileLruHandler;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public String getCacheFileName(String key) {
        return FileNameGenerator.generate(key) + ".r";
    }

    public File generateCacheFile(String key) {
        return new File(cacheRoot, getCacheFileName(key));
    }

    public File generateTempFile(String key) {
        return new File(cacheRoot, FileNameGenerator.generate(key) + ".t");
    }
}
