/*
 * Sends analytics calls to one HviStats per tag. It also keeps key/value common info per tag,
 * which is merged into page and event payloads before they reach that tag's instance. An instance
 * is created only by enableStats, setAnalyticsConfigBuilder, updateAdConfig or updateInitConfig.
 * Page, report, event, timer and upid calls skip tags that have no instance, so one of those calls
 * must come first. One enable flag and one foreground flag govern all tags. The overloads without
 * a tag forward DEFAULT_INSTANCE_TAG, whose common info is the commonInfo map.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多实例统计.
 *
 */
public class MultiInstanceStats implements AnalyticsService {
    // 默认实例的tag
    public static final String DEFAULT_INSTANCE_TAG = "HVI_DEFAULT_INSTANCE_TAG";
    public static final String LOG_TAG = "HVI_STATSHAMultiStats ";
    // key为tag,value为实例
    public Map<String, HviStats> instances = new HashMap<>();
    // 默认实例
    public HviStats defaultInstance = new HviStats();
    /**
     * One flag for every tag: enabling any tag turns statistics on for all of them, and
     * shouldNotStats reads only this field.
     */
    public boolean isEnableStats = false;
    /**
     * Starts true. Only resumeTimerTask checks it, so stopping timers works in either state.
     */
    public boolean isForeground = true;
    /**
     * Monitor held by the common-info methods around their reads and writes of commonInfo and
     * tagCommonInfo.
     */
    public final Object lock = new Object();
    // 默认实例的公共信息
    public Map<String, String> commonInfo = new LinkedHashMap<>();
    /**
     * updateCommonInfoMap skips its debug log of the whole map when the map has a non-empty value
     * under this key.
     */
    public static final String USER_ID_KEY = "userId";
    // key为多实例的tag,value为多实例中的公共信息
    public Map<String, Map<String, String>> tagCommonInfo = new LinkedHashMap<>();

    /**
     * 停止默认实例的定时器.
     */
    @Override
    public void stopTimerTask() {
        // Resolves through getExistingInstance, so this does nothing until some call has created
        // the instance for DEFAULT_INSTANCE_TAG.
        stopTimerTask(DEFAULT_INSTANCE_TAG);
    }

    /**
     * 获取对应的实例.
     *
     * @param tag 实例的tag
     * @return 实例
     */
    @NonNull
    private HviStats getInstance(String tag) {
        // A null or empty tag maps to defaultInstance. DEFAULT_INSTANCE_TAG is non-empty, so the
        // default-tag overloads get a separate HviStats stored in instances under that key.
        if (StringUtils.isEmpty(tag)) {
            return defaultInstance;
        }
        HviStats instance = instances.get(tag);
        if (instance != null) {
            return instance;
        }
        // The first use of a tag creates and registers its instance. Unlike getExistingInstance,
        // this never returns null.
        instance = new HviStats();
        instances.put(tag, instance);
        return instance;
    }

    private Map<String, String> getTagCommonInfo(String instanceTag) {
        // The default tag shares commonInfo instead of having an entry in tagCommonInfo. So
        // updateTagCommonInfo with DEFAULT_INSTANCE_TAG and updateCommonInfo edit the same map.
        if (StringUtils.isEmpty(instanceTag) || DEFAULT_INSTANCE_TAG.equals(instanceTag)) {
            return commonInfo;
        }
        Map<String, String> tagInfo = tagCommonInfo.get(instanceTag);
        // A tag with no info yet gets an empty map inserted, so the result is never null. Because
        // this changes tagCommonInfo, callers that can run concurrently should hold lock.
        if (tagInfo == null) {
            AppLog.info(LOG_TAG, "common info is not init.tag=" + instanceTag);
            tagInfo = new HashMap<>();
            tagCommonInfo.put(instanceTag, tagInfo);
        }
        return tagInfo;
    }

    /**
     * 获取并统计默认实例.
     */
    @Override
    public void enableStats() {
        enableStats(DEFAULT_INSTANCE_TAG);
    }

    /**
     * 获取对应的实例，如果实例不存在则不初始化,返回null.
     *
     * @param tag 实例的tag
     * @return 实例
     */
    private HviStats getExistingInstance(String tag) {
        // Same empty-tag rule as getInstance, but nothing is created: an unknown tag returns null,
        // and callers treat that as nothing to do.
        if (StringUtils.isEmpty(tag)) {
            return defaultInstance;
        }
        return instances.get(tag);
    }

