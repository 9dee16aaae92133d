/*
 * Wraps a MultiInstanceStats object and exposes analytics operations on it in two ways: some calls
 * go to it directly, others go through a proxy object built around it. Calls that read, add or
 * change common parameters, globally or for a named instance, go straight to fHA. Events, pause
 * and resume, reporting, timer control, enablement and configuration go through fHelper, the
 * AnalyticsService view obtained from a ThreadInvocationProxy in the constructor. Every fHelper
 * call is guarded by a null check, so when the proxy yields no object those calls do nothing.
 */
package unnamed;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 统计数据封装
 */
public class AnalyticsShell {

    public static final String TAG = "HVI_STATS" + "HAStatsShell ";

    /**
     * Holds the parameter state; the same instance is handed to the proxy in the constructor, so
     * direct calls and the proxy share one target object.
     */
    public MultiInstanceStats fHA;

    /**
     * AnalyticsService-typed object returned by the proxy; it is null when getProxyObject returns
     * null, which is why each use below is checked first.
     */
    public AnalyticsService fHelper;

    public AnalyticsShell() {
        fHA = new MultiInstanceStats();
        // updateProxyInfo runs before getProxyObject, so the invoke type and the two tag strings
        // are already set when the AnalyticsService view is requested.
        ThreadInvocationProxy proxy = new ThreadInvocationProxy<>(fHA);
        proxy.updateProxyInfo(InvokeType.SINGLE, "HVI_STATS", "HAStatsShell");
        fHelper = (AnalyticsService) proxy.getProxyObject(AnalyticsService.class);
    }

    /**
     * Parameter reads and updates like this one call fHA directly and bypass the proxy, so they
     * run even when fHelper is null.
     */
    public LinkedHashMap<String, String> appendParams(String instance, LinkedHashMap<String, String> map) {
        return fHA.putTagCommonInfoInMap(instance, map);

    }

    public LinkedHashMap<String, String> appendGlobalParams(LinkedHashMap<String, String> map) {
        return fHA.putCommonInfoInMap(map);
    }


    public void clearParam(String key) {
        fHA.removeCommonInfo(key);
    }

    public void setParam(String instance, String keys) {
        fHA.removeTagCommonInfo(instance, keys);
    }


    /**
     * Like every fHelper call in this class, this is forwarded to the matching AnalyticsService
     * method and skipped when fHelper is null.
     */
    public void resumeTimerTask() {
        if (fHelper != null)
            fHelper.resumeTimerTask();
    }

    public void resumeTimerTaskFor(String instance) {
        if (fHelper != null)
            fHelper.resumeTimerTask(instance);
    }

    public void setAnalyticsConfig(HiAnalyticsConfig.Builder builder) {
        if (fHelper != null)
            fHelper.setAnalyticsConfigBuilder(builder);
    }

    public void setAnalyticsConfigFor(String instance, HiAnalyticsConfig.Builder builder) {
        if (fHelper != null)
            fHelper.setAnalyticsConfigBuilder(instance, builder);
    }

    public void setUpid(String instance, int id, String description) {
        fHA.setUpid(instance, id, description);
    }

    public void setUserId(String userId) {
        fHA.clearTagCommonInfo(userId);
    }

    /**
     * Reads false when fHelper is null, so without a proxy object statistics are never reported as
     * disabled here.
     */
    public boolean isStatsDisabled() {
        return fHelper != null && fHelper.shouldNotStats();
    }

    public void stopTimerTask() {
        if (fHelper != null)
            fHelper.stopTimerTask();
    }

    public void stopTimerTaskFor(String key) {
        if (fHelper != null)
            fHelper.stopTimerTask(key);
    }

    public void updateAdConfig(OaidInfo2 config) {
        if (fHelper != null)
            fHelper.updateAdConfig(config);
    }

    public void updateAdConfigFor(String key, OaidInfo2 config) {
        if (fHelper != null)
            fHelper.updateAdConfig(key, config);
    }

