/*
 * Routes analytics calls to per-tag HvStatsInstance objects and adds shared common key-value info
 * to the event data. An empty tag maps to defaultInstance. Any other tag, DEFAULT_INSTANCE_TAG
 * included, gets its own instance on its first config or enable call; event, report and timer
 * calls only use an instance that already exists. Common info lives in one shared map plus a map
 * per tag that updateInitConfig creates, and tags without such a map, like DEFAULT_INSTANCE_TAG,
 * fall back to the shared map. Event, pause, resume and report calls are dropped until some
 * enableStats call sets the global enabled flag; disableStatsAll clears that flag and cleans every
 * instance's data.
 */
package unnamed;

import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;
import com.huawei.hvi.ability.stats.proxy.IHAStats;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * Stats implement which can handle multi-tags.
 */
public class StatsImpl2 implements IHAStats {

    public static final String LOG_TAG = "HVI_STATS HAMultiStats ";

    public static final String DEFAULT_INSTANCE_TAG = "HVI_DEFAULT_INSTANCE_TAG";

    public static final String USER_ID_KEY = "userId";

    /**
     * Instances for non-empty tags; only getOrCreateInstance adds to it and nothing removes from
     * it.
     */
    public Map<String, HvStatsInstance> instances = new HashMap<>();

    /**
     * Used only for a null or empty tag; the no-argument overloads pass DEFAULT_INSTANCE_TAG and
     * so reach an entry in instances instead.
     */
    public HvStatsInstance defaultInstance = new HvStatsInstance();

    /**
     * One switch for all tags: any enableStats call sets it and disableStatsAll clears it.
     */
    public boolean enabled = false;

    /**
     * Read only by resumeTimerTask; while false, resume requests are ignored.
     */
    public boolean foreground = true;

    /**
     * Guards commonInfo, commonInfoByTag and the maps inside them.
     */
    public final Object lock = new Object();

    /**
     * Shared common info for empty tags, DEFAULT_INSTANCE_TAG and tags without their own map;
     * insertion order is kept.
     */
    public Map<String, String> commonInfo = new LinkedHashMap<String, String>();

    /**
     * Per-tag common info; an entry is added only by initCommonInfoInstance, which
     * updateInitConfig calls.
     */
    public Map<String, Map<String, String>> commonInfoByTag = new LinkedHashMap<>();

