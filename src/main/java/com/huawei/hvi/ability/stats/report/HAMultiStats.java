/*
 * Routes analytics calls to per-tag HVIStatsInstance objects and adds per-tag common info to event
 * attributes before handing them on. Tagged calls find their instance in multiHVIStats. Only the
 * config-update and enable paths create an instance; event, page, timer and report calls skip tags
 * that were never set up. Common info lives in defaultCommonInfo or in a per-tag map that
 * updateInitConfig creates, and a lookup for an unknown tag falls back to the default map. One
 * isEnableStats flag gates recording for every tag, and isForeground gates only the resuming of
 * report timers.
 */
package com.huawei.hvi.ability.stats.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;
import com.huawei.hvi.ability.stats.data.HVIStatsInstance;
import com.huawei.hvi.ability.stats.proxy.IHAStats;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>功能描述: HiAnalytics埋点接口信息</p>
 *
 */
public class HAMultiStats implements IHAStats {

    /**
     * Prefix used by every log call in this class.
     */
    public static final String TAG = "HVI_STATS HAMultiStats ";

    /**
     * 多应用多实例Stats的信息 Map
     */
    public Map<String, HVIStatsInstance> multiHVIStats = new HashMap<>();

    /**
     * 多应用多实例Map
     */
    public Map<String, Map<String, String>> multiCommonInfo = new LinkedHashMap<>();

    /**
     * 默认实例标识
     */
    public static final String HVI_DEFAULT_TAG = "HVI_DEFAULT_INSTANCE_TAG";

    /**
     * 单应用时使用此默认
     */
    public HVIStatsInstance defaultHVIStats = new HVIStatsInstance();

    /**
     * Global switch read through shouldNotStats. It is set only by enableStats(String, boolean)
     * and cleared only by disableStatsAll, so it is shared by all tags rather than kept per
     * instance.
     */
    public boolean isEnableStats = false;

    /**
     * Starts true and is flipped by notifyEnterBackground and notifyEnterForeground. Only
     * resumeTimerTask(String) reads it, so stopping timers works in either state.
     */
    public boolean isForeground = true;

    /**
     * 单应用时使用的公共信息
     */
    public Map<String, String> defaultCommonInfo = new LinkedHashMap<>();

    /**
     * The common-info methods synchronize on this object around their map access. The instance map
     * multiHVIStats is read and written without it.
     */
    public final Object lock = new Object();

    /**
     * 获取或者生成一个统计信息实例
     *
     * @param instanceTag 如果此应用自己创建一个实例，则需要应用自己使用一个标识，用于数据区分
     *
     * @return 统计的信息实例
     */
    @NonNull
    private HVIStatsInstance getAndCreateHVIStatsInstance(String instanceTag) {
        // A null or empty tag, as StringUtils.isEmpty judges it, maps to defaultHVIStats.
        // HVI_DEFAULT_TAG is not empty, so the untagged overloads, which pass that tag, get their
        // own entry in multiHVIStats instead.
        if (StringUtils.isEmpty(instanceTag)) {
            return defaultHVIStats;
        }

        HVIStatsInstance hviStatsInstance = multiHVIStats.get(instanceTag);
        if (hviStatsInstance != null) {
            return hviStatsInstance;
        }
        // The first use of a tag creates and stores a fresh instance, so later lookups through
        // getHVIStatsInstance find it.
        HVIStatsInstance newHVIStatsInstance = new HVIStatsInstance();
        multiHVIStats.put(instanceTag, newHVIStatsInstance);
        return newHVIStatsInstance;
    }

