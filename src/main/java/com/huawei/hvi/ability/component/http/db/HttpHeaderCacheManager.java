/*
 * Stores and reads cached HTTP header data (expires and last-modified values) by cache key in a
 * greenDAO table, building on BaseDBManager. The constructor fetches the DAO from the inherited
 * session. Each getter runs one equality query on the cache-key property and takes the first row.
 * The getters return null when the DAO, the key or a matching row is missing. Writes go through
 * the inherited insertOrUpdate.
 */
package com.huawei.hvi.ability.component.http.db;

import com.huawei.hvi.ability.component.db.manager.base.BaseDBManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import unnamed.HttpHeaderCacheDbConfig;

/**
 * HTTP请求缓存信息缓存管理器
 *
 */
public class HttpHeaderCacheManager extends BaseDBManager<HttpHeaderCache> {
    public static final String TAG = "HttpHeaderCacheManager";

    /**
     * http缓存表
     */
    public static final String HTTP_HEADER_CACHE_DAO = "HttpHeaderCacheDao";

    /**
     * This stays null when the inherited daoSession is null at construction, and every lookup then
     * logs a warning and returns null.
     */
    public HttpHeaderCacheDao httpHeaderCacheDao;

    /**
     * HttpHeaderCacheManager管理类的构造方法
     */
    public HttpHeaderCacheManager() {
        // The base constructor runs first with the configured database name, so daoSession can be
        // checked only after it.
        super(HttpHeaderCache.class, HttpHeaderCacheDbConfig.getInstance().getDatabaseName());
        if (daoSession != null) {
            // The DAO is looked up by its registered name string and cast, so
            // HTTP_HEADER_CACHE_DAO must match the name the session uses.
            httpHeaderCacheDao = (HttpHeaderCacheDao) daoSession.getDao(HTTP_HEADER_CACHE_DAO);
        }
    }

    /**
     * [查询指定缓存]
     *
     * @param key 指定key
     * @return returns HttpHeaderCache
     */
    private HttpHeaderCache queryAllHttpHeaderCacheData(String key) {

        if (null == httpHeaderCacheDao) {
            Logger.w(TAG, "httpHeaderCacheDao is null");
            return null;
        }
        // A null key returns null without querying.
        if (key != null) {
            WhereCondition cacheKey = HttpHeaderCacheDao.Properties.cacheKeyProperty.eq(key);
            QueryBuilder<HttpHeaderCache> queryBuilder = httpHeaderCacheDao.queryBuilder();
            List<HttpHeaderCache> httpHeaderCaches = queryBuilder.where(cacheKey).list();
            if (!CollectionUtils.isEmpty(httpHeaderCaches)) {
                // If several rows share a key, only the first one in list order is used.
                return httpHeaderCaches.get(0);
            }
        }
        return null;
    }

    /**
     * [查询指定缓存]
     *
     * @param key 指定key
     * @return 过期时间
     */
    public String getExpires(String key) {
        HttpHeaderCache httpHeaderCacheEntity = queryAllHttpHeaderCacheData(key);
        if (null != httpHeaderCacheEntity) {
            return httpHeaderCacheEntity.getExpires();
        }
        return null;
    }

    /**
     * [查询指定缓存]
     *
     * @param key 指定key
     * @return 最后修改时间
     */
    public String getLastModify(String key) {
        HttpHeaderCache httpHeaderCacheEntity = queryAllHttpHeaderCacheData(key);
        if (null != httpHeaderCacheEntity) {
            return httpHeaderCacheEntity.getLastModify();
        }
        return null;
    }

    /**
     * [插入或更新指定缓存]
     *
     * @param httpHeaderCache 指定对象
     * @param key 指定key
     */
    public void insertOrUpdata(HttpHeaderCache httpHeaderCache, String key) {
        // Passes straight to the inherited insertOrUpdate with the same entity and key.
        insertOrUpdate(httpHeaderCache, key);
    }
}
