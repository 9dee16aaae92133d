/*
 * Static entry points for events, page pause and resume, common info, device and ad settings,
 * enabling, timers and report configuration. Each one forwards to a single StatsFacade2 that is
 * created when the class loads. The methods keep no state of their own, so every caller in the
 * process reaches the same facade. Most groups have overloads with and without an app key
 * argument, and each overload maps to its own facade method. Configuration and switch calls log
 * their method name under LOG_TAG before forwarding, while event, page and common-info calls
 * forward without logging.
 */
package unnamed;

import android.content.Context;

import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Static entry points of the HVI statistics ability. Every method forwards to
 * the shared {@link StatsFacade2}.
 */
public final class HviStats2 {

    /**
     * Log tag shared by every forwarder in this class that writes a log line.
     */
    public static final String LOG_TAG = "HVI_STATS HVIStatsAbility ";

    /**
     * Created eagerly and shared by every static method. Because it is public, other code can also
     * reach the same facade directly.
     */
    public static final StatsFacade2 statsCore = new StatsFacade2();

    // ===== onEvent
    public static void onEvent(String appKey, int eventType, String eventLabel,
                               LinkedHashMap<String, String> metadata) {
        // The four onEvent overloads are told apart by argument shape: a label with metadata, a
        // category with metadata, a label and value triple, and a bare label. Each shape goes to a
        // different facade recorder.
        statsCore.recordEventWithLabel(appKey, eventType, eventLabel, metadata);
    }

    public static void onEvent(int eventType, String category,
                               LinkedHashMap<String, String> metadata) {
        statsCore.recordEventWithCount(eventType, category, metadata);
    }

    public static void onEvent(String appKey, String eventLabel, String eventValue) {
        statsCore.recordEventTriple(appKey, eventLabel, eventValue);
    }

    public static void onEvent(String appKey, String eventLabel) {
        statsCore.recordSimpleEvent(appKey, eventLabel);
    }

    // ===== onPause
    public static void onPause(String appKey, Context context,
                               LinkedHashMap<String, String> metadata) {
        // The pause variants take an app key with a Context, an app key with a page path, a
        // Context alone, or a page path alone. Each has a resume twin below with the same
        // arguments.
        statsCore.onPauseSessionFor(appKey, context, metadata);
    }

    public static void onPause(String appKey, String pagePath,
                               LinkedHashMap<String, String> metadata) {
        statsCore.onPauseSessionTagged(appKey, pagePath, metadata);
    }

    public static void onPause(Context context, LinkedHashMap<String, String> metadata) {
        statsCore.onPauseSession(context, metadata);
    }

    public static void onPause(String pagePath, LinkedHashMap<String, String> metadata) {
        statsCore.onPauseEvent(pagePath, metadata);
    }

    // ===== onReport
    public static void onReport() {
        statsCore.reportNow();
    }

    public static void onReport(String appKey) {
        statsCore.reportNowFor(appKey);
    }

    // ===== onResume
    public static void onResume(String appKey, Context context,
                                LinkedHashMap<String, String> metadata) {
        statsCore.onResumeSessionFor(appKey, context, metadata);
    }

    public static void onResume(String appKey, String pagePath,
                                LinkedHashMap<String, String> metadata) {
        statsCore.onResumeSessionTagged(appKey, pagePath, metadata);
    }

    public static void onResume(Context context, LinkedHashMap<String, String> metadata) {
        statsCore.onResumeSession(context, metadata);
    }

    public static void onResume(String pagePath, LinkedHashMap<String, String> metadata) {
        statsCore.onResumeEvent(pagePath, metadata);
    }

    // ===== updateCommonInfo
    public static void updateCommonInfo(String fieldName, String value, String extra) {
        // Common info can be set as a field with a value and an extra, as a named group of fields,
        // as one field and value, or as a whole map. Each shape reaches a different facade setter.
        statsCore.addSessionInfo(fieldName, value, extra);
    }

    public static void updateCommonInfo(String eventName, LinkedHashMap<String, String> fields) {
        statsCore.setCustomParams(eventName, fields);
    }

    public static void updateCommonInfo(String fieldName, String value) {
        statsCore.setUserProperty(fieldName, value);
    }

    public static void updateCommonInfo(LinkedHashMap<String, String> fields) {
        statsCore.setCommonParams(fields);
    }

    // ===== clearCommonInfo
    public static void clearCommonInfo(String fieldName) {
        statsCore.setAppVersion(fieldName);
    }

    public static void clearCommonInfo() {
        statsCore.initStats();
    }

    // ===== removeCommonInfo
    public static void removeCommonInfo(String appKey, String eventLabel) {
        statsCore.setAppKeyAndChannel(appKey, eventLabel);
    }

    public static void removeCommonInfo(String eventLabel) {
        statsCore.setAppKey(eventLabel);
    }

    // ===== fetchCommonInfo
    public static LinkedHashMap<String, String> fetchCommonInfo(String appKey) {
        // Both fetch overloads return whatever the facade returns, with no wrapping or null check
        // here.
        return statsCore.getParamsFor(appKey);
    }

    public static LinkedHashMap<String, String> fetchCommonInfo() {
        return statsCore.getCommonParams();
    }

    // ===== putCommonInfoInJson
    public static JSONObject putCommonInfoInJson(JSONObject jsonObj) {
        // The JSON comes back from the facade, so callers should use the returned object rather
        // than expect jsonObj to be filled in place.
        return statsCore.processJsonDefault(jsonObj);
    }

