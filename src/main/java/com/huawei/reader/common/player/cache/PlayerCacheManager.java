/*
 * Keeps one process-wide player cache and replaces it with a fresh one on each caching request.
 * doCacheLogic stops any earlier cache, builds a new one over the configured cache directory
 * (creating the directory if absent), then starts caching and returns that result. fileLength,
 * isDownloading and release act on whichever cache was built last, and return 0 or false (or do
 * nothing) before any exists.
 */
package com.huawei.reader.common.player.cache;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.PlayerSourceInfo;
import com.huawei.reader.common.player.impl.PlayerConfig;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.common.utils.ManInTheDiskUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class PlayerCacheManager {
    public static final String TAG = "Player_PlayerCacheManager";
    public PlayerCache cache;

    private PlayerCacheManager() {
    }

    /**
     * The previous cache is stopped before its replacement is built, so this manager leaves at
     * most one cache running. If building the new one throws, the field still holds the stopped
     * old cache.
     */
    private PlayerCache getCache(Context context, ICacheListener cacheListener) throws IOException, PlayerException {
        PlayerCache releaseCache = cache;
        if (releaseCache != null) {
            releaseCache.stop();
        }
        PlayerCache newCache = newCache(context, cacheListener);
        cache = newCache;
        return newCache;
    }

    public static PlayerCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * If the path exists as a plain file, or creating it left no directory, this throws
     * PlayerException 1900003.
     */
    private PlayerCache newCache(Context context, ICacheListener cacheListener) throws IOException, PlayerException {
        File newCacheDir = new File(PlayerConfig.getInstance().getCachePath());
        if (!newCacheDir.exists()) {
            ManInTheDiskUtils.mkdirFileForPlay(newCacheDir);
        }
        if (!newCacheDir.isDirectory()) {
            throw new PlayerException(1900003, "cache file is not a directory");
        }
        PlayerCache.Builder builder = new PlayerCache.Builder(context);
        builder.cacheDirectory(newCacheDir);
        builder.cacheListener(cacheListener);
        return builder.build();
    }

    public double doCacheLogic(PlayerSourceInfo playerSourceInfo, PlayerItemInfo playerItemInfo,
        Map<String, String> rawRequestHeaders, ICacheListener cacheListener, boolean isReBuildResponse)
        throws PlayerException {
        Logger.d(TAG, "doCacheLogic");
        if (playerItemInfo == null) {
            Logger.e(TAG, "doCacheLogic error, playerSourceInfo is null");
        }

        try {
            cache = getCache(PlayerConfig.getInstance().getApplicationContext(), cacheListener);
            return cache.startCache(playerSourceInfo, playerItemInfo, isReBuildResponse);
        } catch (PlayerException e) {
            Logger.e(TAG, "doCacheLogic error,", e);
            throw e;
        } catch (IOException e) {
            Logger.e(TAG, "doCacheLogic IOException error,", e);
            throw new PlayerException(1900001, "doCacheLogic space not enough");
        } catch (Exception e) {
            Logger.e(TAG, "doCacheLogic error,", e);
            return 0;
        }
    }

    public long fileLength() {
        // The field is read once into a local so the null check and the call see the same
        // instance.
        PlayerCache playerCache = cache;
        if (playerCache == null) {
            return 0;
        }
        return playerCache.length();
    }

    public boolean isDownloading() {
        PlayerCache playerCache = cache;
        if (playerCache != null) {
            return playerCache.isDownloading();
        }
        return false;
    }

    public void release() {
        PlayerCache playerCache = cache;
        if (playerCache != null) {
            playerCache.stop();
        }
    }

    /**
     * The singleton is created when this holder class is first initialised, which the JVM does
     * once.
     */
    public static class InstanceHolder {
        public static final PlayerCacheManager INSTANCE = new PlayerCacheManager();
    }
}
