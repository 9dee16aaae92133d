/*
 * Facade over one StatsImpl2. Common-info map reads and writes call it directly on the caller's
 * thread. Timers, configs, enabling, events, pause/resume and reports go through an IHAStats proxy
 * that ThreadInvocationProxy builds around the same instance with InvokeType.SINGLE. Every proxied
 * call is skipped while statsProxy is null. Several public names differ from the calls they make,
 * so behavior follows each delegate call, not the method name.
 */
package unnamed;

import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;
import com.huawei.hvi.ability.stats.proxy.IHAStats;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class StatsFacade2 {
    public static final String TAG = "HVI_STATS HAStatsShell ";
    /**
     * Shared by both paths: the direct map calls and the proxied calls reach this same object and
     * its state.
     */
    public StatsImpl2 statsImpl = new StatsImpl2();
    public IHAStats statsProxy;

    public StatsFacade2() {
        // The proxy info is set before getProxyObject; statsProxy is assigned only here.
        ThreadInvocationProxy<IHAStats> invocationProxy = new ThreadInvocationProxy<>(statsImpl);
        invocationProxy.updateProxyInfo(InvokeType.SINGLE, "HVI_STATS", "HAStatsShell");
        statsProxy = invocationProxy.getProxyObject(IHAStats.class);
    }

    
    /**
     * Returns whatever putCommonInfoInMapForTag returns for eventId and extraParams, without going
     * through the proxy.
     */
    public LinkedHashMap<String, String> queryEventParams(String eventId, LinkedHashMap<String, String> extraParams) {
        return statsImpl.putCommonInfoInMapForTag(eventId, extraParams);
    }

    
    public LinkedHashMap<String, String> queryCommonParams(LinkedHashMap<String, String> extraParams) {
        return statsImpl.putCommonInfoInMap(extraParams);
    }

    
    /**
     * Despite the name, this removes the common-info entry for appKey; nothing is stored.
     */
    public void setAppKey(String appKey) {
        statsImpl.removeCommonInfo(appKey);
    }

    
    /**
     * Both strings go to removeCommonInfoForTag in the same order.
     */
    public void setAppKeyAndChannel(String appKey, String newChannelAppKeyId) {
        statsImpl.removeCommonInfoForTag(appKey, newChannelAppKeyId);
    }

    
    /**
     * The no-argument overload of resumeTimerTask is used here; resumeTimer passes a single appKey
     * instead.
     */
    public void resumeAllTimers() {
        if (statsProxy != null) {
            statsProxy.resumeTimerTask();
        }
    }

    
    public void resumeTimer(String appKey) {
        if (statsProxy != null) {
            statsProxy.resumeTimerTask(appKey);
        }
    }

    
    /**
     * Same pairing as resume: the no-argument stopTimerTask here, and the appKey overload in
     * stopTimer.
     */
    public void stopAllTimers() {
        if (statsProxy != null) {
            statsProxy.stopTimerTask();
        }
    }

    
    public void stopTimer(String appKey) {
        if (statsProxy != null) {
            statsProxy.stopTimerTask(appKey);
        }
    }

    
    public void updateAdConfig(AdConfig adConfig) {
        if (statsProxy != null) {
            statsProxy.updateAdConfig(adConfig);
        }
    }

    
    /**
     * The appKey overload of each config update is chosen by the For-suffixed methods.
     */
    public void updateAdConfigFor(String appKey, AdConfig adConfig) {
        if (statsProxy != null) {
            statsProxy.updateAdConfig(appKey, adConfig);
        }
    }

    
    public void updateAutoDeviceConfig(AutoDeviceSettingConfig driverConfig) {
        if (statsProxy != null) {
            statsProxy.updateAutoDeviceSettingConfig(driverConfig);
        }
    }

    
    public void updateAutoDeviceConfigFor(String appKey, AutoDeviceSettingConfig driverConfig) {
        if (statsProxy != null) {
            statsProxy.updateAutoDeviceSettingConfig(appKey, driverConfig);
        }
    }

    
    /**
     * Writes one key/value pair into the shared common info via updateCommonInfo.
     */
    public void setUserProperty(String optionalKey,  String simpleAttribute) {
        statsImpl.updateCommonInfo(optionalKey, simpleAttribute);
    }

    
    /**
     * Passes all three strings unchanged, in order, to updateCommonInfoForTag.
     */
    public void addSessionInfo(String id, String scene,  String mme) {
        statsImpl.updateCommonInfoForTag(id, scene, mme);
    }

    
    /**
     * Replaces or merges the tag's map through updateCommonInfoMapForTag; the map is passed as
     * given.
     */
    public void setCustomParams(String destAppKey, LinkedHashMap<String, String> newChannelAppKeyId) {
        statsImpl.updateCommonInfoMapForTag(destAppKey, newChannelAppKeyId);
    }

    
    public void setCommonParams(LinkedHashMap<String, String> newChannelAppKeyId) {
        statsImpl.updateCommonInfoMap(newChannelAppKeyId);
    }

    
    public void updateDeviceConfig(DeviceSettingConfig deviceConfig) {
        if (statsProxy != null) {
            statsProxy.updateDeviceSettingConfig(deviceConfig);
        }
    }

    
    public void updateDeviceConfigFor(String appKey, DeviceSettingConfig deviceConfig) {
        if (statsProxy != null) {
            statsProxy.updateDeviceSettingConfig(appKey, deviceConfig);
        }
    }

    
    public void updateInitConfig(InitConfig config) {
        if (statsProxy != null) {
            statsProxy.updateInitConfig(config);
        }
    }

    
    public void updateInitConfigFor(String appKey, InitConfig config) {
        if (statsProxy != null) {
            statsProxy.updateInitConfig(appKey, config);
        }
    }

    
    public void initStats() {
        // HviStats2.clearCommonInfo() forwards here: clears the shared common info.
        statsImpl.clearCommonInfo();
    }

    
    /**
     * HviStats2.clearCommonInfo(tag) forwards here: clears the common info of that tag.
     */
    public void setAppVersion( String appVersion) {
        statsImpl.clearCommonInfoForTag(appVersion);
    }

    
    /**
     * Calls disableStatsAll; enableStats and its overloads below turn collection back on.
     */
    public void disableAllStats() {
        if (statsProxy != null) {
            statsProxy.disableStatsAll();
        }
    }

    
    public void enableStats() {
        if (statsProxy != null) {
            statsProxy.enableStats();
        }
    }

    
    public void enableStatsFor(String s) {
        if (statsProxy != null) {
            statsProxy.enableStats(s);
        }
    }

    
    /**
     * Passes the flag through, so false disables collection for s rather than skipping the call.
     */
    public void setStatsEnabled(String s, boolean enabled) {
        if (statsProxy != null) {
            statsProxy.enableStats(s, enabled);
        }
    }

    
    /**
     * Result comes from copyCommonInfo; getParamsFor does the same for one tag.
     */
    public LinkedHashMap<String, String> getCommonParams() {
        return statsImpl.copyCommonInfo();
    }

    
    public LinkedHashMap<String, String> getParamsFor(String destAppKey) {
        return statsImpl.copyCommonInfoForTag(destAppKey);
    }

    
    /**
     * Despite the name, this only calls markBackground; no cache is cleared here.
     */
    public void clearCache() {
        statsImpl.markBackground();
    }

    
    /**
     * Delegates to markForeground, not to a report call. Use reportNow for an immediate report.
     */
    public void sendPending() {
        statsImpl.markForeground();
    }

    
    /**
     * The int comes first here and the event id second; recordEventWithLabel takes the int in
     * second place.
     */
    public void recordEventWithCount(int tag, String eventId, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onEvent(tag, eventId, extraParams);
        }
    }

    
    /**
     * The arguments are forwarded in declared order, whatever their parameter names.
     */
    public void recordEventWithLabel(String tag, int eventId, String extraParams, LinkedHashMap<String, String> id) {
        if (statsProxy != null) {
            statsProxy.onEvent(tag, eventId, extraParams, id);
        }
    }

    
    public void recordSimpleEvent(String moduleName, String eventId) {
        if (statsProxy != null) {
            statsProxy.onEvent(moduleName, eventId);
        }
    }

    
    public void recordEventTriple(String moduleName, String eventId, String extraParams) {
        if (statsProxy != null) {
            statsProxy.onEvent(moduleName, eventId, extraParams);
        }
    }

    
    /**
     * The four pause variants pick the onPause overload by argument types: Context, id with
     * Context, id with activity name, or event id alone.
     */
    public void onPauseSession(Context context, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onPause(context, extraParams);
        }
    }

    
    public void onPauseSessionFor(String id, Context context, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onPause(id, context, extraParams);
        }
    }

    
    public void onPauseSessionTagged(String id, String activityName, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onPause(id, activityName, extraParams);
        }
    }

    
    public void onPauseEvent(String eventId, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onPause(eventId, extraParams);
        }
    }

    
    /**
     * Proxied onReport with no key; reportNowFor passes one event id.
     */
    public void reportNow() {
        if (statsProxy != null) {
            statsProxy.onReport();
        }
    }

    
    public void reportNowFor(String eventId) {
        if (statsProxy != null) {
            statsProxy.onReport(eventId);
        }
    }

    
    /**
     * Parameter names here do not match their types; the Context and map go to onResume in
     * declared order.
     */
    public void onResumeSession(Context eventId, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onResume(eventId, extraParams);
        }
    }

    
    public void onResumeSessionFor(String context, Context extraParams, LinkedHashMap<String, String> id) {
        if (statsProxy != null) {
            statsProxy.onResume(context, extraParams, id);
        }
    }

    
    /**
     * Three-argument onResume overload taking two strings and the map.
     */
    public void onResumeSessionTagged(String param, String scheme, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onResume(param, scheme, extraParams);
        }
    }

    
    public void onResumeEvent(String id, LinkedHashMap<String, String> extraParams) {
        if (statsProxy != null) {
            statsProxy.onResume(id, extraParams);
        }
    }

    
    /**
     * Returns putCommonInfoInJsonForTag's result directly; processJsonDefault uses the untagged
     * variant.
     */
    public JSONObject processJson(String id, JSONObject extraParams) {
        return statsImpl.putCommonInfoInJsonForTag(id, extraParams);
    }

    
    public JSONObject processJsonDefault(JSONObject extraParams) {
        return statsImpl.putCommonInfoInJson(extraParams);
    }
}