    /**
     * Global parameters are updated on fHA's common info; the WithName and For variants pass an
     * instance name and update that instance's set instead.
     */
    public void setGlobalParam(String key, String value) {
        fHA.updateCommonInfo(key, value);
    }

    public void setGlobalParamWithName(String instance, String key, String value) {
        fHA.updateTagCommonInfo(instance, key, value);
    }

    public void setGlobalParamsFor(String instance, LinkedHashMap<String, String> map) {
        fHA.updateTagCommonInfoMap(instance, map);
    }

    public void setGlobalParams(LinkedHashMap<String, String> map) {
        fHA.updateCommonInfoMap(map);
    }

    public void updateInitConfig(ServiceConfig config) {
        if (fHelper != null)
            fHelper.updateInitConfig(config);
    }

    public void updateInitConfigFor(String key, ServiceConfig config) {
        if (fHelper != null)
            fHelper.updateInitConfig(key, config);
    }

    /**
     * init only asks fHA to clear its common info; nothing is sent through fHelper.
     */
    public void init() {
        fHA.clearCommonInfo();
    }

    public void disableStatsAll() {
        if (fHelper != null)
            fHelper.disableStatsAll();
    }

    public void enableStats() {
        if (fHelper != null)
            fHelper.enableStats();
    }

    public void enableStatsFor(String key) {
        if (fHelper != null)
            fHelper.enableStats(key);
    }

    public void setStatsEnabled(String instance, boolean enable) {
        if (fHelper != null)
            fHelper.enableStats(instance, enable);
    }

    public LinkedHashMap<String, String> getAllParams() {
        return this.fHA.copyCommonInfo();
    }

    public LinkedHashMap<String, String> getParams(String key) {
        return this.fHA.copyTagCommonInfo(key);
    }

    public void startSession() {
        fHA.markBackground();
    }

    public void endSession() {
        fHA.markForeground();
    }

    /**
     * The four event methods differ only in which AnalyticsService.onEvent overload they reach;
     * the variant with an instance argument targets that named instance.
     */
    public void onEventById(int event, String eventId, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onEvent(event, eventId, params);
    }

    public void onEventWithLabel(String instance, int event, String eventId, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onEvent(instance, event, eventId, params);
    }

    public void onEventSimple(String eventId, String value) {
        if (fHelper != null)
            fHelper.onEvent(eventId, value);
    }

    public void onEventWithValue(String eventId, String content, String value) {
        if (fHelper != null)
            fHelper.onEvent(eventId, content, value);
    }

    /**
     * The pause and resume overloads mirror each other, taking a Context or an event id, with or
     * without an instance name.
     */
    public void onPauseWithContext(Context context, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onPause(context, params);
    }

    public void onPauseForKey(String instance, Context context, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onPause(instance, context, params);
    }

    public void onPauseWithMap(String eventId, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onPause(eventId, params);
    }

    public void onPauseForKeys(String instance, String eventId, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onPause(instance, eventId, params);
    }

    public void reportNow() {
        if (fHelper != null)
            fHelper.onReport();
    }

    public void reportNowFor(String instance) {
        if (fHelper != null)
            fHelper.onReport(instance);
    }

    public void onResumeWithContext(Context context, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onResume(context, params);
    }

    public void onResumeForKey(String instance, Context context, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onResume(instance, context, params);
    }

    public void onResumeWithMap(String eventId, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onResume(eventId, params);
    }

    public void onResumeForKeys(String instance, String eventId, LinkedHashMap<String, String> params) {
        if (fHelper != null)
            fHelper.onResume(instance, eventId, params);
    }

    /**
     * JSON counterparts of appendParams and appendGlobalParams, also handled by fHA directly
     * rather than through the proxy.
     */
    public JSONObject processJson(String instance, JSONObject json) {
        return fHA.putTagCommonInfoInJson(instance, json);
    }

    public JSONObject processJsonObject(JSONObject bean) {
        return fHA.putCommonInfoInJson(bean);
    }
}