    /**
     * 获取或者生成一个公共信息实例
     *
     * @param instanceTag 如果此应用自己创建一个实例，则需要应用自己使用一个标识，用于数据区分
     *
     * @return 公共信息实例
     */
    private Map<String, String> getCommonInfoInstance(String instanceTag) {
        // 单应用时使用此默认
        if (StringUtils.isEmpty(instanceTag) || HVI_DEFAULT_TAG.equals(instanceTag)) {
            // Unlike the instance lookup, this treats HVI_DEFAULT_TAG as the default, so the
            // untagged overloads read and write defaultCommonInfo.
            return defaultCommonInfo;
        }

        Map<String, String> info = multiCommonInfo.get(instanceTag);
        // A tag whose map was never made by initCommonInfoInstance falls back to the shared map.
        // For example, updateCommonInfo("u1", "k", "v") called before updateInitConfig("u1", ...)
        // stores k in defaultCommonInfo.
        if (info == null) {
            Logger.w(TAG, "common info is not init." + "tag=" + instanceTag);
            return defaultCommonInfo;
        }
        return info;
    }

    /**
     * 获取统计信息实例
     * 此时需要已经初始化了的实例才有
     *
     * @param instanceTag 如果此应用自己创建一个实例，则需要应用自己使用一个标识，用于数据区分
     *
     * @return 统计信息实例
     */
    private HVIStatsInstance getHVIStatsInstance(String instanceTag) {
        if (StringUtils.isEmpty(instanceTag)) {
            return defaultHVIStats;
        }
        // This is a lookup only: an unknown non-empty tag yields null. Every caller checks for
        // null and silently drops the call.
        return multiHVIStats.get(instanceTag);
    }

    /**
     * 初始化公共信息实例
     *
     * @param instanceTag 如果此应用自己创建一个实例，则需要应用自己使用一个标识，用于数据区分
     */
    private void initCommonInfoInstance(String instanceTag) {
        // Default tags keep using defaultCommonInfo, so no separate map is made for them.
        if (StringUtils.isEmpty(instanceTag) || HVI_DEFAULT_TAG.equals(instanceTag)) {
            return;
        }

        synchronized (lock) {
            // Initializing the same tag again keeps the existing map and its entries and only
            // logs.
            if (multiCommonInfo.containsKey(instanceTag)) {
                Logger.i(TAG, "initCommonInfoInstance:" + "contains tag=" + instanceTag + ";multiSize=" + multiCommonInfo.size());
                return;
            }

            HashMap<String, String> newCommonInfoMap = new HashMap<String, String>();
            multiCommonInfo.put(instanceTag, newCommonInfoMap);
            Logger.i(TAG, "initCommonInfoInstance:" + "tag=" + instanceTag + ";multiSize=" + multiCommonInfo.size());
        }
    }

    /**
     * 根据tag在对应的公共信息实例map中添加公共信息
     *
     * @param instanceTag    如果此应用自己创建一个实例，则需要应用自己使用一个标识，用于数据区分
     * @param eventSourceMap 由应用传递过来的参数map
     *
     * @return 添加公共信息m后的map
     */
    private LinkedHashMap<String, String> putMaintenanceCommonInfoInMap(String instanceTag, LinkedHashMap<String, String> eventSourceMap) {
        // Null attributes give null, which the caller passes on to the instance unchanged.
        if (eventSourceMap == null) {
            Logger.w(TAG, "putCommonInfoInMap input is illegal");
            return null;
        }

        synchronized (lock) {
            Map<String, String> commonInfoInstance = getCommonInfoInstance(instanceTag);
            // Only projectID and serviceID are copied, and only when non-empty. The caller's map
            // is changed in place and returned, overwriting any values it held under those two
            // keys.
            if (StringUtils.isNotEmpty(commonInfoInstance.get("projectID"))) {
                eventSourceMap.put("projectID", commonInfoInstance.get("projectID"));
            }
            if (StringUtils.isNotEmpty(commonInfoInstance.get("serviceID"))) {
                eventSourceMap.put("serviceID", commonInfoInstance.get("serviceID"));
            }
            return eventSourceMap;
        }
    }

