/*
 * Keeps CacheInfo records per file name in a three-entry memory cache backed by the player
 * database, with database inserts done on a background thread. insert puts the record in both the
 * cache and pendingInserts at once, so query still finds it while the write is queued. query looks
 * in the memory cache first, then in pending inserts, then in the database. The pendingInserts
 * lock also orders the background write against delete, so a delete made before the write runs
 * removes the pending entry and the write is skipped.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.common.player.model.CacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager for cached book info.
 */
public class EBookCacheManager2 implements CacheInfoDao2 {
    public static final EBookCacheManager2 INSTANCE = new EBookCacheManager2();

    public MemoryCache<String, CacheInfo> cache = new MemoryCache<>(3);

    /**
     * Entries whose background database insert has not finished yet, keyed by file name.
     */
    private final Map<String, CacheInfo> pendingInserts = new HashMap<>();

    public static EBookCacheManager2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void insert(CacheInfo cacheInfo) {
        if (cacheInfo == null) {
            AppLog2.w("ReaderCommon_EBookCacheUtils", "insert: cacheInfo is null");
            return;
        }
        String fileName = cacheInfo.getFileName();
        synchronized (pendingInserts) {
            cache.put(fileName, cacheInfo);
            pendingInserts.put(fileName, cacheInfo);
        }
        ThreadPoolUtil.backgroundSubmit(() -> {
            synchronized (pendingInserts) {
                // Identity check: the write happens only if this exact object is still pending. A
                // later insert for the same name, or a delete in between, replaces or removes it,
                // so a stale record is never written over newer state.
                if (pendingInserts.get(fileName) == cacheInfo) {
                    PlayerDbHelper.getPlayerInfoDao().insert(cacheInfo);
                    pendingInserts.remove(fileName);
                }
            }
        });
    }

    @Override
    public List<CacheInfo> queryAllCacheInfo() {
        return new ArrayList<>();
    }

    @Override
    public void delete(String fileName) {
        synchronized (pendingInserts) {
            pendingInserts.remove(fileName);
            cache.remove(fileName);
            PlayerDbHelper.getPlayerInfoDao().delete(fileName);
        }
    }

    @Override
    public void deleteAll() {

    }

    @Override
    public CacheInfo query(String fileName) {
        CacheInfo cacheInfo = cache.get(fileName);
        if (cacheInfo == null) {
            synchronized (pendingInserts) {
                cacheInfo = pendingInserts.get(fileName);
                if (cacheInfo == null) {
                    cacheInfo = PlayerDbHelper.getPlayerInfoDao().query(fileName);
                }
                // A miss caches an empty CacheInfo, so repeated lookups of the same name are
                // answered from memory instead of the database.
                cache.put(fileName, cacheInfo == null ? new CacheInfo() : cacheInfo);
            }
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
