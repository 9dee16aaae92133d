/*
 * Keeps server-delivered client settings in one named key/value store and gives string defaults
 * where a value is missing. setConfigs takes a whole delivery: it writes each non-empty key,
 * removes stored keys the delivery lacks, logs the result in debug builds, then calls a sync hook.
 * Each read and write picks one of two base-class accessor pairs by checking a shared static list
 * of sensitive keys, so a key must be registered before it is first written and read. Most getters
 * are plain lookups by a ConfigKey constant; a few add defaults or a range check.
 */
package com.huawei.reader.http.config.custom;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.config.HRSafeConfigBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 云下发配置类
 */
public final class CustomConfig extends HRSafeConfigBase implements ICustomConfig {
    public static final String CONFIG_NAME = "reader_custom_config";
    public static final String TAG = "Request_CustomConfig";
    public static final String DEFAULT_MIN_EXPOSED = "50";
    public static final String STRING_SEPARATOR = ",";

    // key get be info time
    public static final String KEY_GET_BE_INFO_TIME = "key_get_be_info_time";

    // default update be info time interval, unit minute
    public static final long DEFAULT_UPDATE_BE_INFO_TIME_MIN = 1 * 60;

    // 缺省最小频闭时间，默认1s
    public static final long DEFAULT_MIN_EXPOSED_TIME = 1 * 1000;

    // 缺省最大频闭时间，单位毫秒，默认5s
    public static final long DEFAULT_MAX_EXPOSED_TIME = 5 * 1000;

    // 默认强制重启间隔时间，单位毫秒，默认 5min；
    public static final int DEFAULT_FORCE_RESTART_INTERVAL = 5 * 60 * 1000;

    /**
     * Starts empty, since the initializer block only logs. It is static and shared by every
     * instance; the two static synchronized methods below lock on the class while reading or
     * changing it.
     */
    public static List<String> sensitiveConfigs = new ArrayList<String>() {
        {
            Logger.d("Request_CustomConfig", "add sensitive configs");
        }
    };

    public CustomConfig() {
        super(CONFIG_NAME);
    }

    /**
     * Empty keys and keys already listed are skipped. Registration only affects later getConfig
     * and setConfig calls, which then use the safe accessor pair for that key.
     */
    public static synchronized void addSensitiveConfig(String key) {
        if (StringUtils.isNotEmpty(key) && !sensitiveConfigs.contains(key)) {
            Logger.d(TAG, "add sensitive config: " + key);
            sensitiveConfigs.add(key);
        }
    }

    public static synchronized boolean isSensitiveConfig(String key) {
        return sensitiveConfigs.contains(key);
    }

    /**
     * Removes every saved key that the delivery does not contain. For example, saved {a, b, c}
     * with delivery {a, c} removes b. Delivered keys are in configs by definition, so they are
     * never removed here.
     */
    private void deleteUnusedConfigs(Map<String, String> configs) {
        Logger.i(TAG, "deleteUnusedConfigs begin");
        Map<String, Object> savedConfigs = getAllWithSp();
        if (CollectionUtils.isNotEmpty(savedConfigs)) {
            for (String key : savedConfigs.keySet()) {
                if (!configs.containsKey(key)) {
                    Logger.d(TAG, "remove config: " + key);
                    removeWithSP(key);
                }
            }
        }
        Logger.i(TAG, "deleteUnusedConfigs finish");
    }

    /**
     * Runs only when the logger is debuggable. It reads each delivered key back through getConfig,
     * so it logs what the store now returns rather than the delivered values.
     */
    private void printSavedConfigsWhenDebug(Set<String> configs) {
        if (Logger.isDebuggable()) {
            Logger.d(TAG, "printSavedConfigsWhenDebug");
            for (String key : configs) {
                Logger.d(TAG, "config : " + key + " = " + getConfig(key));
            }
        }
    }

    private void syncConfigs2Request() {
        Logger.i(TAG, "syncConfigs2Request");
    }

    public String getConfMaintenanceAddress() {
        return getConfig(ConfigKey.CONF_MAINTENANCE_ADDRESS);
    }