    /**
     * 将设置的uuid设置到公共信息里
     *
     * @param instanceTag 如果此应用自己创建一个实例，则需要应用自己使用一个标识，用于数据区分
     * @param uuid        设置的UUID信息
     */
    private void setUuidCommonInfo(String instanceTag, String uuid) {
        // A blank UUID leaves any earlier uuid entry in place; the old value is only logged.
        if (StringUtils.isBlank(uuid)) {
            Logger.d(TAG, "setUuidCommonInfo:" + "uuid is blank;" + "tag=" + instanceTag + ";old=" + getCommonInfoInstance(instanceTag).get("uuid"));
        } else {
            Logger.d(TAG, "updateInitConfig:" + "tag=" + instanceTag + ";UUID=" + uuid + ";old=" + getCommonInfoInstance(instanceTag).get("uuid"));
            // Uses the three-argument updateCommonInfo, which writes to the tag's map, or to
            // defaultCommonInfo when the tag has no map.
            updateCommonInfo(instanceTag, "uuid", uuid);
        }
    }

    /**
     * 判断是否需要统计
     * 如果上报功能没有启动，或者是对上报功能进行了关闭操作
     *
     * @return boolean
     */
    private boolean shouldNotStats() {
        // Reads the single global flag, so the answer does not depend on which tag is being
        // recorded.
        return !isEnableStats;
    }

    /**
     * Empties only defaultCommonInfo; per-tag maps are kept.
     */
    public void clearCommonInfo() {
        synchronized (lock) {
            defaultCommonInfo.clear();
        }
    }

    @Override
    public void disableStatsAll() {
        // Clearing the flag first makes every later recording call return early, for all tags.
        isEnableStats = false;

        // Data is cleaned on each instance, but the instances stay in multiHVIStats and no common
        // info is removed.
        defaultHVIStats.cleanData();

        for (HVIStatsInstance hviStatsInstance : multiHVIStats.values()) {
            if (hviStatsInstance != null) {
                hviStatsInstance.cleanData();
            }
        }
    }

    @Override
    public void enableStats() {
        // Passes HVI_DEFAULT_TAG with isAlreadyInit false. That creates or reuses the
        // multiHVIStats entry for this tag, not defaultHVIStats.
        enableStats(HVI_DEFAULT_TAG);
    }

    public LinkedHashMap<String, String> fetchCommonInfo() {
        synchronized (lock) {
            // Returns a copy taken under lock, so changes to the result do not reach
            // defaultCommonInfo.
            return new LinkedHashMap<String, String>(defaultCommonInfo);
        }
    }

    /**
     * Only affects later resumeTimerTask(String) calls; timers already running are not stopped
     * here.
     */
    public void notifyEnterBackground() {
        isForeground = false;
    }

    public void notifyEnterForeground() {
        isForeground = true;
    }

    @Override
    public void onEvent(int eventID, String userBehaviorID, LinkedHashMap<String, String> labelIDParameterValue) {
        onEvent(HVI_DEFAULT_TAG, eventID, userBehaviorID, labelIDParameterValue);
    }

    @Override
    public void onPause(String pageEventName, LinkedHashMap<String, String> pageEventReportAttibute) {
        onPause(HVI_DEFAULT_TAG, pageEventName, pageEventReportAttibute);
    }

    @Override
    public void onReport() {
        onReport(HVI_DEFAULT_TAG);
    }

    @Override
    public void onResume(String pageEventName, LinkedHashMap<String, String> pageEventReportAttibute) {
        onResume(HVI_DEFAULT_TAG, pageEventName, pageEventReportAttibute);
    }

