/*
 * Routes the app's analytics events into an analytics SDK through StatsFacade, keyed by the
 * service tag from AnalysisUtil. Setup runs as initHAConfig, which installs a device-ID config,
 * seeds the common fields and resolves report URLs asynchronously, and that URL callback is what
 * turns reporting on or off. onEvent drops events the country, terms and service-mode checks
 * reject, caches events while stats are off, and sends the rest. enableHA(true) replays the cache
 * on the thread pool under the shared lock, and enableHA(false) empties it. The device-settings
 * and channel methods can later replace the config and common fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.reader.common.analysis.HaCacheEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 统一HA上报数据，API
 */
public class AnalysisApi {


    public static final String TAG = "ReaderCommon_Analysis_AnalysisAPI";

    /**
     * Held by the cache replay for its whole pass, so two replays never send events at once.
     */
    public static final Object lock = new Object();

    /**
     * Holds events raised while stats are off, in arrival order, until enableHA replays or
     * discards them.
     */
    public static List<HaCacheEvent> haCacheList = Collections.synchronizedList(new ArrayList<>());


    /**
     * Every config built here turns on MCC/MNC and sets the AAID from PhoneInfoUtils.getUUID(),
     * whatever the flags say; callers pick only the five ID switches.
     */
    public static HiAnalyticsConfig.Builder buildConfig(boolean enableUDID,
                                                        boolean enableImei,
                                                        boolean enableSN,
                                                        boolean enableAndroidID,
                                                        boolean enableUUID) {
        HiAnalyticsConfig.Builder builder =
                new HiAnalyticsConfig.Builder();

        builder.setEnableUDID(enableUDID);
        builder.setEnableImei(enableImei);
        builder.setEnableSN(enableSN);
        builder.setEnableAndroidID(enableAndroidID);
        builder.setEnableUUID(enableUUID);
        builder.setEnableMccMnc(true);
        builder.setAAID(PhoneInfoUtils.getUUID());

        return builder;
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * Turns the map into JSON for debug logging, leaving out the "strategies" entry unless the
     * is_print_analysis_strategies_data preference is on; if re-parsing fails, the full JSON with
     * strategies is returned.
     */
    public static String formatValueMap(LinkedHashMap<String, String> valueMap) {

        if (null == valueMap) {
            AppLog2.w(TAG, "onPrintStrategiesLogData, valueMap is null");
            return "";
        }

        String json = JsonUtil2.toJson(valueMap);
        if (valueMap.containsKey("strategies")) {
            boolean isPrintData =
                    SpUtils.getBoolean("utils_sp", "is_print_analysis_strategies_data", false);

            if (!isPrintData) {
                try {
                    JSONObject dateJsonObj = new JSONObject(json);
                    dateJsonObj.remove("strategies");

                    json = dateJsonObj.toString();
                } catch (JSONException e) {
                    AppLog2.e(TAG, "onPrintStrategiesLogData, to json failed");
                }
            }
        }

        return json;
    }

    /**
     * Sends the VUDID in the IMEI field with IMEI, Android ID and UUID enabled, then enables
     * reporting, which also replays cached events.
     */
    public static void updateVudidConfig(String vudid) {
        AppLog2.i(TAG, "updateVUDIDDeviceSettingConfig, use vudid");

        String tag = AnalysisUtil.getServiceTag();
        HiAnalyticsConfig.Builder builder = buildConfig(false, true, false, true, true);

        builder.setImei(vudid);
        StatsFacade.setAnalyticsConfigBuilder(tag, builder);

        //是否上报
        enableHA(true);
    }


    public static void updateHaUrls(String operationUrl, String maintenanceUrl, boolean enable) {

        updateUrlConfig(operationUrl, maintenanceUrl, enable);
    }

    /**
     * Enabling also flushes the event cache; disabling stops stats for every tag, not just this
     * service's, and throws the cached events away without sending them.
     */
    public static void enableHA(boolean enable) {
        AppLog2.i(TAG, "enableHA set " + enable);

        if (enable) {
            StatsFacade.enableStats(AnalysisUtil.getServiceTag());
            reportCachedEvents();
        } else {
            StatsFacade.disableStatsAll();
            haCacheList.clear();
        }
    }

    /**
     * Skips the formatting work entirely unless debug logging is on.
     */
    public static void printEventLog(String eventKey, LinkedHashMap<String, String> valueMap) {

        if (!isDebugLogEnabled()) {
            return;
        }


        String logStr = eventKey + "->" + formatValueMap(valueMap);
        // Log lines are capped at 1024 characters, so longer strings are split; a 2500-character
        // string logs as 0–1024, 1024–2048 and 2048–2500, the last end clamped to the length.
        if (logStr.length() <= 1024) {
            AppLog2.i(TAG, logStr);
            return;
        }

        for (int i = 0; i * 1024 < logStr.length(); i++) {

            int beginIndex = i * 1024;
            int endIndex = (i + 1) * 1024;
            if (endIndex > logStr.length()) {
                endIndex = logStr.length();
            }

            AppLog2.i(TAG, StringUtils4.cutString(logStr, beginIndex, endIndex));
        }
    }

    /**
     * UUID is always enabled here; only the other four ID switches come from the caller.
     */
    public static void updateDeviceSettings(boolean enableUDID,
                                            boolean enableImei,
                                            boolean enableSN,
                                            boolean enableAndroidID) {
        AppLog2.i(TAG, "updateVUDIDDeviceSettingConfig");

        HiAnalyticsConfig.Builder builder = buildConfig(enableUDID,
                enableImei,
                enableSN,
                enableAndroidID,
                true);

        String tag = AnalysisUtil.getServiceTag();
        StatsFacade.setAnalyticsConfigBuilder(tag, builder);
        enableHA(true);
    }

    /**
     * Returns "" when no common info exists, but null if the map exists without an "activeId" key;
     * getChannelId and getFrom behave the same way for their keys.
     */
    public static String getActiveId() {

        LinkedHashMap<String, String> cacheMap = StatsFacade.fetchCommonInfo(AnalysisUtil.getServiceTag());
        if (CollectionUtils.isEmpty(cacheMap)) {
            return "";
        }
        return cacheMap.get("activeId");
    }

    public static String getChannelId() {

        LinkedHashMap<String, String> cacheMap = StatsFacade.fetchCommonInfo(AnalysisUtil.getServiceTag());
        if (CollectionUtils.isEmpty(cacheMap)) {
            return "";
        }
        return cacheMap.get("channelID");
    }

    public static String getFrom() {
        LinkedHashMap<String, String> cacheMap = StatsFacade.fetchCommonInfo(AnalysisUtil.getServiceTag());
        if (CollectionUtils.isEmpty(cacheMap)) {
            return "";
        }
        return cacheMap.get("from");
    }

    /**
     * Debug mode in the service config is the inverse of AdvertManager's release flag. The final
     * enableHA call means a URL update can also switch reporting off and clear the cache.
     */
    public static void updateUrlConfig(String operationUrl, String maintenanceUrl, boolean isConfigHA) {
        AppLog2.i(TAG, "updateUrlConfig");

        String tag = AnalysisUtil.getServiceTag();
        ServiceConfig config =
                new ServiceConfig(operationUrl, maintenanceUrl, !AdvertManager.getInstance().isRelease(), 30000);
        StatsFacade.updateInitConfig(tag, config);

        enableHA(isConfigHA);
    }


   /**
    * Only enables reporting when the SDK reports this tag as not yet initialised, so calling it
    * again does not re-trigger the cache replay.
    */
   public static void initHAAbility() {

        AppLog2.i(TAG, "init HA ability");

        boolean isInit = HiAnalyticsManager.getInitFlag(AnalysisUtil.getServiceTag());
        if (!isInit) {

            AppLog2.i(TAG, "init HA ability set true");
            enableHA(true);
        }
    }

    /**
     * The config builder and common data are set before the URL lookup, because the URL callback
     * enables reporting and events sent after that should carry the config. The listen SDK always
     * uses "CN" and enables reporting; otherwise the current country is used and reporting stays
     * disabled until something else enables it.
     */
    public static void initHAConfig() {

        AppLog2.i(TAG, "init HA Config info");

        HiAnalyticsConfig.Builder builder = buildConfig(false, false,
                false, false, true);

        StatsFacade.setAnalyticsConfigBuilder(AnalysisUtil.getServiceTag(), builder);
        initCommonData();

        if (DeviceUtils.isListenSDK()) {
            initHAUrl("CN", true);
        } else {
            initHAUrl(CountryManager.getInstance().getCountryCode(), false);
        }

        // Pauses the SDK's timer task while the app is in the background and resumes it in the
        // foreground.
        TraversalManager3.getInstance().addOnTaskListener(new TraversalManager3.ForegroundListener() {
            @Override
            public void switchToBackground(Activity activity) {
                StatsFacade.stopTimerTask(AnalysisUtil.getServiceTag());
            }

            @Override
            public void switchToForeground(Activity activity) {
                StatsFacade.resumeTimerTask(AnalysisUtil.getServiceTag());
            }
        });
    }

    public static void initHAUrl(String countryCode, boolean enable) {

        AppLog2.i(TAG, "init HA url, set enable:" + enable);

        // With no country code, no URL is set and enableHA is never called, so reporting stays in
        // its current state.
        if (StringUtils4.isEmpty(countryCode)) {

            AppLog2.i(TAG, "init HA url countryCode is null, return");
            return;
        }

        GrsUrlManager.getHAUrlFromGrs(countryCode, new ResultCallback21<String>() {
            @Override
            public void onCallback(String serviceUrl, int errorCode) {
                // One resolved URL serves for both operation and maintenance reports; on a blank
                // result the two separate fallback URLs from AnalysisUtil are used.
                if (StringUtils4.isNotBlank(serviceUrl)) {
                    updateHaUrls(serviceUrl, serviceUrl, enable);
                } else {
                    AppLog2.w(TAG, "getHAUrlFromGrs is blank!");
                    updateHaUrls(AnalysisUtil.fetchOperURL(), AnalysisUtil.fetchMaintainURL(), enable);
                }
            }
        });
    }

    /**
     * Generates a fresh active ID on each call. The channel fields are filled only when no "from"
     * value exists yet, so a channel set earlier by updateChannel is kept; the launcher-badge
     * preference picks the badge source over the plain launcher source.
     */
    public static void initCommonData() {
        AppLog2.i(TAG, "init HA common data");
        LinkedHashMap<String, String> commonInfo = new LinkedHashMap<>();
        String activeId = HviStatsUtil.newActiveId();

        commonInfo.put("model", AnalysisUtil.getHAModel());
        commonInfo.put("activeId", activeId);
        String from = getFrom();

        if (StringUtils4.isBlank(from)) {
            ChannelSource channelSource;
            if (SpUtils.getBoolean("key_launcher_badge")) {
                channelSource = ChannelSource.ACTIVE_OPEN_BADGE;
            } else {
                channelSource = ChannelSource.LAUNCHER_ONLINE;
            }
            commonInfo.put("from", channelSource.getFrom());
            commonInfo.put("channelID", channelSource.getChannelId());
        } else {
            AppLog2.i(TAG, "initCommonData, from has set");
        }

        commonInfo.put("handsetManufacturer", StringUtils4.str2UpperCase(Build.MANUFACTURER));
        commonInfo.put("hansetBrandId", StringUtils4.str2UpperCase(Build.BRAND));
        commonInfo.put("accountBrandId", "0");
        commonInfo.put("appBrandId", "1");
        // The ROM brand is added only when non-empty, so extChannel is absent on devices without
        // one.
        if (StringUtils4.isNotEmpty(DeviceInfoUtils.getRomBrand())) {
            commonInfo.put("extChannel", DeviceInfoUtils.getRomBrand());
        }


        String serviceTag = AnalysisUtil.getServiceTag();
        StatsFacade.updateCommonInfo(serviceTag, commonInfo);
    }

    /**
     * 判断事件是否应被丢弃
     *
     * @return true:丢弃事件，不上报也不缓存
     */
    public static boolean isInterceptEvent() {
        // Listen-SDK builds never drop events. Otherwise an event is dropped when the country is
        // unknown, outside the service area, or when terms are unsigned and the app is not in
        // basic service mode.
        if (DeviceUtils.isListenSDK()) {
            return false;
        }
        return CountryManager.getInstance().getCountryCode() == null
                || !CountryManager.getInstance().isInServiceCountry()
                || (!SharedPrefs.getBoolean("isSignedTerms")
                && !ServiceModeHelper.getInstance().isBasicServiceMode());
    }

    public static boolean isDebugLogEnabled() {
        return AdvertManager.getInstance().showDebugLog() &&
                SpUtils.getBoolean("utils_sp", "is_print_analysis_data", false);
    }

    /**
     * Returns at once on an empty cache so no pool task is submitted.
     */
    public static void reportCachedEvents() {
        if (CollectionUtils.isEmpty(haCacheList)) {
            AppLog2.i(TAG, "onEventHaCacheList haCacheList size=0 ");
            return;
        }
        AppLog2.i(TAG, "onEventHaCacheList");
        // Runs on the thread pool. The cached entries are taken out together before replay, and
        // null entries are skipped without being reported.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (AnalysisApi.getLock()) {
                    List<HaCacheEvent> events;
                    // Copying and clearing under the list's own monitor makes the pair atomic, so
                    // an event added by onEvent in between is neither lost nor sent twice.
                    synchronized (haCacheList) {
                        events = new ArrayList<>(haCacheList);
                        haCacheList.clear();
                    }
                    for (HaCacheEvent bean : events) {
                        if (null != bean) {
                            // Replay goes back through onEvent, so an event is cached again if
                            // stats have been switched off by the time it runs, and dropped if the
                            // intercept checks now reject it.
                            onEvent(bean.getType(), bean.getKey(), bean.getValueMap());
                        }
                    }
                }
            }
        });
    }

    /**
     * Records event which has opened
     *
     * @param type     type
     * @param key      key
     * @param valueMap valueMap
     */
    public static void onEvent(int type, String key, LinkedHashMap<String, String> valueMap) {
        if (isInterceptEvent()) {
            AppLog2.w(TAG, "onEvent isInterceptEvent is true");
            return;
        }
        // The caller's map is stored by reference, so later changes to it by the caller show up
        // when the event is replayed.
        if (StatsFacade.shouldNotStats()) { // 埋点未开启，缓存事件
            AppLog2.w(TAG, "onEvent terms signed or isBasicServiceMode true");
            HaCacheEvent bean = new HaCacheEvent();
            bean.setType(type);
            bean.setKey(key);
            bean.setValueMap(valueMap);
            haCacheList.add(bean);
        } else {
            printEventLog(key, valueMap);
            StatsFacade.onEvent(AnalysisUtil.getServiceTag(), type, key, valueMap);
        }
    }

    public static void onReport() {
        // debug
        if (isDebugLogEnabled()) {
            AppLog2.i(TAG, AnalysisUtil.getServiceTag());
        }
        StatsFacade.onReport(AnalysisUtil.getServiceTag());
    }

    /**
     * Basic service mode disables the four device IDs (UUID stays on); outside China all four are
     * on. In China, a device with a blank UDID and a non-blank VUDID uses the VUDID config;
     * otherwise UDID and Android ID are on.
     */
    public static void updateAutoDeviceSettingConfig() {
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.i(TAG, "updateAutoDeviceSettingConfig,basic service mode");
            updateDeviceSettings(false, false, false, false);
        } else {
            if (!CountryManager.getInstance().isChina()) {
                updateDeviceSettings(true, true, true, true);
            } else {
                String vudid = TssDeviceIdManager.getInstance().getVUDID();
                // udid 为空且有 vudid 时改用 vudid
                if (StringUtils4.isBlank(DeviceInfo3.getUdid()) && StringUtils4.isNotBlank(vudid)) {
                    updateVudidConfig(vudid);
                } else {
                    updateDeviceSettings(true, false, false, true);
                }
            }
        }
    }


    /**
     * Both values must pass ChannelValidator before anything changes. A new active ID is generated
     * on every accepted update, and a blank channel ID ends with the "channelID" field removed
     * rather than set blank.
     */
    public static void updateChannel(String from, String channelId) {
        AppLog2.i(TAG, "updateChannel from " + from);

        if (!ChannelValidator.isFromLegal(from)) {
            AppLog2.e(TAG, "updateChannel from is illegal!");
            return;
        }

        if (!ChannelValidator.isChannelIdLegal(channelId)) {
            AppLog2.e(TAG, "updateChannel channelId is illegal!");
            return;
        }

        String activeId = HviStatsUtil.newActiveId();
        StatsFacade.updateCommonInfo(AnalysisUtil.getServiceTag(), "activeId", activeId);

        StatsFacade.updateCommonInfo(AnalysisUtil.getServiceTag(), "from", from);

        StatsFacade.updateCommonInfo(AnalysisUtil.getServiceTag(), "channelID", channelId);

        if (StringUtils4.isBlank(channelId)) {
            StatsFacade.removeCommonInfo(
                    AnalysisUtil.getServiceTag(), "channelID");
        } else {
            StatsFacade.updateCommonInfo(
                    AnalysisUtil.getServiceTag(), "channelID", channelId);
        }
    }

    /**
     * Unlike the other common-info updates here, this call passes no service tag.
     */
    public static void updateCountryCode(String countryCode) {
        AppLog2.i(TAG, "updateCountryCode");
        if (StringUtils4.isEmpty(countryCode)) {
            AppLog2.e(TAG, "updateCountryCode countryCode is empty");
            return;
        }
        StatsFacade.updateCommonInfo("country", countryCode);
    }

}
