package com.huawei.reader.common.player.cache.db;

import com.huawei.reader.common.player.model.CacheInfo;

/**
 * cacheInfodao类，用于处理播放对应的数据缓存功能。
 */
public interface PlayerInfoDao {

    /**
     * 插入cache信息
     *
     * @param cacheInfo 缓存信息
     */
    void insert(CacheInfo cacheInfo);

    /**
     * 查询
     *
     * @param cacheKey 缓存键
     * @return 缓存信息
     */
    CacheInfo query(String cacheKey);

    /**
     * 删除
     *
     * @param queueIds 队列id
     */
    void delete(String queueIds);

    /**
     * 释放资源
     */
    void release();
}
