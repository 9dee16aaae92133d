package unnamed;

/**
 * The memory cache of book info, chapters, rights and recommendation values under the name some
 * callers use; the one cache is {@link ContentCacheManager}.
 */
public final class BookInfoCache {

    private BookInfoCache() {
    }

    public static ContentCacheManager getInstance() {
        return ContentCacheManager.getInstance();
    }
}
