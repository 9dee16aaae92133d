/*
 * Caches EBookCacheInfo records in memory in front of EBookCacheUtils. Entries are keyed by book
 * ID for a whole book, or by book ID followed by chapter ID for one chapter. The query methods
 * read memory first. On a miss they load through EBookCacheUtils and store any non-null result
 * under the same key, while add and remove touch only memory. A single shared instance comes from
 * getInstance.
 */
package unnamed;

import com.huawei.reader.common.load.cache.db.EBookCacheInfo;

public class EBookCacheManager {

    public MemoryCache<String, EBookCacheInfo> bookInfoCache = new MemoryCache<>(3);

    public EBookCacheManager() {
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first initialized, such as by the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final EBookCacheManager INSTANCE = new EBookCacheManager();

        public static EBookCacheManager get() {
            return INSTANCE;
        }
    }

    public static EBookCacheManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 添加章节缓存信息到内存中
     *
     * @param ebookCacheInfo 缓存信息
     * @param isFullBook     true表示全书，否则表示非全书，
     */
    public void addEBookCacheInfo(EBookCacheInfo ebookCacheInfo, boolean isFullBook) {
        if (null == ebookCacheInfo) {
            AppLog2.e("ReaderCommon_EBookCacheHelper", "addEBookCacheInfo ebookCacheInfo is null");
            return;
        }

        String bookId = ebookCacheInfo.getBookId();
        String chapterId = ebookCacheInfo.getChapterId();

        String queryBookKey = bookId;
        // Chapter keys apply only to non-full books with a chapter ID: bookId "b1" and chapterId
        // "c2" give "b1c2", while an empty chapterId keeps "b1".
        boolean needAddKey = !isFullBook && !StringUtils4.isEmpty(chapterId);
        if (needAddKey) {
            queryBookKey = bookId + chapterId;

        }

        // The key is empty only when the book ID is empty and nothing was appended.
        if (StringUtils4.isEmpty(queryBookKey)) {
            AppLog2.e("ReaderCommon_EBookCacheHelper", "addEBookCacheInfo key is empty");
            return;
        }

        bookInfoCache.put(queryBookKey, ebookCacheInfo);
    }

    public void clearAllCache() {
        bookInfoCache.clear();
    }

    /**
     * Looks up the plain book ID whatever isFullBook is. Null loads are not stored, so each miss
     * queries EBookCacheUtils again.
     */
    public EBookCacheInfo queryBookCacheInfo(String bookId, boolean isFullBook) {
        EBookCacheInfo ebookCacheInfo = bookInfoCache.get(bookId);
        if (null == ebookCacheInfo) {
            ebookCacheInfo = EBookCacheUtils.queryBookCacheInfo(bookId, isFullBook);
            if (null != ebookCacheInfo) {
                bookInfoCache.put(bookId, ebookCacheInfo);
            }
        }

        return ebookCacheInfo;
    }

    /**
     * 查询章节缓存信息，内存中没有时通过EBookCacheUtils查询并放入内存
     *
     * @param bookId      书ID
     * @param chapterId   章节ID
     * @param isFullVolum true表示全书，否则表示非全书，
     * @return 缓存信息
     */
    public EBookCacheInfo queryEBookCacheInfo(String bookId, String chapterId, boolean isFullVolum) {
        // Non-full keys are bookId + chapterId, so "b1" and "c2" hit the "b1c2" entry that
        // addEBookCacheInfo stores for that chapter.
        String queryBookKey = isFullVolum ? bookId : bookId + chapterId;
        EBookCacheInfo ebookCacheInfo = bookInfoCache.get(queryBookKey);
        if (null == ebookCacheInfo) {
            ebookCacheInfo = EBookCacheUtils.queryEBookCacheInfo(bookId, chapterId, isFullVolum);
            if (null != ebookCacheInfo) {
                bookInfoCache.put(queryBookKey, ebookCacheInfo);
            }
        }

        return ebookCacheInfo;
    }

    /**
     * 从内存中移除章节缓存信息
     *
     * @param ebookCacheInfo 缓存信息
     * @param isFullBook     true表示全书，否则表示非全书，
     */
    public void removeEBookCacheInfo(EBookCacheInfo ebookCacheInfo, boolean isFullBook) {
        if (null == ebookCacheInfo) {
            AppLog2.e("ReaderCommon_EBookCacheHelper", "removeEBookCacheInfo ebookCacheInfo is null");
            return;
        }

        String bookId = ebookCacheInfo.getBookId();

        // Builds the key the same way as the lookups, so a removal must pass the same isFullBook
        // flag the entry was added with.
        String queryBookKey = isFullBook ? bookId : bookId + ebookCacheInfo.getChapterId();
        if (StringUtils4.isEmpty(queryBookKey)) {
            AppLog2.e("ReaderCommon_EBookCacheHelper", "removeEBookCacheInfo key is empty");
            return;
        }
        bookInfoCache.remove(queryBookKey);
    }
}
