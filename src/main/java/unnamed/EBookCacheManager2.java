package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.common.player.model.CacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for cached book info.
 */
public class EBookCacheManager2 implements CacheInfoDao2 {
    public static final EBookCacheManager2 INSTANCE = new EBookCacheManager2();

    /**
     * Holds 3 entries keyed by file name, in front of the player database.
     */
    public MemoryCache<String, CacheInfo> cache = new MemoryCache<>(3);

    public static EBookCacheManager2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void insert(CacheInfo cacheInfo) {
        if (cacheInfo == null) {
            AppLog2.w("ReaderCommon_EBookCacheUtils", "insert: cacheInfo is null");
            return;
        }
        cache.put(cacheInfo.getFileName(), cacheInfo);
        // Memory is updated at once and the database write runs in the background, so an immediate
        // query is answered from memory.
        ThreadPoolUtil.backgroundSubmit(() -> PlayerDbHelper.getPlayerInfoDao().insert(cacheInfo));
    }

    @Override
    public List<CacheInfo> queryAllCacheInfo() {
        return new ArrayList<>();
    }

    @Override
    public void delete(String fileName) {
        cache.remove(fileName);
        // Unlike insert, the database delete runs on the caller's thread.
        PlayerDbHelper.getPlayerInfoDao().delete(fileName);
    }

    @Override
    public void deleteAll() {

    }

    @Override
    public CacheInfo query(String fileName) {
        CacheInfo cacheInfo = cache.get(fileName);
        if (cacheInfo == null) {
            cacheInfo = PlayerDbHelper.getPlayerInfoDao().query(fileName);
            // A database miss is cached as an empty CacheInfo, so later queries skip the database.
            // filterValid turns that placeholder into null.
            cache.put(fileName, cacheInfo == null ? new CacheInfo() : cacheInfo);
        }
        return filterValid(cacheInfo);
    }

    @Override
    public List<CacheInfo> queryByBookId(List<String> bookIds) {
        return new ArrayList<>();
    }

    @Nullable
    private CacheInfo filterValid(CacheInfo cacheInfo) {
        return cacheInfo == null || StringUtils4.isEmpty(cacheInfo.getFileName()) ? null : cacheInfo;
    }

    @Override
    public void release() {

    }
}
