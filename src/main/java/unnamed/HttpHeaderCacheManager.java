/*
 * Reads and writes cached HTTP header values per cache key in a greenDAO-backed store. Lookups
 * find the first row matching a key and return its expires or last-modified value, and writes go
 * through the base class insertOrUpdate.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.db.HttpHeaderCache;
import com.huawei.hvi.ability.component.http.db.HttpHeaderCacheDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

public class HttpHeaderCacheManager extends BaseDbManager<HttpHeaderCache> {
    public static final String TAG = "HttpHeaderCacheManager";

    public static final String DAO_NAME = "HttpHeaderCacheDao";

    public HttpHeaderCacheDao headerCacheDao;

    public HttpHeaderCacheManager() {
        super(HttpHeaderCache.class, HttpHeaderCacheDbConfig.getInstance().getDatabaseName());
        // daoSession comes from the base class. If it is null the DAO stays null, and every lookup
        // logs a warning and returns null.
        if (daoSession != null) {
            headerCacheDao = (HttpHeaderCacheDao) daoSession.getDao(DAO_NAME);
        }
    }

    private HttpHeaderCache queryCache(String cacheKey) {
        if (headerCacheDao == null) {
            AppLog2.w(TAG, "httpHeaderCacheDao is null");
            return null;
        }

        // A null key skips the query; if several rows share a key, only the first one listed is
        // used.
        if (cacheKey != null) {
            WhereCondition condition =
                    HttpHeaderCacheDao.Properties.cacheKeyProperty.eq(cacheKey);

            List<HttpHeaderCache> datas = headerCacheDao.queryBuilder().where(condition).list();
            if (!CollectionUtils.isEmpty(datas)) {
                return datas.get(0);
            }
        }
        return null;
    }

    public String getExpires(String cacheKey) {
        HttpHeaderCache cache = queryCache(cacheKey);
        return cache != null ? cache.getExpires() : null;
    }

    public String getLastModify(String cacheKey) {
        HttpHeaderCache cache = queryCache(cacheKey);
        return cache != null ? cache.getLastModify() : null;
    }

    /**
     * Forwards unchanged to the inherited insertOrUpdate.
     */
    public void insertOrUpdata(HttpHeaderCache possiObj, String cacheKey) {
        insertOrUpdate(possiObj, cacheKey);
    }
}
