/*
 * Wraps HVIStatsAbility for the app's HA analytics, and per-service calls use
 * AnalysisUtil.getServiceTag(). initHAConfig sets device settings, common data and report URLs
 * without enabling reporting, and ties the report timer to the app going to foreground or
 * background. initHAUrl or initHAAbility then turns reporting on. Report URLs come from GRS when
 * GrsSDK is initialised and from AnalysisUtil otherwise, and they reach HVIStatsAbility through
 * updateUrlConfig. The getters and updateChannel read and write the shared common info map.
 */
package com.huawei.reader.common.analysis;

import android.app.Activity;

import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;
import com.huawei.hvi.ability.stats.report.HVIStatsAbility;
import com.huawei.hvi.ability.stats.util.HVIStatsUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.life.TraversalManager;
import com.huawei.reader.http.grs.GrsSDK;
import com.huawei.reader.http.grs.IGrsUrlCallback;
import com.huawei.reader.utils.appinfo.ChannelInfoUtil;
import com.huawei.reader.utils.system.BuildTypeConfig;

import java.util.LinkedHashMap;

/**
 * 运维打点类
 */
public class AnalysisAPI {
    public static final String TAG = "ReaderCommon_Analysis_AnalysisAPI";

    /**
     * isEnable only decides whether updateUrlConfig also enables HA. When GRS is ready, the URL
     * arrives asynchronously and the config is updated in the callback. A non-blank GRS URL is
     * used for both URL arguments, and a blank one falls back to AnalysisUtil's two URLs. An
     * uninitialised GrsSDK uses the same fallback right away.
     */
    public static void updateHAUrl(final boolean isEnable) {
        Logger.i(TAG, "initHAUrl url: " + isEnable);
        if (GrsSDK.isHasInit()) {
            GrsSDK.getHAUrlFromGrs(new IGrsUrlCallback<String>() {
                @Override
                public void onCallback(String url, int errorCode) {
                    if (StringUtils.isNotBlank(url)) {
                        applyUrlConfig(url, url, isEnable);
                    } else {
                        Logger.w(TAG, "getHAUrlFromGrs is blank!");
                        applyUrlConfig(AnalysisUtil.fetchOperURL(), AnalysisUtil.fetchMaintainURL(), isEnable);
                    }
                }
            });
        } else {
            Logger.d(TAG, "GrsSDK not init!");
            updateUrlConfig(AnalysisUtil.fetchOperURL(), AnalysisUtil.fetchMaintainURL(), isEnable);
        }
    }

    public static void applyUrlConfig(String url, String url2, boolean enable) {
        updateUrlConfig(url, url2, enable);
    }

    /**
     * 是否启动HA上报
     *
     * @param isEnable 是否启动HA上报
     */
    public static void enableHA(boolean isEnable) {
        Logger.i(TAG, "enableHA  set " + isEnable);
        if (isEnable) {
            // Enabling is scoped to this service tag, while disabling calls disableStatsAll, which
            // takes no tag.
            HVIStatsAbility.enableStats(AnalysisUtil.getServiceTag());
        } else {
            HVIStatsAbility.disableStatsAll();
        }
    }

    /**
     * 获取activeId
     *
     * @return activeId
     */
    public static String getActiveId() {
        LinkedHashMap<String, String> commonInfo = HVIStatsAbility.fetchCommonInfo();
        if (!CollectionUtils.isEmpty(commonInfo)) {
            // Returns null if the map lacks the key, and an empty string when the map is empty.
            // getChannelId and getFrom follow the same rule.
            return commonInfo.get(AnalysisConstants.HA_COMMON_ACTIVE_ID);
        }
        return "";
    }

    /**
     * 获取channel id
     *
     * @return channel id
     */
    public static String getChannelId() {
        LinkedHashMap<String, String> commonInfo = HVIStatsAbility.fetchCommonInfo();
        if (!CollectionUtils.isEmpty(commonInfo)) {
            return commonInfo.get(AnalysisConstants.HA_COMMON_CHANNEL_ID);
        }
        return "";
    }

    /**
     * 获取 from
     *
     * @return from
     */
    public static String getFrom() {
        LinkedHashMap<String, String> commonInfo = HVIStatsAbility.fetchCommonInfo();
        if (!CollectionUtils.isEmpty(commonInfo)) {
            return commonInfo.get(AnalysisConstants.HA_COMMON_FROM);
        }
        return "";
    }