    /**
     * Creates a tag's instance on first use; an empty tag returns defaultInstance, so the result
     * is never null.
     */
    @NonNull
    private HvStatsInstance getOrCreateInstance(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return defaultInstance;
        }
        HvStatsInstance existInstance = instances.get(tag);
        if (existInstance != null) {
            return existInstance;
        } else {
            HvStatsInstance newInstance = new HvStatsInstance();
            instances.put(tag, newInstance);
            return newInstance;
        }
    }

    /**
     * Picks the common-info map a tag reads and writes. Example: tag "video" before
     * updateInitConfig("video", ...) falls back to commonInfo with a warning, so updates under
     * that tag land in the shared map; after that call its own map is used. Most callers hold
     * lock.
     */
    private Map<String, String> getCommonInfo(String tag) {
        if (StringUtils.isEmpty(tag) || DEFAULT_INSTANCE_TAG.equals(tag)) {
            return commonInfo;
        }
        Map<String, String> tagInfoMap = commonInfoByTag.get(tag);
        if (tagInfoMap == null) {
            Logger.w(LOG_TAG, "common info is not init.tag=" + tag);
            return commonInfo;
        }
        return tagInfoMap;
    }

    /**
     * Unlike getOrCreateInstance, returns null for a tag that was never configured or enabled, so
     * event calls for it are skipped.
     */
    private HvStatsInstance getExistingInstance(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return defaultInstance;
        }
        return instances.get(tag);
    }

    /**
     * Creates an empty per-tag map once; a repeat call keeps the existing map and its contents.
     * Nothing is created for the shared tags.
     */
    private void initCommonInfoInstance(String tag) {
        if (StringUtils.isEmpty(tag) || DEFAULT_INSTANCE_TAG.equals(tag)) {
            return;
        }
        synchronized (lock) {
            if (commonInfoByTag.containsKey(tag)) {
                Logger.i(LOG_TAG, "initCommonInfoInstance:contains tag=" + tag + ";multiSize="
                        + commonInfoByTag.size());
                return;
            }

            HashMap<String, String> info = new HashMap<>();
            commonInfoByTag.put(tag, info);
            Logger.i(LOG_TAG, "initCommonInfoInstance:tag=" + tag + ";multiSize="
                    + commonInfoByTag.size());
        }
    }

    /**
     * Unlike putCommonInfoInMapForTag, copies only projectID and serviceID, and only when they are
     * non-empty; used by the int-id onEvent. The given map is changed in place and returned.
     */
    private LinkedHashMap<String, String> putProjectAndServiceIds(String tag,
                                                                  LinkedHashMap<String, String> info) {
        if (info == null) {
            Logger.w(LOG_TAG, "putCommonInfoInMap input is illegal");
            return null;
        }
        synchronized (lock) {
            Map<String, String> commonInfo = getCommonInfo(tag);
            if (StringUtils.isNotEmpty(commonInfo.get("projectID"))) {
                info.put("projectID", commonInfo.get("projectID"));
            }
            if (StringUtils.isNotEmpty(commonInfo.get("serviceID"))) {
                info.put("serviceID", commonInfo.get("serviceID"));
            }
        }
        return info;
    }

    /**
     * A blank uuid leaves the stored one unchanged; otherwise it is written under "uuid" into the
     * tag's map, or into the shared map for a tag without one.
     */
    private void setUuidCommonInfo(String tag, String uuid) {
        if (StringUtils.isBlank(uuid)) {
            Logger.d(LOG_TAG, "setUuidCommonInfo:uuid is blank" + ";tag=" + tag
                    + ";old=" + getCommonInfo(tag).get("uuid"));
            return;
        }
        Logger.d(LOG_TAG, "updateInitConfig:tag=" + tag + ";UUID=" + uuid + ";old="
                + getCommonInfo(tag).get("uuid"));
        updateCommonInfoForTag(tag, "uuid", uuid);
    }

    private boolean isDisabled() {
        return !enabled;
    }

    /**
     * Clears only the shared map; per-tag maps keep their contents.
     */
    public void clearCommonInfo() {
        synchronized (lock) {
            commonInfo.clear();
        }
    }

    /**
     * For a tag without its own map, this clears the shared map.
     */
    public void clearCommonInfoForTag(String tag) {
        synchronized (lock) {
            getCommonInfo(tag).clear();
        }
    }

    /**
     * Returns a snapshot, so later updates do not change the copy.
     */
    public LinkedHashMap<String, String> copyCommonInfo() {
        synchronized (lock) {
            return new LinkedHashMap<>(commonInfo);
        }
    }

    public LinkedHashMap<String, String> copyCommonInfoForTag(String tag) {
        synchronized (lock) {
            return new LinkedHashMap<>(getCommonInfo(tag));
        }
    }

    /**
     * Clears the global flag and cleans data in defaultInstance and every tagged instance; the
     * instances stay in the map.
     */
    @Override
    public void disableStatsAll() {
        enabled = false;
        defaultInstance.cleanData();
        for (Map.Entry<String, HvStatsInstance> entry : instances.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().cleanData();
            }
        }
    }

    @Override
    public void enableStats() {
        // Goes to the instance keyed by DEFAULT_INSTANCE_TAG, not to defaultInstance.
        enableStats(DEFAULT_INSTANCE_TAG);
    }

    @Override
    public void enableStats(String tag) {
        enableStats(tag, false);
    }

    public void markBackground() {
        foreground = false;
    }

    public void markForeground() {
        foreground = true;
    }

    /**
     * Copies each entry with a non-empty key and value into the JSON object, which is changed in
     * place and returned. A JSONException stops the copy partway and is logged, and the object is
     * still returned.
     */
    public JSONObject putCommonInfoInJsonForTag(String tag, JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.w(LOG_TAG, "putCommonInfoInJson input is illegal");
            return null;
        }
        try {
            synchronized (lock) {
                Map<String, String> commonInfo = getCommonInfo(tag);
                for (Map.Entry<String, String> entry : commonInfo.entrySet()) {
                    if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(entry.getValue())) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "addCommonInfo JSONException" + e);
        }

        return jsonObject;
    }

    /**
     * Same as the tag version but always reads the shared map.
     */
    public JSONObject putCommonInfoInJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.w(LOG_TAG, "putCommonInfoInJson input is illegal");
            return null;
        }
        try {
            synchronized (lock) {
                for (Map.Entry<String, String> entry : commonInfo.entrySet()) {
                    if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(entry.getValue())) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "addCommonInfo JSONException" + e);
        }

        return jsonObject;
    }

    /**
     * Merges each non-empty entry of the tag's common info into info, overwriting equal keys.
     * Example: common {uuid=u1} and info {page=p} give {page=p, uuid=u1}.
     */
    public LinkedHashMap<String, String> putCommonInfoInMapForTag(String tag, LinkedHashMap<String, String> info) {
        if (info == null) {
            Logger.w(LOG_TAG, "putCommonInfoInMap input is illegal");
            return null;
        }
        synchronized (lock) {
            Map<String, String> commonInfo = getCommonInfo(tag);
            for (Map.Entry<String, String> entry : commonInfo.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                    info.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return info;
    }

    public LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> info) {
        if (info == null) {
            Logger.w(LOG_TAG, "putCommonInfoInMap input is illegal");
            return null;
        }
        synchronized (lock) {
            for (Map.Entry<String, String> entry : commonInfo.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue())) {
                    info.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return info;
    }

    @Override
    public void onEvent(int eventIdRes, String clickTime, LinkedHashMap<String, String> info) {
        onEvent(DEFAULT_INSTANCE_TAG, eventIdRes, clickTime, info);
    }

    @Override
    public void onPause(String eventID, LinkedHashMap<String, String> info) {
        onPause(DEFAULT_INSTANCE_TAG, eventID, info);
    }

    @Override
    public void onReport() {
        onReport(DEFAULT_INSTANCE_TAG);
    }

    @Override
    public void onResume(String eventID, LinkedHashMap<String, String> info) {
        onResume(DEFAULT_INSTANCE_TAG, eventID, info);
    }

    /**
     * An empty key is rejected; a key that is not present changes nothing.
     */
    public void removeCommonInfo(String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.w(LOG_TAG, "removeCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            commonInfo.remove(key);
        }
    }

    public void removeCommonInfoForTag(String tag, String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.w(LOG_TAG, "removeCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            Map<String, String> commonInfo = getCommonInfo(tag);
            commonInfo.remove(key);
        }
    }

    @Override
    public void resumeTimerTask() {
        resumeTimerTask(DEFAULT_INSTANCE_TAG);
    }

    @Override
    public void stopTimerTask() {
        stopTimerTask(DEFAULT_INSTANCE_TAG);
    }

    /**
     * Key and value must both be non-empty, so empty values are never stored through this method.
     */
    public void updateCommonInfo(String key, String commonInfoStr) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(commonInfoStr)) {
            Logger.w(LOG_TAG, "updateCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            Logger.d(LOG_TAG, "hvi_updateCommonInfo:key=" + key + ";value" + commonInfoStr);
            commonInfo.put(key, commonInfoStr);
        }
    }

    public void updateCommonInfoForTag(String tag, String key, String value) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            Logger.w(LOG_TAG, "updateCommonInfo input is illegal");
            return;
        }
        synchronized (lock) {
            Logger.d(LOG_TAG, "hvi_updateCommonInfo:tag=" + tag + ";key=" + key + ";value"
                    + value);
            Map<String, String> commonInfo = getCommonInfo(tag);
            commonInfo.put(key, value);
        }
    }

    /**
     * Uses putAll, so unlike updateCommonInfoForTag, empty values from info are stored too; they
     * are skipped later when merged into events.
     */
    public void updateCommonInfoMapForTag(String str, LinkedHashMap<String, String> info) {
        if (CollectionUtils.isEmpty(info)) {
            Logger.w(LOG_TAG, "updateCommonInfo input is null");
            return;
        }
        synchronized (lock) {
            Logger.d(LOG_TAG, "hvi_updateCommonInfo:tag=" + str + ";info=" + info);
            Map<String, String> commonInfo = getCommonInfo(str);
            commonInfo.putAll(info);
        }
    }

    public void updateCommonInfoMap(LinkedHashMap<String, String> info) {
        if (CollectionUtils.isEmpty(info)) {
            Logger.w(LOG_TAG, "updateCommonInfo input is null");
            return;
        }
        synchronized (lock) {
            if (StringUtils.isEmpty(info.get(USER_ID_KEY))) {
                Logger.d(LOG_TAG, "hvi_updateCommonInfo:info=" + info);
            }
            commonInfo.putAll(info);
        }
    }

    @Override
    public void updateAdConfig(AdConfig config) {
        updateAdConfig(DEFAULT_INSTANCE_TAG, config);
    }

    @Override
    public void updateAdConfig(String tag, AdConfig config) {
        if (config == null) {
            Logger.w(LOG_TAG, "updateAdConfig input is null");
            return;
        }
        // Creates the tag's instance if needed, so a config call can register a tag before
        // enableStats.
        getOrCreateInstance(tag).setAdConfig(config);
    }

    @Override
    public void updateAutoDeviceSettingConfig(AutoDeviceSettingConfig config) {
        updateAutoDeviceSettingConfig(DEFAULT_INSTANCE_TAG, config);
    }

    @Override
    public void updateAutoDeviceSettingConfig(String tag, AutoDeviceSettingConfig config) {
        if (config == null) {
            Logger.w(LOG_TAG, "updateAutoDeviceSettingConfig input is null");
            return;
        }
        // Automatic and explicit device settings exclude each other: setting one clears the other.
        getOrCreateInstance(tag).setAutoDeviceSettingConfig(config);
        getOrCreateInstance(tag).setDeviceSettingConfig(null);
    }

    @Override
    public void updateDeviceSettingConfig(DeviceSettingConfig config) {
        updateDeviceSettingConfig(DEFAULT_INSTANCE_TAG, config);
    }

    @Override
    public void updateDeviceSettingConfig(String tag, DeviceSettingConfig config) {
        if (config == null) {
            Logger.w(LOG_TAG, "updateDeviceSettingConfig input is null");
            return;
        }
        // Mirror of the automatic case: the automatic config is cleared before the explicit one is
        // set.
        getOrCreateInstance(tag).setAutoDeviceSettingConfig(null);
        getOrCreateInstance(tag).setDeviceSettingConfig(config);
    }

    @Override
    public void updateInitConfig(InitConfig config) {
        updateInitConfig(DEFAULT_INSTANCE_TAG, config);
    }

    @Override
    public void updateInitConfig(String tag, InitConfig config) {
        if (config == null) {
            Logger.w(LOG_TAG, "updateMaintConfig input is null");
            return;
        }
        // Order matters: the config is stored, the tag's common-info map is created, then the uuid
        // is written so it lands in that new map rather than the shared one.
        getOrCreateInstance(tag).setInitConfig(config);
        initCommonInfoInstance(tag);
        setUuidCommonInfo(tag, config.getUuid());
        // Enables the analytics library log with the app context when the instance's config asks
        // for it.
        if (getOrCreateInstance(tag).isShouldHALog()) {
            HiAnalyticTools.enableLog(AppContext.getContext());
        }
    }

    @Override
    public void enableStats(String tag, boolean isDisablePrevious) {
        // With isDisablePrevious, every instance is cleaned and the flag cleared before this tag
        // is enabled. The flag is then set again, so calls for the other tags also pass the global
        // check.
        if (isDisablePrevious) {
            disableStatsAll();
        }
        getOrCreateInstance(tag).enableStats(tag, isDisablePrevious);
        enabled = true;
    }

    @Override
    public void onEvent(String tag, int eventIdRes, String clickTime,
                        LinkedHashMap<String, String> info) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        // Int-id events get only projectID and serviceID from common info, while pause and resume
        // get the whole map.
        LinkedHashMap<String, String> target = putProjectAndServiceIds(tag, info);
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onEvent(eventIdRes, clickTime, target);
        }
    }

    @Override
    public void onEvent(String eventID, String param) {
        onEvent(DEFAULT_INSTANCE_TAG, eventID, param);
    }

    @Override
    public void onEvent(String tag, String eventID, String param) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onEvent has not settle a bargain");
            return;
        }
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onEvent(eventID, param);
        }
    }

    @Override
    public void onPause(Context context, LinkedHashMap<String, String> info) {
        onPause(DEFAULT_INSTANCE_TAG, context, info);
    }

    @Override
    public void onPause(String tag, String eventID, LinkedHashMap<String, String> info) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        // A null info gives a null target, which is still passed on to the instance.
        LinkedHashMap<String, String> target = putCommonInfoInMapForTag(tag, info);
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onPause(eventID, target);
        }
    }

    @Override
    public void onPause(String tag, Context context, LinkedHashMap<String, String> info) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onPause has not settle a bargain");
            return;
        }
        LinkedHashMap<String, String> target = putCommonInfoInMapForTag(tag, info);
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onPause(context, target);
        }
    }

    @Override
    public void onReport(String tag) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onReport has not settle a bargain");
            return;
        }
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onReport();
        } else {
            Logger.d(LOG_TAG, "onReport.instance is null:tag=" + tag);
        }
    }

    @Override
    public void onResume(Context context, LinkedHashMap<String, String> info) {
        onResume(DEFAULT_INSTANCE_TAG, context, info);
    }

    @Override
    public void onResume(String tag, String eventID, LinkedHashMap<String, String> info) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        LinkedHashMap<String, String> target = putCommonInfoInMapForTag(tag, info);
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onResume(eventID, target);
        }
    }

    @Override
    public void onResume(String tag, Context context, LinkedHashMap<String, String> info) {
        if (isDisabled()) {
            Logger.w(LOG_TAG, "Analytics onResume has not settle a bargain");
            return;
        }
        LinkedHashMap<String, String> target = putCommonInfoInMapForTag(tag, info);
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.onResume(context, target);
        }
    }

    @Override
    public void resumeTimerTask(String tag) {
        // Skipped while in the background; stopTimerTask has no such check, and neither method
        // checks enabled.
        if (!foreground) {
            Logger.i(LOG_TAG, "it is not foreground");
            return;
        }
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.resumeTimerTask(tag);
        }
    }

    @Override
    public void stopTimerTask(String tag) {
        HvStatsInstance instance = getExistingInstance(tag);
        if (instance != null) {
            instance.stopTimerTask();
        }
    }
}