    /**
     * Copies default common entries whose key and value are both non-empty into the given object,
     * replacing keys of the same name. Returns that same object.
     */
    public JSONObject putCommonInfoInJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.w(TAG, "putCommonInfoInJson input is illegal");
            return null;
        }
        try {
            synchronized (lock) {
                for (Map.Entry<String, String> entry : defaultCommonInfo.entrySet()) {
                    if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // On JSONException the entries already put stay, and the partly filled object is still
            // returned.
            Logger.e(TAG, "addCommonInfo JSONException" + e);
        }
        return jsonObject;
    }

    public LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> eventSourceMap) {
        if (eventSourceMap == null) {
            Logger.w(TAG, "putCommonInfoInMap input is illegal");
            return null;
        }

        synchronized (lock) {
            for (Map.Entry<String, String> entry : defaultCommonInfo.entrySet()) {
                // Common info overrides the caller's attributes. For example, event {uuid=a}
                // merged with common {uuid=b} ends as {uuid=b}. Entries with an empty key or value
                // are skipped.
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                    eventSourceMap.put(entry.getKey(), entry.getValue());
                }
            }
            return eventSourceMap;
        }
    }

    /**
     * Acts on defaultCommonInfo only.
     */
    public void removeCommonInfo(String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.w(TAG, "removeCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            defaultCommonInfo.remove(key);
        }
    }

    @Override
    public void resumeTimerTask() {
        resumeTimerTask(HVI_DEFAULT_TAG);
    }

    @Override
    public void stopTimerTask() {
        stopTimerTask(HVI_DEFAULT_TAG);
    }

    @Override
    public void updateAdConfig(AdConfig adConfig) {
        updateAdConfig(HVI_DEFAULT_TAG, adConfig);
    }

    @Override
    public void updateAutoDeviceSettingConfig(AutoDeviceSettingConfig autoDeviceSettingConfig) {
        updateAutoDeviceSettingConfig(HVI_DEFAULT_TAG, autoDeviceSettingConfig);
    }

    public void updateCommonInfo(LinkedHashMap<String, String> eventSourceMap) {
        if (CollectionUtils.isEmpty(eventSourceMap)) {
            Logger.w(TAG, "updateCommonInfo input is null");
            return;
        }
        synchronized (lock) {
            Logger.d(TAG, "hvi_updateCommonInfo:info=" + eventSourceMap);
            // Unlike the key/value overload, values are put with no emptiness check. Empty values
            // are stored, but the merge methods skip them later.
            defaultCommonInfo.putAll(eventSourceMap);
        }
    }

    @Override
    public void updateDeviceSettingConfig(DeviceSettingConfig deviceSettingConfig) {
        updateDeviceSettingConfig(HVI_DEFAULT_TAG, deviceSettingConfig);
    }

    @Override
    public void updateInitConfig(InitConfig initConfig) {
        updateInitConfig(HVI_DEFAULT_TAG, initConfig);
    }

    @Override
    public void enableStats(String userID) {
        enableStats(userID, false);
    }

    @Override
    public void onEvent(String userID, int eventID, String userBehaviorID, LinkedHashMap<String, String> labelIDParameterValue) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        // 只添加projectID和serviceID公共信息
        LinkedHashMap<String, String> eventSourceMap = putMaintenanceCommonInfoInMap(userID, labelIDParameterValue);
        // The attribute map has already been changed in place at this point, even if no instance
        // exists for the tag and the event is then dropped.
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.onEvent(eventID, userBehaviorID, eventSourceMap);
        }
    }

    @Override
    public void onPause(String userID, String pageEventName, LinkedHashMap<String, String> pageEventReportAttibute) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // Pause and resume merge all of the tag's common info, not only the projectID and
        // serviceID that the map-based onEvent adds.
        LinkedHashMap<String, String> eventSourceMap = putCommonInfoInMap(userID, pageEventReportAttibute);
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.onPause(pageEventName, eventSourceMap);
        }
    }

    @Override
    public void onReport(String userID) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onReport has not settle a bargain");
            return;
        }
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.onReport();
        } else {
            // An unknown tag is only logged at debug level, so no report happens for it.
            Logger.d(TAG, "onReport.instance is null:tag=" + userID);
        }
    }

    @Override
    public void onResume(String userID, String pageEventName, LinkedHashMap<String, String> pageEventReportAttibute) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        LinkedHashMap<String, String> eventSourceMap = putCommonInfoInMap(userID, pageEventReportAttibute);
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.onResume(pageEventName, eventSourceMap);
        }
    }

    @Override
    public void resumeTimerTask(String userID) {
        // A call made in the background is dropped, and nothing is saved for later. Timers restart
        // only when this is called again in the foreground.
        if (!isForeground) {
            // 处于前台时，才开启定时任务上报
            Logger.i(TAG, "it is not foreground");
            return;
        }
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            // The tag is handed on to the instance along with the request.
            hviStatsInstance.resumeTimerTask(userID);
        }
    }

    @Override
    public void stopTimerTask(String userID) {
        // Stopping is gated neither by isForeground nor by the enable flag.
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.stopTimerTask();
        }
    }

    @Override
    public void updateAdConfig(String userID, AdConfig adConfig) {
        // A null config is rejected before any instance is created for the tag.
        if (adConfig == null) {
            Logger.w(TAG, "updateAdConfig input is null");
            return;
        }
        // Creates the tag's instance if it is missing, so configs can be set before enableStats is
        // called.
        getAndCreateHVIStatsInstance(userID).setAdConfig(adConfig);
    }

    @Override
    public void updateAutoDeviceSettingConfig(String userID, AutoDeviceSettingConfig autoDeviceSettingConfig) {
        if (autoDeviceSettingConfig == null) {
            Logger.w(TAG, "updateAutoDeviceSettingConfig input is null");
            return;
        }
        // Auto and manual device configs are kept exclusive on one instance: setting the auto
        // config clears the manual one.
        getAndCreateHVIStatsInstance(userID).setAutoDeviceSettingConfig(autoDeviceSettingConfig);
        getAndCreateHVIStatsInstance(userID).setDeviceSettingConfig(null);
    }

    @Override
    public void updateDeviceSettingConfig(String userID, DeviceSettingConfig deviceSettingConfig) {
        if (deviceSettingConfig == null) {
            Logger.w(TAG, "updateDeviceSettingConfig input is null");
            return;
        }
        // Mirror of the auto update: the auto config is cleared first, then the manual one is set.
        getAndCreateHVIStatsInstance(userID).setAutoDeviceSettingConfig(null);
        getAndCreateHVIStatsInstance(userID).setDeviceSettingConfig(deviceSettingConfig);
    }

    @Override
    public void updateInitConfig(String userID, InitConfig initConfig) {
        if (initConfig == null) {
            Logger.w(TAG, "updateMaintConfig input is null");
            return;
        }
        getAndCreateHVIStatsInstance(userID).setInitConfig(initConfig);
        // The tag's common-info map must exist before the UUID is written, or the UUID would fall
        // into defaultCommonInfo. For HVI_DEFAULT_TAG or an empty tag it goes there anyway.
        initCommonInfoInstance(userID);
        setUuidCommonInfo(userID, initConfig.getUuid());
        // HiAnalytics logging is switched on with the application context when the instance asks
        // for it; nothing here switches it off.
        if (getAndCreateHVIStatsInstance(userID).isShouldHALog()) {
            HiAnalyticTools.enableLog(AppContext.getContext());
        }
    }

    @Override
    public void enableStats(String userID, boolean isAlreadyInit) {
        // With isAlreadyInit true, all instances are cleaned and the flag is cleared before the
        // target instance is enabled.
        if (isAlreadyInit) {
            disableStatsAll();
        }
        getAndCreateHVIStatsInstance(userID).enableStats(userID, isAlreadyInit);
        // The flag is set only after the instance is enabled. Enabling any tag opens recording for
        // every tag that has an instance.
        isEnableStats = true;
    }

    public void clearCommonInfo(String userID) {
        synchronized (lock) {
            // Clears the resolved map, which for an unknown tag is defaultCommonInfo.
            getCommonInfoInstance(userID).clear();
        }
    }

    public LinkedHashMap<String, String> fetchCommonInfo(String userID) {
        synchronized (lock) {
            // Snapshot copy of the tag's map, or of the default map for an unknown tag.
            return new LinkedHashMap<String, String>(getCommonInfoInstance(userID));
        }
    }

    public void removeCommonInfo(String userID, String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.w(TAG, "removeCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            // For an unknown tag the key is removed from defaultCommonInfo.
            getCommonInfoInstance(userID).remove(key);
        }
    }

    @Override
    public void onEvent(String userBehaviorID, String labelIDParameterValue) {
        onEvent(HVI_DEFAULT_TAG, userBehaviorID, labelIDParameterValue);
    }

    @Override
    public void onPause(Context page, LinkedHashMap<String, String> pageEventReportAttibute) {
        onPause(HVI_DEFAULT_TAG, page, pageEventReportAttibute);
    }

    @Override
    public void onResume(Context page, LinkedHashMap<String, String> pageEventReportAttibute) {
        onResume(HVI_DEFAULT_TAG, page, pageEventReportAttibute);
    }

    public LinkedHashMap<String, String> putCommonInfoInMap(String userID, LinkedHashMap<String, String> eventSourceMap) {
        if (eventSourceMap == null) {
            Logger.w(TAG, "putCommonInfoInMap input is illegal");
            return null;
        }

        synchronized (lock) {
            // An unknown tag merges the default common info; here too common values win over the
            // caller's values.
            for (Map.Entry<String, String> entry : getCommonInfoInstance(userID).entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                    eventSourceMap.put(entry.getKey(), entry.getValue());
                }
            }
            return eventSourceMap;
        }
    }

    public void updateCommonInfo(String userID, LinkedHashMap<String, String> eventSourceMap) {
        if (CollectionUtils.isEmpty(eventSourceMap)) {
            Logger.w(TAG, "updateCommonInfo input is null");
            return;
        }
        synchronized (lock) {
            Logger.d(TAG, "hvi_updateCommonInfo:tag=" + userID + ";info=" + eventSourceMap);

            // Entries are added to the resolved map, so for a tag not yet set up by
            // updateInitConfig they land in defaultCommonInfo.
            getCommonInfoInstance(userID).putAll(eventSourceMap);
        }
    }

    @Override
    public void onEvent(String userID, String userBehaviorID, String labelIDParameterValue) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            // This event form adds no common info; labelIDParameterValue is passed on exactly as
            // given.
            hviStatsInstance.onEvent(userBehaviorID, labelIDParameterValue);
        }
    }

    @Override
    public void onPause(String userID, Context page, LinkedHashMap<String, String> pageEventReportAttibute) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // Same merge as the page-name variant; only the page identity passed to the instance
        // differs.
        LinkedHashMap<String, String> eventSourceMap = putCommonInfoInMap(userID, pageEventReportAttibute);
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.onPause(page, eventSourceMap);
        }
    }

    @Override
    public void onResume(String userID, Context page, LinkedHashMap<String, String> pageEventReportAttibute) {
        if (shouldNotStats()) {
            Logger.w(TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        LinkedHashMap<String, String> eventSourceMap = putCommonInfoInMap(userID, pageEventReportAttibute);
        HVIStatsInstance hviStatsInstance = getHVIStatsInstance(userID);
        if (hviStatsInstance != null) {
            hviStatsInstance.onResume(page, eventSourceMap);
        }
    }

    public JSONObject putCommonInfoInJson(String userID, JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.w(TAG, "putCommonInfoInJson input is illegal");
            return null;
        }
        try {
            synchronized (lock) {
                // Same copy rule as the default JSON variant, applied to the map resolved for the
                // tag.
                for (Map.Entry<String, String> entry : getCommonInfoInstance(userID).entrySet()) {
                    if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "addCommonInfo JSONException" + e);
        }
        return jsonObject;
    }

    public void updateCommonInfo(String key, String value) {
        // Rejects an empty key or value, so this overload never stores an empty entry, unlike the
        // map overload.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            Logger.w(TAG, "updateCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            Logger.d(TAG, "hvi_updateCommonInfo:key=" + key + ";value" + value);
            defaultCommonInfo.put(key, value);
        }
    }

    public void updateCommonInfo(String userID, String key, String value) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            Logger.w(TAG, "updateCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            Logger.d(TAG, "hvi_updateCommonInfo:tag=" + userID + ";key=" + key + ";value" + value);

            // For an unknown tag this write lands in defaultCommonInfo, which the untagged merges
            // also read.
            getCommonInfoInstance(userID).put(key, value);
        }
    }
}
