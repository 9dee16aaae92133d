package unnamed;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * download cache in memory
 */
public class DownloadCacheHelper {
    // 缓存已经下载的书籍或者章节的key，其中的key是albumId或albumId+chapterId
    public Set<String> mCachedKeys = new CopyOnWriteArraySet<String>();

    /**
     * Whole-EPUB chapters key on albumId alone. Others append chapterId directly with no
     * separator, e.g. "12" + "34" gives "1234".
     */
    private String buildKey(BookChapter localChapter) {
        if (null == localChapter) {
            AppLog2.error5("User_DownloadCacheHelper","getKey localChapter is null");
            return null;
        }
        String key = localChapter.getAlbumId();
        String chapterId = localChapter.getChapterId();
        if (!localChapter.isWholeEPub()) {
            key += chapterId;
        }
        return key;
    }

    /**
     * The instance is created when SingletonHolder initializes, so all callers share one key set.
     */
    public static DownloadCacheHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * A null chapter or empty albumId is logged and ignored. An existing key is skipped, so each
     * key is stored once.
     */
    public void addToCache(BookChapter localChapter) {
        if (null == localChapter || StringUtils4.isEmpty(localChapter.getAlbumId())) {
            AppLog2.error5("User_DownloadCacheHelper","addToCache localChapter is null or localChapter.getAlbumId() is empty");
            return;
        }
        String key = buildKey(localChapter);
        if (isContains(key)) {
            return;
        }
        mCachedKeys.add(key);
    }

    /**
     * @param key albumId or albumId + chapterId
     */
    public boolean isContains(String key) {
        if (StringUtils4.isEmpty(key)) {
            return false;
        }
        return mCachedKeys.contains(key);
    }

    /**
     * A null chapter yields a null key and therefore false.
     */
    public boolean isContains(BookChapter localChapter) {
        String key = buildKey(localChapter);
        if (StringUtils4.isEmpty(key)) {
            return false;
        }
        return mCachedKeys.contains(key);
    }

    /**
     * 移除当前内存中缓存的所有key
     */
    public void removeAllCache() {
        AppLog2.info3("User_DownloadCacheHelper","removeAllCache");
        mCachedKeys.clear();
    }

    /**
     * @param key albumId or albumId + chapterId
     */
    public void removeFromCache(String key) {
        if (isContains(key)) {
            mCachedKeys.remove(key);
        }
    }

    /**
     * @param localChapters 将内存中的指定的albumId或者albumId + chapterId去掉
     */
    public void removeFromCache(List<BookChapter> localChapters) {
        // A null or empty list is logged and nothing is removed.
        if (CollectionUtils.isEmpty(localChapters)) {
            AppLog2.error5("User_DownloadCacheHelper","removeFromCache localChapters is empty");
            return;
        }

        // Null chapters in the list give null keys, which isContains rejects, so they are skipped.
        for (BookChapter localChapter : localChapters) {
            String key = buildKey(localChapter);
            if (isContains(key)) {
                removeFromCache(key);
            }
        }
    }

    public static class SingletonHolder {
        public static final DownloadCacheHelper INSTANCE = new DownloadCacheHelper();

        public static DownloadCacheHelper get() {
            return INSTANCE;
        }
    }

}
