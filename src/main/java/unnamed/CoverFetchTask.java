package unnamed;

/**
 * Fetches a book's detail (cover, name...) for the player pages; the same query as
 * {@link BookInfoTask}, optionally without the cache.
 */
public class CoverFetchTask extends BookInfoTask {

    public CoverFetchTask(String bookId, BookInfoCallback callback) {
        super(bookId, callback);
    }

    /**
     * @param needCache whether a cached detail may answer
     */
    public CoverFetchTask(String bookId, BookInfoCallback callback, boolean needCache) {
        super(bookId, callback);
        setNeedCache(needCache);
    }

    public CoverFetchTask(String bookId, BookInfoListener listener) {
        super(bookId, listener);
    }
}
