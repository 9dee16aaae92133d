/*
 * Holds player-wide settings in one shared instance: the cache path, the notification service and
 * channel ids, and a network check that decides whether playback may go on. When running as the
 * listen SDK, the service and channel getters take values from the host app's info and fall back
 * to the NotifyInfo constants. playerCheck combines the network state, the mobile-data tip setting
 * and canPlayChapterId, which is set through setSetting. canPlayChapterId acts as a permission for
 * one chapter to play over mobile data without the tip.
 */
package com.huawei.reader.common.player.impl;

import android.content.Context;

import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.application.BaseApplication;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.reader.utils.store.HRFileUtils;

/**
 * 播放器配置工具类
 *
 */
public final class PlayerConfig {
    public static final String KEY_MOBILE_DATA_USAGE_SETTING = "key_mobile_data_usage_setting";

    /**
     * 8 KB; MIN_BUFFER_SIZE is 20 of these, which is 160 KB.
     */
    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    public static final int MIN_BUFFER_SIZE = 20 * DEFAULT_BUFFER_SIZE;

    public static final String LOG_TAG = "Player_";

    /**
     * 300 MB and 50 MB in bytes; the int products, at most 314572800, stay below the int limit
     * before widening to long.
     */
    public static final long MAX_CACHE_SIZE = 300 * 1024 * 1024;

    public static final long MIN_CACHE_SIZE = 50 * 1024 * 1024;

    public static final String USER_SP = "user_sp";

    /**
     * Filled in lazily by getCachePath.
     */
    public String cachePath = "";

    /**
     * The chapter allowed to play over mobile data; playerCheck clears it as soon as a different
     * chapter is checked.
     */
    public String canPlayChapterId = "";

    private PlayerConfig() {
    }

    public static PlayerConfig getInstance() {
        return Factory.INSTANCE;
    }

    public static boolean isNeedMobileTipsShow() {
        // Defaults to true, so the mobile-data tip is needed unless the setting was stored as
        // false.
        return SPStoreUtil.getBoolean(USER_SP, KEY_MOBILE_DATA_USAGE_SETTING,true);
    }

    /**
     * 获取应用Context
     *
     * @return Context
     */
    public Context getApplicationContext() {
        return AppContext.getContext();
    }

    public String getCachePath() {
        // The path is only assigned once a context exists; until then an empty string is returned
        // and the next call tries again.
        if (StringUtils.isEmpty(cachePath) && getApplicationContext() != null) {
            cachePath = HRFileUtils.CACHE_PATH;
        }
        return cachePath;
    }

    /**
     * 播放服务信息：服务id
     * @return 获取服务id
     */
    public int getNoticeServiceId() {
        if (PluginUtils.isListenSDK()) {
            int hwReaderServiceId = BaseApplication.getInstance().getHwAppInfo().getNoticeServiceId();
            // A host service id of 0 counts as unset, and for some host apps the default id is
            // used whatever the host info holds.
            if (hwReaderServiceId == 0 || PluginUtils.isHdReaderApp() || PluginUtils.isHaReaderApp()) {
                return NotifyInfo.SERVICE_ID;
            }
            if (PluginUtils.isHimovieApp()) {
                return NotifyInfo.SERVICE_ID_HI_MOVIE;
            }
            if (PluginUtils.isHwIReaderApp()) {
                return NotifyInfo.SERVICE_ID_HW_READ;
            }
            // Any other host app uses the service id from its own info.
            return hwReaderServiceId;
        }
        return NotifyInfo.SERVICE_ID;
    }

    /**
     * 播放服务信息：通道Id
     * @return 获取通道ID
     */
    public String getNoticeChannelId() {
        if (PluginUtils.isListenSDK()) {
            String hwReaderchannelId = "";
            // The null checks let a missing application instance or app info fall through to the
            // default channel.
            if (BaseApplication.getInstance() != null
                    && BaseApplication.getInstance().getHwAppInfo() != null) {
                hwReaderchannelId = BaseApplication.getInstance().getHwAppInfo()
                        .getNoticeChannelId();
            }
            if (StringUtils.isBlank(hwReaderchannelId)
                    || PluginUtils.isHdReaderApp()
                    || PluginUtils.isHaReaderApp()) {
                return NotifyInfo.CHANNEL_ONE_ID;
            }
            if (PluginUtils.isHimovieApp()) {
                return NotifyInfo.CHANNEL_ONE_ID_HI_MOVIE;
            }
            if (PluginUtils.isHwIReaderApp()) {
                return NotifyInfo.CHANNEL_ONE_ID_HW_READ;
            }
            return hwReaderchannelId;
        }
        return NotifyInfo.CHANNEL_ONE_ID;
    }

    public PlayerCheckResult playerCheck(String chapterId) {
        PlayerCheckResult playerCheckResult;
        // Wi-Fi always continues; mobile data continues only when the tip is off or this chapter
        // was already allowed; with neither connection the result is a network error.
        if (NetworkStartup.isWifiConn()) {
            playerCheckResult = PlayerCheckResult.PLAYER_CONTINUE;
        } else if (NetworkStartup.isMobileConn()) {
            if (isNeedMobileTipsShow()) {
                if (canPlayChapterId != null && canPlayChapterId.equals(chapterId)) {
                    playerCheckResult = PlayerCheckResult.PLAYER_CONTINUE;
                } else {
                    playerCheckResult = PlayerCheckResult.PLAYER_NOTE;
                }
            } else {
                playerCheckResult = PlayerCheckResult.PLAYER_CONTINUE;
            }
        } else {
            playerCheckResult = PlayerCheckResult.PLAYER_NET_ERROR;
        }
        // Clearing on any other chapter keeps the permission alive only while the same chapter
        // keeps being checked; for example, allow A, then checking A on mobile continues, checking
        // B gives PLAYER_NOTE and clears A, and checking A again also gives PLAYER_NOTE.
        if (canPlayChapterId != null && !canPlayChapterId.equals(chapterId)) {
            canPlayChapterId = null;
        }
        return playerCheckResult;
    }

    public enum PlayerCheckResult {
        PLAYER_CONTINUE,
        PLAYER_NOTE,
        PLAYER_NET_ERROR
    }

    /**
     * Grants the mobile-data permission to one chapter; passing null removes it.
     */
    public void setSetting(String canPlayChapterId) {
        this.canPlayChapterId = canPlayChapterId;
    }

    /**
     * Holder whose static field creates the single instance on first use.
     */
    public static class Factory {
        public static final PlayerConfig INSTANCE = new PlayerConfig();
    }

    /**
     * 播放状态栏信息
     */
    public interface NotifyInfo {

        /**
         * 播放状态栏Id
         */
        int SERVICE_ID = 6432;
        /**
         * 华为阅读播放状态栏Id
         */
        int SERVICE_ID_HW_READ = 7001001;
        /**
         * HiMovie播放状态栏Id
         */
        int SERVICE_ID_HI_MOVIE = 20190706;

        /**
         * 通道ID
         */
        String CHANNEL_ONE_ID = "com.huawei.read.al.player";
        /**
         * 华为阅读通道Id
         */
        String CHANNEL_ONE_ID_HW_READ = "2";
        /**
         * HiMovie通道Id
         */
        String CHANNEL_ONE_ID_HI_MOVIE = "com.huawei.reader.listensdk.player";
    }
}