    public String getConfigUrlBlackList() {
        return getConfig(ConfigKey.CONFIG_URL_BLACKLIST);
    }

    public String getConfigUrlWhiteList() {
        return getConfig(ConfigKey.CONFIG_URL_WHITELIST);
    }

    public String getDefaultRatingAge() {
        return getConfig(ConfigKey.CONF_DEFAULT_RATING_AGE);
    }

    public String getStatementPrivacyType() {
        return getConfig(ConfigKey.CONF_TYPE_STATEMENT_PRIVACY);
    }

    public String getStatementRatingUrl() {
        return getConfig(ConfigKey.CONF_URL_STATEMENT_RATING);
    }

    public String getMaintenanceUrlType() {
        return getConfig(ConfigKey.BI_MAINTENANCE_URL_TYPE);
    }

    public String getOperationUrlType() {
        return getConfig(ConfigKey.BI_OPERATION_URL_TYPE);
    }

    public String getCustomerCareHotLine() {
        return getConfig(ConfigKey.CUSTOMER_CARE_HOT_LINE);
    }

    public String getCustomerCareAddress() {
        return getConfig(ConfigKey.CUSTOMER_CARE_ADDRESS);
    }

    public String getShareHostUrl() {
        return getConfig(ConfigKey.SHARE_HOST_URL);
    }

    public String getMsisdnRegularExpression() {
        return getConfig(ConfigKey.MSISDN_REGULAR_EXPRESSION);
    }

    public String getApkInstallType() {
        return getConfig(ConfigKey.APK_INSTALL_TYPE);
    }

    public String getCampaignDomainWhiteList() {
        return getConfig(ConfigKey.CAMPAIGN_DOMAIN_WHITE_LIST);
    }

    public String getCampaignDomainBlackList() {
        return getConfig(ConfigKey.CAMPAIGN_DOMAIN_BLACK_LIST);
    }

    public String getTermsDomainWhiteList() {
        return getConfig(ConfigKey.TERMS_DOMAIN_WHITE_LIST);
    }

    public String getCampaignUrlWhiteList() {
        return getConfig(ConfigKey.CAMPAIGN_URL_WHITE_LIST);
    }

    /**
     * Blank covers empty and whitespace-only text, and either yields "50"; any non-blank stored
     * text is returned as is.
     */
    public String getMinExposedPercent() {
        String partent = getConfig(ConfigKey.MIN_EXPOSED_PARCENT);
        if (StringUtils.isNotBlank(partent)) {
            return partent;
        }
        return DEFAULT_MIN_EXPOSED;
    }

    public String getClientRatingControls() {
        return getConfig(ConfigKey.CONFIG_READER_CLIENT_RATING_CONTROLS);
    }

    public String getClientRatingLevels() {
        return getConfig(ConfigKey.CONFIG_READER_CLIENT_RATING_LEVELS);
    }

    public String getClientSkipDevice() {
        return getConfig(ConfigKey.CONFIG_READER_CLIENT_SKIP_DEVICE_ID);
    }

    public String getWebShareURL() {
        return getConfig(ConfigKey.WEB_SHARE_URL);
    }

    /**
     * Goes straight to the safe accessor pair for any key, bypassing both the sensitive-key list
     * and the empty-key check that getConfig and setConfig apply.
     */
    public String getPushMsgInSp(String key) {
        return safeGetStringWithSP(key);
    }

    public void putPushMsgInSp(String key, String value) {
        safePutWithSP(key, value);
    }