    /**
     * 初始化HA能力
     */
    public static void initHAAbility() {
        Logger.i(TAG, "init HA ability");
        // Enables HA only when HiAnalyticsManager reports no init for this service tag; otherwise
        // the call only logs.
        if (!HiAnalyticsManager.getInitFlag(AnalysisUtil.getServiceTag())) {
            Logger.i(TAG, "init HA ability set true");
            enableHA(true);
        }
    }

    /**
     * 初始化HA配置
     */
    public static void initHAConfig() {
        Logger.i(TAG, "init HA Config info");
        // Device settings and common data are set before the URLs. Passing false configures
        // reporting without enabling it.
        updateAutoDeviceSettingConfig();
        AnalysisUtil.initCommonData();
        updateHAUrl(false);
        // Each call registers another listener. The timer task is stopped when the app goes to
        // background and resumed when it returns to foreground.
        TraversalManager.getInstance().addOnTaskListener(new TraversalManager.OnTaskListener() {
            @Override
            public void switchToBackground(Activity activity) {
                HVIStatsAbility.stopTimerTask(AnalysisUtil.getServiceTag());
            }

            @Override
            public void switchToForeground(Activity activity) {
                HVIStatsAbility.resumeTimerTask(AnalysisUtil.getServiceTag());
            }
        });
    }

    /**
     * 初始化HA的url
     */
    public static void initHAUrl() {
        Logger.d(TAG, "initHAUrl() called");
        updateHAUrl(true);
    }

    /**
     * 公司上报接口
     *
     * @param routeID  路由ID
     * @param httpCode 响应码
     * @param url      url
     */
    public static void onEvent(int routeID, String httpCode, LinkedHashMap<String, String> url) {
        // routeID, httpCode and the map are passed straight to HVIStatsAbility under this service
        // tag.
        HVIStatsAbility.onEvent(AnalysisUtil.getServiceTag(), routeID, httpCode, url);
    }

    /**
     * 上报所有事件
     */
    public static void onReport() {
        HVIStatsAbility.onReport(AnalysisUtil.getServiceTag());
    }

    public static void updateAutoDeviceSettingConfig() {
        AutoDeviceSettingConfig settingConfig = new AutoDeviceSettingConfig(true, true, true);
        HVIStatsAbility.updateAutoDeviceSettingConfig(AnalysisUtil.getServiceTag(), settingConfig);
    }

    /**
     * 更新渠道信息
     *
     * @param from      from
     * @param channelId 渠道id
     */
    public static void updateChannel(String from, String channelId) {
        Logger.i(TAG, "updateChannel from " + from);
        // Both checks run before any update, so an illegal from or channelId leaves the common
        // info unchanged.
        if (!ChannelInfoUtil.isFromLegal(from)) {
            Logger.e(TAG, "updateChannel from is illegal!");
            return;
        }

        if (!ChannelInfoUtil.isChannelIdLegal(channelId)) {
            Logger.e(TAG, "updateChannel channelId is illegal!");
            return;
        }

        // A new activeId is generated on every successful channel update.
        HVIStatsAbility.updateCommonInfo(AnalysisConstants.HA_COMMON_ACTIVE_ID, HVIStatsUtil.newActiveId());
        HVIStatsAbility.updateCommonInfo(AnalysisConstants.HA_COMMON_FROM, from);

        // A blank channelId that passes the legality check removes the entry, so getChannelId no
        // longer returns an older value.
        if (StringUtils.isBlank(channelId)) {
            HVIStatsAbility.removeCommonInfo(AnalysisConstants.HA_COMMON_CHANNEL_ID);
        } else {
            HVIStatsAbility.updateCommonInfo(AnalysisConstants.HA_COMMON_CHANNEL_ID, channelId);
        }
    }

    public static void updateUrlConfig(String url, String url2, boolean enable) {
        Logger.i(TAG, "updateUrlConfig");
        // The third argument is true on every non-release build, and the interval is
        // INTERVAL_REPORT_TIME.
        InitConfig config = new InitConfig(url, url2, !BuildTypeConfig.getInstance().isRelease(),
                AnalysisConstants.INTERVAL_REPORT_TIME);
        HVIStatsAbility.updateInitConfig(AnalysisUtil.getServiceTag(), config);
        // false leaves the current enabled state as it is; it does not disable HA.
        if (enable) {
            enableHA(true);
        }
    }
}