    public static JSONObject putCommonInfoInJson(String appKey, JSONObject jsonObj) {
        return statsCore.processJson(appKey, jsonObj);
    }

    // ===== putCommonInfoInMap
    public static LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> map) {
        return statsCore.queryCommonParams(map);
    }

    public static LinkedHashMap<String, String> putCommonInfoInMap(String eventLabel,
                                                                    LinkedHashMap<String, String> map) {
        return statsCore.queryEventParams(eventLabel, map);
    }

    // ===== updateDeviceSettingConfig
    public static void updateDeviceSettingConfig(String appKey, DeviceSettingConfig deviceIdentity) {
        // Each configuration forwarder logs only its method name and not the key or the config, so
        // these log lines show the call order but not the values.
        AppLog2.i(LOG_TAG, "updateDeviceSettingConfig");
        statsCore.updateDeviceConfigFor(appKey, deviceIdentity);
    }

    public static void updateDeviceSettingConfig(DeviceSettingConfig deviceIdentity) {
        AppLog2.i(LOG_TAG, "updateDeviceSettingConfig");
        statsCore.updateDeviceConfig(deviceIdentity);
    }

    // ===== updateAutoDeviceSettingConfig
    public static void updateAutoDeviceSettingConfig(String appKey, AutoDeviceSettingConfig configuration) {
        AppLog2.i(LOG_TAG, "updateAutoDeviceSettingConfig");
        statsCore.updateAutoDeviceConfigFor(appKey, configuration);
    }

    public static void updateAutoDeviceSettingConfig(AutoDeviceSettingConfig configuration) {
        AppLog2.i(LOG_TAG, "updateAutoDeviceSettingConfig");
        statsCore.updateAutoDeviceConfig(configuration);
    }

    // ===== updateAdConfig
    public static void updateAdConfig(String appKey, AdConfig oaidData) {
        AppLog2.i(LOG_TAG, "updateAdConfig");
        statsCore.updateAdConfigFor(appKey, oaidData);
    }

    public static void updateAdConfig(AdConfig oaidData) {
        AppLog2.i(LOG_TAG, "updateAdConfig");
        statsCore.updateAdConfig(oaidData);
    }

    // ===== enableStats
    public static void enableStats(String appKey) {
        AppLog2.i(LOG_TAG, "enableStats");
        statsCore.enableStatsFor(appKey);
    }

    public static void enableStats() {
        AppLog2.i(LOG_TAG, "enableStats");
        statsCore.enableStats();
    }

    /**
     * Unlike the two overloads above, this one carries an explicit flag, so it can switch a given
     * app key on or off.
     */
    public static void enableStats(String appKey, boolean enabled) {
        AppLog2.i(LOG_TAG, "enableStats");
        statsCore.setStatsEnabled(appKey, enabled);
    }

    // ===== disableStats
    public static void disableStatsAll() {
        // This is the only disable entry point. Turning off a single app key goes through
        // enableStats(appKey, false).
        AppLog2.i(LOG_TAG, "disableStatsAll");
        statsCore.disableAllStats();
    }

    // ===== resume/stopTimerTask
    public static void resumeTimerTask(String appKey) {
        AppLog2.i(LOG_TAG, "resumeTimerTask");
        statsCore.resumeTimer(appKey);
    }

    public static void resumeTimerTask() {
        AppLog2.i(LOG_TAG, "resumeTimerTask");
        statsCore.resumeAllTimers();
    }

    public static void stopTimerTask(String appKey) {
        AppLog2.i(LOG_TAG, "stopTimerTask");
        statsCore.stopTimer(appKey);
    }

    public static void stopTimerTask() {
        AppLog2.i(LOG_TAG, "stopTimerTask");
        statsCore.stopAllTimers();
    }

    // ===== updateInitConfig
    public static void updateInitConfig(ReportConfig config) {
        AppLog2.i(LOG_TAG, "updateInitConfig");
        // Conversion happens first. A null config reaches the facade as a null InitConfig instead
        // of being stopped here.
        statsCore.updateInitConfig(toInitConfig(config));
    }

    public static void updateInitConfig(String appKey, ReportConfig config) {
        AppLog2.i(LOG_TAG, "updateInitConfig");
        statsCore.updateInitConfigFor(appKey, toInitConfig(config));
    }

    /**
     * The facade takes the ability's InitConfig; ReportConfig carries the same report URLs, log switch, interval and
     * uuid.
     */
    private static InitConfig toInitConfig(ReportConfig config) {
        // A null ReportConfig maps to null instead of throwing.
        if (config == null) {
            return null;
        }
        // The constructor takes the operation URL, the maintenance URL, the HA log switch and the
        // report interval in that order. The uuid is not a constructor argument and is set
        // afterwards.
        InitConfig initConfig = new InitConfig(config.getOperationUrl(), config.getMaintenanceUrl(),
            config.isShouldHALog(), config.getIntervalReport());
        initConfig.setUuid(config.getUuid());
        return initConfig;
    }

    // ===== Lifecycle helpers
    public static void notifyEnterForeground() {
        // Entering the foreground marks the stats as in the foreground through sendPending.
        statsCore.sendPending();
    }

    public static void notifyEnterBackground() {
        // Entering the background marks them as in the background through clearCache; the common
        // info stays.
        statsCore.clearCache();
    }
}