    /**
     * An empty key returns null without touching storage. The pair is chosen from the sensitive
     * list at call time, so a key registered after it was written is read through a different pair
     * than the one that stored it.
     */
    public String getConfig(String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.w(TAG, "getConfig failed, key is empty");
            return null;
        }
        return isSensitiveConfig(key) ? safeGetStringWithSP(key) : getStringWithSP(key);
    }

    /**
     * 保存云下发配置信息
     *
     * @param key 关键字 不能为空
     * @param value 对应值
     */
    public void setConfig(String key, String value) {
        // Mirrors getConfig: an empty key is dropped with a warning, and the sensitive list
        // decides which put is used. The value is passed on unchecked.
        if (StringUtils.isEmpty(key)) {
            Logger.w(TAG, "setConfig failed, key is empty");
            return;
        }

        if (isSensitiveConfig(key)) {
            safePutWithSP(key, value);
        } else {
            putWithSP(key, value);
        }
    }

    public void setConfigs(Map<String, String> configs) {
        Logger.i(TAG, "saveConfigs start");
        // An empty delivery returns before deleteUnusedConfigs, so previously stored settings are
        // kept, not wiped.
        if (CollectionUtils.isEmpty(configs)) {
            Logger.w(TAG, "configs is empty");
            return;
        }

        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // Skipped quietly here instead of reaching the warning in setConfig; the other entries
            // are still stored.
            if (StringUtils.isEmpty(key)) {
                continue;
            }

            setConfig(key, val);
        }

        Logger.i(TAG, "saveConfigs end");

        deleteUnusedConfigs(configs);
        // Runs after both writing and pruning, so the dump shows the final stored state for each
        // delivered key.
        printSavedConfigsWhenDebug(configs.keySet());

        syncConfigs2Request();
    }

    /**
     * Splits on commas without trimming: "a, b" gives ["a", " b"]. A blank or missing value gives
     * a new empty list. The result is a fresh mutable ArrayList.
     */
    public List<String> getXMLYSPIDConfig() {
        String spid = getConfig(ConfigKey.XMLY_OFFLINE_REPORT_SPID);
        if (StringUtils.isNotBlank(spid) && StringUtils.isNotBlank(spid)) {
            List<String> splits = new ArrayList<>(Arrays.asList(spid.split(STRING_SEPARATOR)));
            if (CollectionUtils.isNotEmpty(splits)) {
                return splits;
            }
        }
        return new ArrayList<>();
    }

    public void setXMLYSPIDConfig(String id) {
        // Blank ids are ignored and leave any stored value unchanged; the setters below use the
        // same guard.
        if (StringUtils.isNotBlank(id)) {
            setConfig(ConfigKey.XMLY_OFFLINE_REPORT_SPID, id);
        }
    }

    public String getHAOnReportDuration() {
        // No default is applied, so callers get whatever the store returns for an unset key.
        String duration = getConfig(ConfigKey.HASDK_ONREPORT_DURATION);
        return duration;
    }

    public void setMinExposedTime(String minTime) {
        if (StringUtils.isNotBlank(minTime)) {
            setConfig(ConfigKey.MIN_EXPOSED_TIME, minTime);
        }
    }

    public String getMinExposedTime() {
        String minTime = getConfig(ConfigKey.MIN_EXPOSED_TIME);
        // The stored value is returned only if its parsed number lies in 1000 to 5000 ms
        // inclusive: "3000" comes back as is, while "500", "8000" or a blank value yields "1000".
        if (StringUtils.isNotBlank(minTime) && DEFAULT_MIN_EXPOSED_TIME <= MathUtils.parseLong(minTime, DEFAULT_MIN_EXPOSED_TIME)
                && MathUtils.parseLong(minTime, DEFAULT_MAX_EXPOSED_TIME) <= DEFAULT_MAX_EXPOSED_TIME) {
            return minTime;
        }
        return String.valueOf(DEFAULT_MIN_EXPOSED_TIME);
    }

    public void setMinExposedPercent(String percent) {
        if (StringUtils.isNotBlank(percent)) {
            setConfig(ConfigKey.MIN_EXPOSED_PARCENT, percent);
        }
    }

    public void setForceRestartInterval(String interval) {
        if (StringUtils.isNotBlank(interval)) {
            setConfig(ConfigKey.FORCE_RESTART_INTERVAL, interval);
        }
    }

    public String getForceRestartInterval() {
        String internal = getConfig(ConfigKey.FORCE_RESTART_INTERVAL);
        // Any non-blank stored text is returned as is; otherwise "300000", five minutes in
        // milliseconds.
        if (StringUtils.isNotBlank(internal)) {
            return internal;
        }
        return String.valueOf(DEFAULT_FORCE_RESTART_INTERVAL);
    }
}
