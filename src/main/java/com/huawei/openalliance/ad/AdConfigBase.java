/*
 * Turns a string-to-string configuration map into typed ad settings. Each getter converts one raw
 * value into a boolean, number, string, list or map, with its own default and allowed range. The
 * map, its lock, the shared preferences and the context are inherited from ConfigStoreBase. Most
 * getters read configMap inside synchronized(lock), parse through ConfigValueParser and replace
 * missing or out-of-range results. Shared helpers (getBooleanConfig, getIntConfig, getLongConfig,
 * getParam) handle the null-map and blank-value fallbacks for the simpler keys. isEnabledFor and
 * isTimeAllowed also bring in time: one checks a stored last-call timestamp from prefs, the other
 * compares elapsed time against getOaidRptTimeInterval.
 */
package com.huawei.openalliance.ad;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.constant.ConfigMapDefValues;
import com.huawei.openalliance.ad.constant.Constants;
import com.huawei.openalliance.ad.constant.WhiteListPkgList;
import com.huawei.openalliance.ad.utils.BroadcastUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.openalliance.ad.utils.ConfigValueParser;
import com.huawei.openalliance.ad.utils.IntervalParser;
import com.huawei.openalliance.ad.utils.JsonUtils;
import com.huawei.openalliance.ad.utils.ListValueParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdConfigBase extends ConfigStoreBase implements AdConfig
{
    public AdConfigBase(Context context) {
        super(context);
    }

    // "1" means true, any other non-blank value false; missing or blank keeps the default
    private boolean getBooleanConfig(String key, boolean defaultValue) {
        synchronized (lock) {
            if (configMap == null) {
                return defaultValue;
            }
            String value = configMap.get(key);
            if (!ConfigValueParser.isBlank(value)) {
                defaultValue = "1".equals(value);
            }
            return defaultValue;
        }
    }

    /**
     * Returns the default when the map itself is null; otherwise the raw value, possibly absent,
     * goes to ConfigValueParser.parseInt together with the default, so the parser decides what
     * happens to blank or non-numeric text.
     */
    private int getIntConfig(String key, int defaultValue) {
        synchronized (lock) {
            if (configMap == null) {
                return defaultValue;
            }
            return ConfigValueParser.parseInt(configMap.get(key), defaultValue);
        }
    }

    /**
     * Long counterpart of getIntConfig: the same null-map fallback, with parsing delegated to
     * ConfigValueParser.parseLong.
     */
    private long getLongConfig(String key, long defaultValue) {
        synchronized (lock) {
            if (configMap == null) {
                return defaultValue;
            }
            return ConfigValueParser.parseLong(configMap.get(key), defaultValue);
        }
    }

    /**
     * Any value that does not yield a positive integer falls back to 10, so "0", "-3" and a
     * missing key all give 10.
     */
    @Override
    public int getTestDeviceConfigRefreshInterval() {
        synchronized (lock) {
            Integer interval = null;
            if (configMap != null) {
                interval = ConfigValueParser.toInteger(configMap.get("testDeviceConfigRefreshInterval"));
            }
            if (interval == null || interval <= 0) {
                interval = 10;
            }
            return interval;
        }
    }

    /**
     * Three-way switch: an exact "1" or "0" in the map decides directly. Any other value, a
     * missing key or an empty map defers to HarmonyChecker's isCollectEnabled for this context.
     */
    @Override
    public boolean isAutoDownloadEnabled() {
        synchronized (lock) {
            if (!CollectionUtils.isEmpty(configMap)) {
                String setSurFst = configMap.get("clctDyncData");
                if (TextUtils.equals(setSurFst, "1")) {
                    return true;
                }
                if (TextUtils.equals(setSurFst, "0")) {
                    return false;
                }
            }
            return HarmonyChecker.getInstance(context).isCollectEnabled();
        }
    }

    /**
     * Same tri-state rule as isAutoDownloadEnabled, but on a different key: only "1" or "0"
     * overrides the HarmonyChecker fallback.
     */
    @Override
    public boolean isPrivacyAccepted() {
        synchronized (lock) {
            if (!CollectionUtils.isEmpty(configMap)) {
                String setSurFst = configMap.get("clctStatData");
                if (TextUtils.equals(setSurFst, "1")) {
                    return true;
                }
                if (TextUtils.equals(setSurFst, "0")) {
                    return false;
                }
            }
            return HarmonyChecker.getInstance(context).isCollectEnabled();
        }
    }

    /**
     * The configured value is in seconds and is converted to milliseconds. A positive "30" gives
     * 30 * 1000 = 30000. Zero, negative or unparsable values keep the 600000 default, which is
     * already in milliseconds.
     */
    @Override
    public int getRetryInterval() {
        synchronized (lock) {
            int heightOfBottom;
            Long configRSItv = 600000L;
            if (!CollectionUtils.isEmpty(configMap)
                    && configMap.get("cacheRefreshIntvl") != null) {
                Long configRSItvv = ConfigValueParser.toLong(configMap.get("cacheRefreshIntvl"));
                if (configRSItvv != null && configRSItvv > 0) {
                    configRSItv = configRSItvv * 1000;
                }
            }
            heightOfBottom = configRSItv.intValue();
            return heightOfBottom;
        }
    }

    /**
     * When the map has entries but lacks the key, value becomes null, and null is not equal to
     * "0". Reporting is therefore off only for an exact "0".
     */
    @Override
    public boolean isReportEnabled() {
        synchronized (lock) {
            String value = "1";
            if (!CollectionUtils.isEmpty(configMap)) {
                value = configMap.get("rptRepeatedEvt");
            }
            return !TextUtils.equals(value, "0");
        }
    }

    /**
     * Accepts only 0 through 4; anything below, above or unparsable yields 0. A stored "3" returns
     * 3, and "7" returns 0.
     */
    @Override
    public int getMaxCacheSize() {
        synchronized (lock) {
            Integer mediaFileCachedTime = null;
            if (configMap != null) {
                mediaFileCachedTime = ConfigValueParser.toInteger(
                    configMap.get("splashInteractCfg"));
            }
            if (mediaFileCachedTime == null || mediaFileCachedTime < 0) {
                return Integer.valueOf(0).intValue();
            }
            if (mediaFileCachedTime > 4) {
                return Integer.valueOf(0).intValue();
            }
            return mediaFileCachedTime;
        }
    }

    /**
     * Returns the normalized map value, or null when the map is null; callers must handle a null
     * result.
     */
    @Override
    public String getServerUrl() {
        synchronized (lock) {
            String mediaCacheUrlConfig = null;
            if (configMap != null) {
                mediaCacheUrlConfig = ConfigValueParser.normalize(configMap.get("clickDesc"));
            }
            return mediaCacheUrlConfig;
        }
    }

    /**
     * Valid only in the inclusive range 0 to 24; any other value, including an unparsable one,
     * gives 3. For example "24" stays 24, and "25" becomes 3.
     */
    @Override
    public int getNetworkTimeout() {
        synchronized (lock) {
            Integer timeout = null;
            if (configMap != null) {
                timeout = ConfigValueParser.toInteger(configMap.get("clickExtraArea"));
            }
            return timeout != null && timeout >= 0 && timeout <= 24
                ? timeout
                : 3;
        }
    }

    /**
     * Like getServerUrl, this yields the normalized value or null when there is no map.
     */
    @Override
    public String getRegion() {
        synchronized (lock) {
            String adContent = null;
            if (configMap != null) {
                adContent = ConfigValueParser.normalize(configMap.get("swipeDesc"));
            }
            return adContent;
        }
    }

    /**
     * Non-positive or unparsable values become 100.
     */
    @Override
    public int getPlayTimes() {
        synchronized (lock) {
            Integer playTimes = null;
            if (configMap != null) {
                playTimes = ConfigValueParser.toInteger(configMap.get("swipeDp"));
            }
            if (playTimes == null || playTimes <= 0) {
                playTimes = 100;
            }
            return playTimes;
        }
    }

    /**
     * Normalized value or null, following the same pattern as getRegion.
     */
    @Override
    public String getCountry() {
        synchronized (lock) {
            String country = null;
            if (configMap != null) {
                country = ConfigValueParser.normalize(configMap.get("twistDesc"));
            }
            return country;
        }
    }

    /**
     * Non-positive or unparsable values become 15.
     */
    @Override
    public int getVideoMode() {
        synchronized (lock) {
            Integer videoMode = null;
            if (configMap != null) {
                videoMode = ConfigValueParser.toInteger(configMap.get("twistDegree"));
            }
            if (videoMode == null || videoMode <= 0) {
                videoMode = 15;
            }
            return videoMode;
        }
    }

    /**
     * Non-positive or unparsable values become 5.
     */
    @Override
    public int getMinVersion() {
        synchronized (lock) {
            Integer maxVideoDownloadInterval = null;
            if (configMap != null) {
                maxVideoDownloadInterval = ConfigValueParser.toInteger(
                    configMap.get("twistAcc"));
            }
            if (maxVideoDownloadInterval == null || maxVideoDownloadInterval <= 0) {
                maxVideoDownloadInterval = 5;
            }
            return maxVideoDownloadInterval;
        }
    }

    /**
     * The value must lie within 40 to 70 inclusive; otherwise 56 is used. A stored "39" or "71"
     * gives 56, and "40" is kept.
     */
    @Override
    public int getMaxAdCount() {
        synchronized (lock) {
            Integer maxAdCount = null;
            if (configMap != null) {
                maxAdCount = ConfigValueParser.toInteger(configMap.get("proHeight"));
            }
            if (maxAdCount == null || maxAdCount < 40 || maxAdCount > 70) {
                maxAdCount = 56;
            }
            return maxAdCount;
        }
    }

    /**
     * The value is clamped by rejection rather than by saturation: 12 through 18 pass, and
     * everything else, for example "20", returns 16.
     */
    @Override
    public int getRefreshInterval() {
        synchronized (lock) {
            Integer refreshInterval = null;
            if (configMap != null) {
                refreshInterval = ConfigValueParser.toInteger(
                    configMap.get("proTextSize"));
            }
            if (refreshInterval == null || refreshInterval < 12
                    || refreshInterval > 18) {
                refreshInterval = 16;
            }
            return refreshInterval;
        }
    }

    /**
     * Non-positive or unparsable values become 36.
     */
    @Override
    public int getBatchSize() {
        synchronized (lock) {
            Integer batchSize = null;
            if (configMap != null) {
                batchSize = ConfigValueParser.toInteger(
                    configMap.get("proRadius"));
            }
            if (batchSize == null || batchSize <= 0) {
                batchSize = 36;
            }
            return batchSize;
        }
    }

    /**
     * Zero is a valid configured value here. Only negative or unparsable values keep the default,
     * and that default is also 0.
     */
    @Override
    public int getDownloadLimit() {
        synchronized (lock) {
            Integer downloadLimit = 0;
            if (!CollectionUtils.isEmpty(configMap)
                    && configMap.get("insAppsFilterSwitch") != null) {
                Integer localDownloadLimit = ConfigValueParser.toInteger(configMap.get("insAppsFilterSwitch"));
                if (localDownloadLimit != null && localDownloadLimit >= 0) {
                    downloadLimit = localDownloadLimit;
                }
            }
            return downloadLimit;
        }
    }


    /**
     * Negative or unparsable values become 30, while 0 is accepted as is.
     */
    @Override
    public int getQaidInterval() {
        synchronized (lock) {
            Integer qaidInterval = null;
            if (configMap != null) {
                qaidInterval = ConfigValueParser.toInteger(
                        configMap.get("reqQaidInterval"));
            }
            if (qaidInterval == null || qaidInterval < 0) {
                qaidInterval = 30;
            }
            return qaidInterval;
        }
    }

    /**
     * Reads the same key with the same negative-to-30 rule as getQaidInterval, so both methods
     * return the same number for any map content.
     */
    @Override
    public int getLogLevel() {
        synchronized (lock) {
            Integer qaidInterval = null;
            if (configMap != null) {
                qaidInterval = ConfigValueParser.toInteger(
                        configMap.get("reqQaidInterval"));
            }
            if (qaidInterval == null || qaidInterval < 0) {
                qaidInterval = 30;
            }
            return qaidInterval;
        }
    }

    /**
     * Missing, blank or unparsable values give 0, through getIntConfig.
     */
    @Override
    public int getTimeoutCount() {
        return getIntConfig("useNetworkKit", 0);
    }

    @Override
    public boolean isLocationAllowed() {
        // Follows getBooleanConfig's rule: only "1" enables this, and the default is false.
        return getBooleanConfig("dlConfirmClickable", false);
    }

    /**
     * Defaults to true. It returns false only when the map has entries and the key holds exactly
     * "0"; a missing key or any other text stays true.
     */
    @Override
    public boolean isDeviceIdAllowed() {
        synchronized (lock) {
            String value = "1";
            if (!CollectionUtils.isEmpty(configMap)) {
                value = configMap.get("dialogDismissOnBack");
                if (TextUtils.equals(value, "1")) {
                    return true;
                }
                if (TextUtils.equals(value, "0")) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * True only when the value parses to exactly 1. Values such as "2", "0" or a missing key all
     * give false.
     */
    @Override
    public boolean isWifiOnly() {
        synchronized (lock) {
            boolean wifiOnly = false;
            Integer value = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                value = ConfigValueParser.toInteger(configMap.get("showEndMasking"));
            }
            if (value != null) {
                wifiOnly = 1 == value.intValue();
            }
            return wifiOnly;
        }
    }

    /**
     * Defaults to true, but once the value parses to any integer, only 1 keeps it true. "0" and
     * "2" both give false, and unparsable text leaves it true.
     */
    @Override

    public boolean isAppListAllowed() {
        synchronized (lock) {
            boolean appListEnable = true;
            Integer value = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                value = ConfigValueParser.toInteger(configMap.get("enableCloseDialog"));
            }
            if (value != null) {
                appListEnable = 1 == value;
            }
            return appListEnable;
        }
    }

    /**
     * Same rule as isAppListAllowed: true when absent or unparsable, and otherwise true only for a
     * parsed 1.
     */
    @Override
    public boolean isAdPersonalized() {
        synchronized (lock) {
            boolean bool = true;
            Integer value;

            value = null;

            if (!CollectionUtils.isEmpty(configMap))
                value = ConfigValueParser.toInteger(configMap.get("preloadDetail"));
            if (value != null)
                bool = (1 == value) ? true : false;
            return bool;
        }
    }

    /**
     * The parsed integer is returned without any range check, so negative values pass through; 0
     * when absent or unparsable.
     */
    @Override
    public int getCountLimit() {
        int i = 0;
        Integer num;
        synchronized (lock) {
        num = null;
        if (!CollectionUtils.isEmpty(configMap))
        num = ConfigValueParser.toInteger(((String) configMap.get("preRequest")));
        if (null != num) {
            i = num.intValue();
        }
        return i;
        }
    }

    /**
     * Both the default and the upper bound depend on screen size. A large screen defaults to 98
     * with a maximum of 119; otherwise the default is 64 with a maximum of 85. The lower bound is
     * 40 either way. Example: on a normal screen, "90" exceeds 85 and returns 64, while "70"
     * returns 70.
     */
    @Override
    public int getVersionCode(Context context) {
        synchronized (lock) {
            Integer valueOf;
            boolean b = BroadcastUtil.isLargeScreen(context);
            Integer maxValue = b ? 98 : 64;
            Integer maxValue2 = b ? 119 : 85;
            valueOf = null;
            if (null != configMap)
                valueOf = ConfigValueParser
                        .toInteger(configMap.get("proBotMargin"));
            if (null != valueOf && valueOf >= 40 && valueOf <= maxValue2) {
                maxValue = valueOf;
            }
            return maxValue;
        }
    }

    /**
     * A non-positive timestamp counts as never having happened and is always allowed. Otherwise
     * the interval in minutes is multiplied by 60000 to get milliseconds. With the default 10080
     * minutes, that is 604,800,000 ms, so at least that much time must have passed since millis.
     */
    @Override
    public boolean isTimeAllowed(long millis) {
        if (millis <= 0L)
            return true;
        return ((getOaidRptTimeInterval() * 60000) <=
                System.currentTimeMillis() - millis) ? true : false;
    }

    /**
     * The map value is expected to be a JSON array of package names. If it is absent or cannot be
     * parsed to a list, WhiteListPkgList decides instead. An empty package name is rejected before
     * any lookup.
     */
    @Override
    public boolean isPackageAllowed(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        // The map reference is read into a local once, without taking the lock, and is then used
        // only for the single key lookup.
        Map<String, String> map = configMap;
        List<String> needFlags = JsonUtils.fromJson(map != null ? (String) map
                .get("needAddFlagsApps") : null, List.class, String.class);
        if (null == needFlags)
            return WhiteListPkgList.isPkgNeedAddFlags(packageName);
        return needFlags.contains(packageName);
    }

    /**
     * Returns true while the current time is still inside a window that starts at the last
     * recorded call of this method. That timestamp is read from prefs under "last_callMethod_"
     * plus the method name. The window length comes from "Intv_" plus the method name in minutes,
     * or defaultInterv if that key is absent. Example: last = 1,000,000 and interval 30 gives a
     * window up to 2,800,000 ms.
     */
    @Override
    public boolean isEnabledFor(String method, int defaultInterv) {
        if (TextUtils.isEmpty(method))
            return false;
        synchronized (lock) {
            long last =
                prefs.getLong("last_callMethod_" + method, 0L);
            // A method that has never been recorded has no window to be inside, so it reports
            // false.
            if (last <= 0L) {
                return false;
            }
            int intv = defaultInterv;
            if (null != configMap)
                intv = ConfigValueParser.parseInt(
                    (String) configMap.get("Intv_" + method), defaultInterv);
            return (BroadcastUtil.currentTime() < last + intv * 60 * 1000);
        }
    }

    /**
     * Never returns null: an empty, missing or absent-map value yields an empty string.
     */
    @Override
    public String getUserAgent() {
        synchronized (lock) {
            String s = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                s = (String) configMap.get("emulatorFile");
            }
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
            return "";
        }
    }

    /**
     * Enabled only when the value parses to exactly 1; anything else, including absence, is false.
     */
    @Override
    public boolean isSdkEnabled() {
        synchronized (lock) {
            Integer num = null;
            if (null != configMap)
                num = ConfigValueParser
                        .toInteger(configMap.get("clctCtx"));
            return (null != num && 1 == num);
        }
    }

    /**
     * Zero is accepted; only negative, unparsable or missing values fall back to 60.
     */
    @Override
    public int getCollectContextInterval() {
        synchronized (lock) {
            Integer num = null;
            if (null != configMap)
                num = ConfigValueParser.toInteger(
                    configMap.get("clctCtxIntvl"));
            if (null != num && num >= 0)
                return num;
            return 60;
        }
    }

    /**
     * Must be strictly positive; otherwise 200.
     */
    @Override
    public int getSplashDelay() {
        synchronized (lock) {
            Integer num = null;
            if (null != configMap)
                num = ConfigValueParser.toInteger(
                    configMap.get("clctCtxSize"));
            if (null != num && num > 0)
                return num;
            return 200;
        }
    }

    /**
     * Returns whatever JsonUtils parses from the stored JSON object. The result may be null when
     * there is no map or the text does not parse, and callers must handle that.
     */
    @Override
    public Map<String, String> getExtraParams() {
        synchronized (lock) {
            Map<String, String> params = null;
            if (null != configMap)
                params = (Map<String, String>) JsonUtils.fromJson((String)
                        configMap.get("clctCtxMap"), Map.class);
            return params;
        }
    }

    @Override
    public boolean isDebugMode() {
        return getBooleanConfig("rptAdReqGrpId", false);
    }

    @Override
    public boolean isAutoPlay() {
        return getBooleanConfig("rtpOtherIdWithGrpId", false);
    }

    /**
     * Converts seconds to milliseconds with a default of 20 seconds, giving 20000. No sign check
     * is applied, so a negative configured value yields a negative result.
     */
    @Override
    public long getLastUpdateTime() {
        synchronized (lock) {
            Long second = 20L;
            if (!CollectionUtils.isEmpty(configMap)) {
                second = ConfigValueParser.parseLong(configMap.get("deleteInvalidContentsDelay"), second);
            }
            return second * 1000L;
        }
    }

    /**
     * Only 0 and 1 are valid results. Any other parsed number, such as 2 or -1, collapses to 0, as
     * do empty or missing values.
     */
    @Override
    public int getFrequency() {
        synchronized (lock) {
            int setting = 0;
            if (configMap != null && !TextUtils.isEmpty(configMap.get("ipcFlag"))) {
                setting = ConfigValueParser.parseInt(configMap.get("ipcFlag"), setting);
            }
            if (1 != setting && setting != 0) {
                setting = 0;
            }
            return setting;
        }
    }

    /**
     * getParam turns a missing or blank value into "1", so the result is true unless a non-blank
     * value other than exactly "1" is stored.
     */
    @Override
    public boolean isMuted() {
        return TextUtils.equals(getParam("setSurFst", "1"), "1");
    }

    /**
     * The value is in seconds. Negative values revert to the 5-second default, and the result is
     * in milliseconds, so the default is 5000.
     */
    @Override
    public long getExpireTime() {
        long playMode = getLongConfig("playEndDctTo", 5L);
        playMode = (playMode < 0) ? 5L : playMode;
        return playMode * 1000L;
    }

    /**
     * Only a null parse result triggers the default of 45; negative and zero values are returned
     * unchanged.
     */
    @Override
    public int getCloseCount() {
        synchronized (lock) {
            Integer countValue = null;
            if (configMap != null) {
                countValue = ConfigValueParser.toInteger(
                        configMap.get("syncAppDataIntv"));
            }
            if (countValue == null) {
                countValue = 45;
            }
            return countValue;
        }
    }

    /**
     * An empty or missing value is replaced by a fixed one-character string, so callers always
     * receive a non-empty result.
     */
    @Override
    public String getAppId() {
        synchronized (lock) {
            String appId = null;
            if (configMap != null) {
                appId = configMap.get("titleInvStr");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = "\u200E";
            }
            return appId;
        }
    }

    /**
     * Handles two JSON layers. The stored value is a JSON object keyed by package name, and the
     * entry for this app's own package name is itself JSON text that is parsed again into the
     * returned header map. Any miss at either layer yields a new empty HashMap rather than null.
     */
    @Override
    public Map<String, String> getHeaders() {
        synchronized (lock) {
            String packageName = context.getPackageName();
            Map<String, String> headerMap = null;
            if (configMap != null) {
                headerMap = JsonUtils.fromJson(configMap
                        .get("thirdShareAppId"), Map.class);
            }
            headerMap = (headerMap != null
                    && headerMap.containsKey(packageName))
                    ? JsonUtils.fromJson(
                    headerMap.get(packageName), Map.class)
                    : null;
            if (headerMap != null) {
                return headerMap;
            }
            return new HashMap<String, String>();
        }
    }

    /**
     * Defaults to 1 when the key is missing or unparsable.
     */
    @Override
    public int getWidth() {
        return getIntConfig("agds_preload_switch", 1);
    }

    /**
     * A floor, not a default only: configured values below 2000, such as 500, are raised to 2000,
     * while larger values pass through.
     */
    @Override
    public int getHeight() {
        int timeout = getIntConfig("agds_timeout_millis", 2000);
        if (timeout < 2000) {
            timeout = 2000;
        }
        return timeout;
    }

    /**
     * Falls back to the constant in ConfigMapDefValues when the key is absent or unparsable.
     */
    @Override
    public int getDensity() {
        return getIntConfig("partnerRule", ConfigMapDefValues.DEF_PARTNER_RULE.intValue());
    }

    /**
     * Returns the raw non-blank value, or an empty string.
     */
    @Override
    public String getChannel() {
        return getParam("partnerList", "");
    }

    // expects "min-max" with min < max, otherwise the default intervals are used
    @Override
    public int[] getSizes() {
        // Example: "3-10" yields [3, 10] and "10-3" yields the default. A negative bound such as
        // "-1-5" splits into three parts and also yields the default.
        String clickInterval = getParam("clickValidIntvl", "");
        if (ConfigValueParser.isBlank(clickInterval)) {
            return Constants.CLICK_DEF_INTVL;
        }
        String[] str = clickInterval.split("-");
        if (str.length != 2) {
            return Constants.CLICK_DEF_INTVL;
        }
        int[] array = new int[2];
        // The catch turns any number-format failure, such as "a-5", into the default pair instead
        // of an exception.
        try {
            array[0] = Integer.parseInt(str[0].trim());
            array[1] = Integer.parseInt(str[1].trim());
            if (array[0] >= array[1]) {
                return Constants.CLICK_DEF_INTVL;
            }
            return array;
        } catch (Throwable t) {
            return Constants.CLICK_DEF_INTVL;
        }
    }

    /**
     * Core lookup used by several getters. Null map, missing key and blank value all return
     * defaultValue, so callers cannot tell these cases apart.
     */
    @Override
    public String getParam(String paramName, String defaultValue) {
        synchronized (lock) {
            if (configMap == null) {
                return defaultValue;
            } else {
                String paramValue = configMap.get(paramName);
                return ConfigValueParser.isBlank(paramValue) ? defaultValue : paramValue;
            }
        }
    }

    /**
     * Delegates to isEnabledFor with a default interval of 30 minutes when no "Intv_" key exists
     * for this event type.
     */
    @Override
    public boolean hasKey(String eventType) {
        return isEnabledFor(eventType, 30);
    }

    /**
     * The value is in minutes and is converted to milliseconds in long arithmetic, so the default
     * of 5 gives 300,000.
     */
    @Override
    public long getTotalTime() {
        final int min = 5;
        long ivalMin = getIntConfig("pkgAddLisTm", min);
        ivalMin *= 60 * 1000;
        return ivalMin;
    }

    /**
     * Defaults to 60 when the key is missing or unparsable.
     */
    @Override
    public int getMaxRetry() {
        return getIntConfig("uninstalledAppQueryInterval", 60);
    }

    /**
     * Defaults to 5000 when the key is missing or unparsable.
     */
    @Override
    public int getPollInterval() {
        return getIntConfig("videoTimeout", 5000);
    }

    /**
     * Enabled only by an exact "1", per getBooleanConfig.
     */
    @Override
    public boolean isOfflineMode() {
        return getBooleanConfig("allowRptCtxTag", false);
    }

    /**
     * Enabled only by an exact "1", per getBooleanConfig.
     */
    @Override
    public boolean isTestMode() {
        return getBooleanConfig("allowRptAud", false);
    }

    /**
     * Defaults to 0 when the key is missing or unparsable.
     */
    @Override
    public int getBufferSize() {
        return getIntConfig("rptTagAudMode", 0);
    }

    /**
     * Enabled only by an exact "1", per getBooleanConfig.
     */
    @Override
    public boolean isRemindEnabled() {
        return getBooleanConfig("enbHwUserRecd", false);
    }

    /**
     * An absent or blank value reaches ListValueParser as an empty string, which decides the
     * resulting list.
     */
    @Override
    public List<String> getBlockedList() {
        return ListValueParser.parseList(getParam("adCacheTdmd", ""));
    }

    /**
     * Counting is left to ListValueParser.parseCount on the raw value, or on an empty string when
     * none is stored.
     */
    @Override
    public int getPriority() {
        return ListValueParser.parseCount(getParam("lrMaxAds", ""));
    }

    /**
     * IntervalParser interprets the stored text, receiving an empty string when nothing is stored.
     */
    @Override
    public int getQuota() {
        return IntervalParser.parseInterval(getParam("Intv_query_insapp", ""));
    }


    /**
     * Only the outer whitespace is trimmed before splitting on commas, so "a, b" gives ["a", "
     * b"]. The result is a fixed-size list from Arrays.asList, and null is returned when the value
     * is absent or blank.
     */
    @Override
    public List<String> getAllowedList() {
        synchronized (lock) {
            String setSurFst = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                setSurFst = (String) configMap.get("eventTypeBlackList");
                if (!ConfigValueParser.isBlank(setSurFst))
                    return Arrays.asList(setSurFst.trim().split(","));
            }
            return null;
        }
    }

    /**
     * The value is in megabytes and the result is in bytes. The default of 150 gives 150 * 1024 *
     * 1024 = 157,286,400.
     */
    @Override
    public long getStartTime() {
        synchronized (lock) {
            Long fbMaxTrafficRemained = 150L;
            if (!CollectionUtils.isEmpty(configMap)) {
                fbMaxTrafficRemained =
                    ConfigValueParser.parseLong(
                        configMap.get("rewardMaxData"),
                        fbMaxTrafficRemained);
            }
            return fbMaxTrafficRemained * 1024L * 1024L;
        }
    }

    /**
     * Must be strictly positive; otherwise 20.
     */
    @Override
    public int getAdRate() {
        synchronized (lock) {
            Integer num = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                num =
                    ConfigValueParser.toInteger(
                        configMap.get("webViewPreloadMaxNum"));
            }
            int widgetId = 20;
            if (num != null && num.intValue() > 0) {
                widgetId = num.intValue();
            }
            return widgetId;
        }
    }

    /**
     * Must be strictly positive; otherwise 80.
     */
    @Override
    public int getSplashType() {
        synchronized (lock) {
            Integer num = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                num =
                    ConfigValueParser.toInteger(
                        configMap.get("maxUploadEvtCntHiSuggestion"));
            }
            int maxCache = 80;
            if (num != null && num.intValue() > 0) {
                maxCache = num.intValue();
            }
            return maxCache;
        }
    }

    /**
     * Positive values are returned and everything else gives 0, so the default and the rejected
     * values coincide.
     */
    @Override
    public int getTemplateId() {
        synchronized (lock) {
            Integer widgetId = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                widgetId =
                    ConfigValueParser.toInteger(
                        configMap.get("webViewPreloadNetwork"));
            }
            int dpi = 0;
            if (widgetId != null && widgetId.intValue() > 0) {
                dpi = widgetId.intValue();
            }
            return dpi;
        }
    }

    /**
     * Normalizes first and then checks for blank, so a value that normalizes to blank also gets
     * the "1,4,14" fallback.
     */
    @Override
    public String getTagName() {
        synchronized (lock) {
            String s = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                s = ConfigValueParser.normalize(configMap.get("webViewPreloadClickActionList"));
            }
            if (ConfigValueParser.isBlank(s)) {
                s = "1,4,14";
            }
            return s;
        }
    }


    /**
     * Only an exact "1" enables this. The explicit "0" branch returns the same false as the
     * fallback for missing or other values.
     */
    @Override
    public boolean isRewardEnabled() {
        synchronized (lock) {
            if (!CollectionUtils.isEmpty(configMap)) {
                String setSurFst = configMap.get("devCntListClctSwitch");
                if (TextUtils.equals(setSurFst, "1")) {
                    return true;
                }
                if (TextUtils.equals(setSurFst, "0")) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Only an exact "1" enables this; "0", other text, a missing key or an empty map all give
     * false.
     */
    @Override
    public boolean isClickable() {
        synchronized (lock) {
            if (!CollectionUtils.isEmpty(configMap)) {
                String value = configMap.get("clctAddressSwitch");
                if (TextUtils.equals(value, "1")) {
                    return true;
                }
                if (TextUtils.equals(value, "0")) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Non-positive or unparsable values become 60.
     */
    @Override
    public int getOrientation() {
        synchronized (lock) {
            Integer num =  null;
            if (!CollectionUtils.isEmpty(configMap)) {
                num = ConfigValueParser.toInteger(configMap.get("devCntListClctIntval"));
            }

            if (num == null || num <= 0) {
                return 60;
            }
            return num;
        }
    }

    /**
     * Clamped rather than rejected: 80 becomes 50 and -3 becomes 0. Only an unparsable or missing
     * value gives the default of 20.
     */
    @Override
    public int getAlpha() {
        synchronized (lock) {
            Integer num =  null;
            if (!CollectionUtils.isEmpty(configMap)) {
                num = ConfigValueParser.toInteger(configMap.get("devCntListMaxSize"));
            }

            if (num == null) {
                return 20;
            }
            return Math.max(0, Math.min(num, 50));
        }
    }

    /**
     * The interval is in minutes, with a default of 10080 when the value is absent, zero or
     * negative. isTimeAllowed converts it to milliseconds.
     */
    public long getOaidRptTimeInterval() {
        synchronized (lock) {
            Long setSurFst = null;
            if (!CollectionUtils.isEmpty(configMap)) {
                setSurFst = ConfigValueParser.toLong(
                    configMap.get("oaidRptTimeIntval"));
            }

            long currentTime = 10080L;
            if (setSurFst != null && setSurFst > 0L) {
                currentTime = setSurFst;
            }
            return 	currentTime;
        }
    }

}
