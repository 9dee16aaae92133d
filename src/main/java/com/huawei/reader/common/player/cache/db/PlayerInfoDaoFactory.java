/*
 * Lazily creates one PlayerInfoDaoImpl on the first request and returns that same instance to
 * every later caller, with creation guarded by synchronization.
 */
package com.huawei.reader.common.player.cache.db;

/**
 * PlayerInfoDao工厂
 */
public class PlayerInfoDaoFactory {

    public static PlayerInfoDao playerInfoDao;

    /**
     * 获取PlayerInfoDao
     * @return PlayerInfoDao
     */
    public static synchronized PlayerInfoDao getPlayerInfoDao() {
        if (playerInfoDao == null) {
            playerInfoDao = new PlayerInfoDaoImpl();
        }
        return playerInfoDao;
    }
}