    /**
     * 禁用统计.
     */
    @Override
    public void disableStatsAll() {
        // The global flag is cleared, so every later shouldNotStats check drops page and event
        // calls until enableStats runs again. Instances stay registered; only their data is
        // cleaned.
        isEnableStats = false;
        defaultInstance.cleanData();
        for (Map.Entry<String, HviStats> entry : instances.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().cleanData();
            }
        }
    }

    /**
     * 判断是否应该统计
     *
     * @return 应该统计返回为false反之为true
     */
    @Override
    public boolean shouldNotStats() {
        return !isEnableStats;
    }

    /**
     * 进入页面界面.
     */
    public void markForeground() {
        this.isForeground = true;
    }

    /**
     * 退出页面界面.
     */
    public void markBackground() {
        isForeground = false;
    }

    /**
     * 初始化公共数据.
     * uuid
     *
     * @param instanceTag
     */
    private void initCommonInfo(String instanceTag) {
        // The default tag uses commonInfo, so there is nothing to create for it.
        if (StringUtils.isEmpty(instanceTag) || DEFAULT_INSTANCE_TAG.equals(instanceTag)) {
            return;
        }
        synchronized (lock) {
            // Existing info for the tag is kept, so a repeated updateInitConfig does not wipe keys
            // added earlier.
            if (tagCommonInfo.containsKey(instanceTag)) {
                AppLog.info(LOG_TAG, "initCommonInfoInstance:contains tag=" + instanceTag + ";multiSize=" + tagCommonInfo.size());
                return;
            }
            HashMap<String, String> tagInfo = new HashMap<>();
            tagCommonInfo.put(instanceTag, tagInfo);
            AppLog.info(LOG_TAG, "initCommonInfoInstance:tag=" + instanceTag + ";multiSize=" + tagCommonInfo.size());
        }
    }

    /**
     * 往map中添加projectID和serviceID
     *
     * @param instanceTag
     * @return map
     */
    private LinkedHashMap<String, String> addProjectAndServiceIds(
            String instanceTag, LinkedHashMap<String, String> map) {
        // A null map is replaced by a new empty one. That map comes back without projectID or
        // serviceID, even when they are configured.
        if (map == null) {
            AppLog.warn(LOG_TAG, "putCommonInfoInMap input is illegal");
            return new LinkedHashMap<String, String>();
        }
        synchronized (lock) {
            // Only these two keys are copied, and only when non-empty. Example: tag info
            // {projectID=p1, serviceID=""} adds only projectID=p1 to the event map.
            Map<String, String> tagInfo = getTagCommonInfo(instanceTag);
            if (StringUtils.isNotEmpty(tagInfo.get("projectID"))) {
                map.put("projectID",
                        tagInfo.get("projectID"));
            }
            if (StringUtils.isNotEmpty(tagInfo.get("serviceID"))) {
                map.put("serviceID",
                        tagInfo.get("serviceID"));
            }
        }
        return map;
    }

    /**
     * 往jsonObject中添加tag公共信息内容.
     *
     * @param instanceTag
     * @param jsonObject
     * @return
     */
    public JSONObject putTagCommonInfoInJson(String instanceTag, JSONObject jsonObject) {
        // Null input yields a fresh empty object, not one filled with common info.
        if (jsonObject == null) {
            AppLog.warn(LOG_TAG, "putCommonInfoInJson input is illegal");
            return new JSONObject();
        }
        try {
            synchronized (lock) {
                // Entries with an empty key or value are skipped. Keys already in jsonObject are
                // overwritten by the tag's values.
                for (Map.Entry<String, String> entry : getTagCommonInfo(instanceTag).entrySet()) {
                    if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // If a put throws, the entries added before it stay in jsonObject and the same object
            // is returned.
            AppLog.error(LOG_TAG, "addCommonInfo JSONException" + e);
        }
        return jsonObject;
    }

    /**
     * 往jsonObject中添加公共信息内容.
     *
     * @param jsonObject
     * @return
     */
    public JSONObject putCommonInfoInJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            AppLog.warn(LOG_TAG, "putCommonInfoInJson input is illegal");
            return new JSONObject();
        }
        try {
            synchronized (lock) {
                // Same rules as putTagCommonInfoInJson, but the source is commonInfo whatever the
                // tag.
                for (Map.Entry<String, String> entry : commonInfo.entrySet()) {
                    if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            AppLog.error(LOG_TAG, "addCommonInfo JSONException" + e);
        }
        return jsonObject;
    }

    /**
     * 往传递进来的map中添加tag公共信息
     *
     * @param instanceTag
     * @param map
     * @return map
     */
    public LinkedHashMap<String, String> putTagCommonInfoInMap(String instanceTag, LinkedHashMap<String, String> map) {
        // With null input the common info goes nowhere: a new empty map is returned.
        if (map == null) {
            AppLog.warn(LOG_TAG, "putCommonInfoInMap input is illegal");
            return new LinkedHashMap<String, String>();
        }
        synchronized (lock) {
            // The caller's map is changed in place and returned. Common info wins over caller
            // entries with the same key: caller {uuid=a} with tag info {uuid=b} ends as {uuid=b}.
            for (Map.Entry<String, String> entry : getTagCommonInfo(instanceTag).entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * 往传递进来的map中添加公共信息
     *
     * @param map
     * @return map
     */
    public LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> map) {
        if (map == null) {
            AppLog.warn(LOG_TAG, "putCommonInfoInMap input is illegal");
            return new LinkedHashMap<String, String>();
        }
        synchronized (lock) {
            // Same merge rules as putTagCommonInfoInMap, applied to commonInfo.
            for (Map.Entry<String, String> entry : commonInfo.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * 复制对应tag的公共信息.
     *
     * @param instanceTag
     * @return 公共信息副本
     */
    public LinkedHashMap<String, String> copyTagCommonInfo(String instanceTag) {
        synchronized (lock) {
            // The snapshot is taken under lock, so later changes to common info do not reach the
            // copy. An unknown tag still gets an empty entry created by getTagCommonInfo.
            return new LinkedHashMap<>(getTagCommonInfo(instanceTag));
        }
    }

    /**
     * 复制公共信息.
     *
     * @return 公共信息副本
     */
    public LinkedHashMap<String, String> copyCommonInfo() {
        synchronized (lock) {
            return new LinkedHashMap<>(commonInfo);
        }
    }

    /**
     * 更新公共数据.
     *
     * @param key
     * @param value
     */
    public void updateCommonInfo(String key, String value) {
        // Empty keys and values are rejected, so this method never stores an entry that the merge
        // methods would skip.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            AppLog.warn(LOG_TAG, "updateCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            AppLog.debug(LOG_TAG, "hvi_updateCommonInfo:key=" + key + ";value" + value);
            // Replaces any value the key already has. LinkedHashMap keeps the key at its first
            // insertion position.
            commonInfo.put(key, value);
        }
    }

    /**
     * 更新对应tag的公共信息.
     *
     * @param instanceTag
     * @param key
     * @param value
     */
    public void updateTagCommonInfo(String instanceTag, String key, String value) {
        // Same validation as updateCommonInfo. The tag itself is not checked, and an empty or
        // default tag writes to commonInfo.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            AppLog.warn(LOG_TAG, "updateCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            AppLog.debug(LOG_TAG, "hvi_updateCommonInfo:tag=" + instanceTag + ";key=" + key + ";value" + value);
            getTagCommonInfo(instanceTag).put(key, value);
        }
    }

    /**
     * 更新公共数据map.
     *
     * @param map
     */
    public void updateCommonInfoMap(LinkedHashMap<String, String> map) {
        if (ArrayUtils2.isEmpty(map)) {
            AppLog.warn(LOG_TAG, "updateCommonInfo input is null");
            return;
        }
        synchronized (lock) {
            // The whole map is logged only when it has no non-empty userId.
            if (StringUtils.isEmpty(map.get(USER_ID_KEY))) {
                AppLog.debug(LOG_TAG, "hvi_updateCommonInfo:info=" + map);
            }
            // Unlike updateCommonInfo, putAll stores empty values too. The merge methods skip them
            // when building payloads.
            commonInfo.putAll(map);
        }
    }

    /**
     * 更新公共数据map.
     *
     * @param instanceTag
     * @param map         公共信息
     */
    public void updateTagCommonInfoMap(String instanceTag, LinkedHashMap<String, String> map) {
        if (ArrayUtils2.isEmpty(map)) {
            AppLog.warn(LOG_TAG, "updateCommonInfo input is null");
            return;
        }
        synchronized (lock) {
            AppLog.debug(LOG_TAG, "hvi_updateCommonInfo:tag=" + instanceTag + ";info=" + map);
            // Unlike updateCommonInfoMap, the map is logged whatever keys it holds.
            getTagCommonInfo(instanceTag).putAll(map);
        }
    }

    /**
     * 移除公共数据.
     *
     * @param key
     */
    public void removeCommonInfo(String key) {
        if (StringUtils.isEmpty(key)) {
            AppLog.warn(LOG_TAG, "removeCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            commonInfo.remove(key);
        }
    }

    /**
     * 移除对应tag的公共数据.
     *
     * @param instanceTag
     * @param key
     */
    public void removeTagCommonInfo(String instanceTag, String key) {
        if (StringUtils.isEmpty(key)) {
            AppLog.warn(LOG_TAG, "removeCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            // Removing from a tag that has no info yet still creates its empty map through
            // getTagCommonInfo.
            getTagCommonInfo(instanceTag).remove(key);
        }
    }

    /**
     * 清除公共数据.
     */
    public void clearCommonInfo() {
        synchronized (lock) {
            commonInfo.clear();
        }
    }

    /**
     * 清除对应tag的公共数据.
     *
     * @param instanceTag
     */
    public void clearTagCommonInfo(String instanceTag) {
        synchronized (lock) {
            // Only the contents are cleared. The tag's entry stays in tagCommonInfo, so
            // initCommonInfo still treats the tag as initialized.
            getTagCommonInfo(instanceTag).clear();
        }
    }


    /**
     * 恢复定时器.
     */
    @Override
    public void resumeTimerTask() {
        resumeTimerTask(DEFAULT_INSTANCE_TAG);
    }

    /**
     * 恢复定时器,仅在前台时生效.
     *
     * @param instanceTag
     */
    @Override
    public void resumeTimerTask(String instanceTag) {
        // In the background, after markBackground, resume requests are dropped, not queued. A new
        // call after markForeground is needed.
        if (!isForeground) {
            AppLog.info(LOG_TAG, "it is not foreground");
            return;
        }
        // No instance is created here, so resuming a tag that has not been configured does
        // nothing.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.resumeTimerTask(instanceTag);
        }
    }

    /**
     * 创建对应的实例才能更新创建参数.
     *
     * @param instanceTag
     * @param builder
     */
    @Override
    public void setAnalyticsConfigBuilder(String instanceTag, HiAnalyticsConfig.Builder builder) {
        if (builder == null) {
            AppLog.warn(LOG_TAG, "updateAutoDeviceSettingConfig input is null");
            return;
        }
        // One of the calls that creates the tag's instance on first use. A null builder returns
        // before that point.
        getInstance(instanceTag).setAnalyticsConfigBuilder(builder);
    }

    @Override
    public void setAnalyticsConfigBuilder(HiAnalyticsConfig.Builder builder) {
        setAnalyticsConfigBuilder(DEFAULT_INSTANCE_TAG, builder);
    }

    /**
     * 停止定时器.
     *
     * @param instanceTag
     */
    @Override
    public void stopTimerTask(String instanceTag) {
        // Unlike resumeTimerTask, stopping is not gated by isForeground.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.stopTimerTask();
        }
    }

    /**
     * 创建对应的实例才能更新广告配置.
     *
     * @param instanceTag
     * @param oaidInfo
     */
    @Override
    public void updateAdConfig(String instanceTag, OaidInfo2 oaidInfo) {
        // Null info is ignored before any instance is created. Otherwise the instance is created
        // if needed and given a new OaidInfo built from the oaid and its tracking flag.
        if (oaidInfo == null) {
            AppLog.warn(LOG_TAG, "updateAdConfig input is null");
            return;
        }
        // The stats instance keeps the same pair under its own OaidInfo type.
        getInstance(instanceTag).setAdConfig(new OaidInfo(oaidInfo.getOaid(), oaidInfo.isOaidTracking()));
    }

    @Override
    public void updateAdConfig(OaidInfo2 oaidInfo) {
        updateAdConfig(DEFAULT_INSTANCE_TAG, oaidInfo);
    }

    /**
     * 创建对应的实例才能更新初始化配置.
     *
     * @param instanceTag
     * @param serviceConfig
     */
    @Override
    public void updateInitConfig(String instanceTag, ServiceConfig serviceConfig) {
        if (serviceConfig == null) {
            AppLog.warn(LOG_TAG, "updateMaintConfig input is null");
            return;
        }
        // The config is stored first. Then the tag's common-info map is ensured and the uuid
        // written into it. Only then is the same instance asked whether HiAnalytics logging should
        // be turned on.
        getInstance(instanceTag).setInitConfig(serviceConfig);
        initCommonInfo(instanceTag);
        // A blank uuid leaves any uuid already in the tag's common info unchanged.
        setUuidCommonInfo(instanceTag, serviceConfig.getUuid());
        if (getInstance(instanceTag).isShouldHALog()) {
            // Logging is enabled with the application context from AppContextHolder, not a context
            // from the caller.
            HiAnalyticTools.enableLog(AppContextHolder.getContext());
        }
    }

    @Override
    public void updateInitConfig(ServiceConfig serviceConfig) {
        updateInitConfig(DEFAULT_INSTANCE_TAG, serviceConfig);
    }

    /**
     * 公共信息中添加UUID.
     *
     * @param instanceTag
     * @param uuid
     */
    private void setUuidCommonInfo(String instanceTag, String uuid) {
        // 有配置则更新uuid为配置的uuid
        if (StringUtils.isBlank(uuid)) {
            // Nothing is written for a blank uuid; the log shows the value that stays in place.
            AppLog.debug(LOG_TAG, "setUuidCommonInfo:uuid is blank;tag="
                    + instanceTag + ";old=" + getTagCommonInfo(instanceTag).get("uuid"));
        } else {
            AppLog.debug(LOG_TAG, "updateInitConfig:tag=" + instanceTag + ";UUID=" + uuid
                    + ";old=" + getTagCommonInfo(instanceTag).get("uuid"));
            // Routed through updateTagCommonInfo so the write happens under lock. For the default
            // tag it lands in commonInfo.
            updateTagCommonInfo(instanceTag, "uuid", uuid);
        }
    }

    /**
     * 创建对应的实例才能新增upid配置.
     *
     * @param instanceTag
     * @param biTag
     * @param upId
     */
    public void setUpid(String instanceTag, int biTag, String upId) {
        // A blank upId is ignored. Otherwise it is applied only to an instance that already
        // exists, so calling this before the tag is configured has no effect.
        if (StringUtils.isBlank(upId)) {
            AppLog.debug(LOG_TAG, "setUpid:upid is blank; tag=" + instanceTag);
            return;
        }
        AppLog.debug(LOG_TAG, "setUpid:tag=" + instanceTag + ";UPID=" + upId);
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.setUpid(biTag, upId);
        }
    }

    /**
     * 使能并统计对应的实例.
     *
     * @param instanceTag
     */
    @Override
    public void enableStats(String instanceTag) {
        // clear=false keeps the data already collected by other tags.
        enableStats(instanceTag, false);
    }

    /**
     * 开启统计.
     *
     * @param instanceTag 实例的tag
     * @param clear       是否清除已有的数据
     */
    @Override
    public void enableStats(String instanceTag, boolean clear) {
        // Clearing runs before the flag is set, because disableStatsAll resets isEnableStats.
        // Example: enableStats("a", true) cleans every instance's data, then enables "a", and the
        // flag ends true.
        if (clear) {
            disableStatsAll();
        }
        // Creates the instance if needed, so enabling alone is enough for later page and event
        // calls on this tag to reach it.
        HviStats instance = getInstance(instanceTag);
        instance.enableStats(instanceTag, clear);
        isEnableStats = true;
    }

    /**
     * 上报.
     */
    @Override
    public void onReport() {
        onReport(DEFAULT_INSTANCE_TAG);
    }

    /**
     * 页面进入.
     * 非线程安全
     *
     * @param instanceTag
     * @param pageName
     * @param map
     */
    @Override
    public void onResume(String instanceTag, String pageName, LinkedHashMap<String, String> map) {
        // Checked before merging, so while statistics are disabled the caller's map is left
        // untouched.
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        // 先往map中添加公共数据
        LinkedHashMap<String, String> putCommonData = putTagCommonInfoInMap(instanceTag, map);
        // The caller's map has already received the common info even when no instance exists; in
        // that case the page event is dropped.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onResume(pageName, putCommonData);
        }
    }

    /**
     * 默认实例的页面进入.
     *
     * @param pageName
     * @param map
     */
    @Override
    public void onResume(String pageName, LinkedHashMap<String, String> map) {
        onResume(DEFAULT_INSTANCE_TAG, pageName, map);
    }

    /**
     * 页面退出.
     * 非线程安全
     *
     * @param instanceTag
     * @param pageName
     * @param map
     */
    @Override
    public void onPause(String instanceTag, String pageName, LinkedHashMap<String, String> map) {
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // 先往map中添加公共数据
        LinkedHashMap<String, String> putCommonData = putTagCommonInfoInMap(instanceTag, map);
        // Same flow as onResume: common info is merged in, then the map goes to the instance only
        // if it exists.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onPause(pageName, putCommonData);
        }
    }

    /**
     * 默认实例的页面退出.
     *
     * @param pageName
     * @param map
     */
    @Override
    public void onPause(String pageName, LinkedHashMap<String, String> map) {
        onPause(DEFAULT_INSTANCE_TAG, pageName, map);
    }

    /**
     * 页面进入.
     * 非线程安全
     *
     * @param instanceTag
     * @param context
     * @param map
     */
    @Override
    public void onResume(String instanceTag, Context context, LinkedHashMap<String, String> map) {
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        // 先往map中添加公共数据
        LinkedHashMap<String, String> putCommonData = putTagCommonInfoInMap(instanceTag, map);
        // Same flow as the page-name overload, with the Context passed to HviStats instead of a
        // name.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onResume(context, putCommonData);
        }
    }

    /**
     * 默认实例的页面进入.
     *
     * @param context
     * @param map
     */
    @Override
    public void onResume(Context context, LinkedHashMap<String, String> map) {
        onResume(DEFAULT_INSTANCE_TAG, context, map);
    }

    /**
     * 页面退出.
     * 非线程安全
     *
     * @param instanceTag
     * @param context
     * @param map
     */
    @Override
    public void onPause(String instanceTag, Context context, LinkedHashMap<String, String> map) {
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // 先往map中添加公共数据
        LinkedHashMap<String, String> putCommonData = putTagCommonInfoInMap(instanceTag, map);
        // Same flow as the page-name onPause, passing the Context instead.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onPause(context, putCommonData);
        }
    }

    /**
     * 默认实例的页面退出.
     *
     * @param context
     * @param map
     */
    @Override
    public void onPause(Context context, LinkedHashMap<String, String> map) {
        onPause(DEFAULT_INSTANCE_TAG, context, map);
    }

    /**
     * 上报.
     *
     * @param instanceTag
     */
    @Override
    public void onReport(String instanceTag) {
        // While statistics are disabled, reporting stops here, before the missing-instance log.
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onReport has not settle a bargain");
            return;
        }
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onReport();
        } else {
            // 打印实例为null,方便调用时排查问题
            AppLog.debug(LOG_TAG, "onReport.instance is null:tag=" + instanceTag);
        }
    }

    /**
     * 事件统计.
     * 会添加projectID和serviceID的数据，同时上报
     * 非线程安全
     *
     * @param instanceTag 实例的tag
     * @param eventId
     * @param eventName 事件名
     * @param map
     */
    @Override
    public void onEvent(String instanceTag, int eventId, String eventName, LinkedHashMap<String, String> map) {
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        // Events receive only projectID and serviceID from the tag's common info, not the full set
        // that page calls merge in.
        LinkedHashMap<String, String> putPjSvData = addProjectAndServiceIds(instanceTag, map);
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onEvent(eventId, eventName, putPjSvData);
        }

    }

    /**
     * 事件统计.
     * 会添加projectID和serviceID的数据，同时上报
     * 非线程安全
     *
     * @param eventId   事件ID
     * @param eventName 事件名
     * @param map
     */
    @Override
    public void onEvent(int eventId, String eventName, LinkedHashMap<String, String> map) {
        onEvent(DEFAULT_INSTANCE_TAG, eventId, eventName, map);
    }

    /**
     * 事件统计(使用开发者自配置).
     * 非线程安全
     *
     * @param instanceTag
     * @param eventId     事件ID
     * @param eventName   事件名
     */
    @Override
    public void onEvent(String instanceTag, String eventId, String eventName) {
        if (shouldNotStats()) {
            AppLog.warn(LOG_TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        // This overload passes no map, so no common info is attached.
        HviStats instance = getExistingInstance(instanceTag);
        if (instance != null) {
            instance.onEvent(eventId, eventName);
        }
    }

    /**
     * 事件统计(使用开发者自配置).
     * 非线程安全
     *
     * @param eventId   事件ID
     * @param eventName 事件名
     */
    @Override
    public void onEvent(String eventId, String eventName) {
        onEvent(DEFAULT_INSTANCE_TAG, eventId, eventName);
    }
}
