/*
 * Static entry point that forwards every call to one shared HAStatsShell, HA_STATS_SHELL, created
 * when the class is initialized. Because every method uses that one instance, common info, configs
 * and enable state set through any method are seen by all callers loaded by the same class loader.
 * Config updates, timer control and enable/disable calls write an info log with only the method
 * name before forwarding. Common-info, report, event and pause/resume calls forward without
 * logging, and no method adds checks or changes arguments.
 */
package com.huawei.hvi.ability.stats.report;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Holds only static members; the shell itself applies the null guard for proxied calls.
 */
public final class HVIStatsAbility {
    /**
     * Prefix passed to Logger.i by the logging methods below, so their entries share one tag.
     */
    public static final String TAG = "HVI_STATS HVIStatsAbility ";

    /**
     * Built during class initialization, so the first use of any method here constructs
     * HAMultiStats and its proxy. Because the field is public and final, code outside this class
     * can reach the same shell.
     */
    public static final HAStatsShell HA_STATS_SHELL = new HAStatsShell();

    /**
     * Common-info methods forward straight to the shell, which in turn calls HAMultiStats
     * directly.
     */
    public static void updateCommonInfo(String key, String value) {
        HA_STATS_SHELL.updateCommonInfo(key, value);
    }

    public static void updateCommonInfo(LinkedHashMap<String, String> map) {
        HA_STATS_SHELL.updateCommonInfo(map);
    }

    public static void updateCommonInfo(String key, LinkedHashMap<String, String> map) {
        HA_STATS_SHELL.updateCommonInfo(key, map);
    }

    public static void clearCommonInfo() {
        HA_STATS_SHELL.clearCommonInfo();
    }

    public static void clearCommonInfo(String tag) {
        HA_STATS_SHELL.clearCommonInfo(tag);
    }

    /**
     * The returned map comes unchanged from the shell; this layer neither copies nor wraps it.
     */
    public static LinkedHashMap<String, String> fetchCommonInfo() {
        return HA_STATS_SHELL.fetchCommonInfo();
    }

    public static LinkedHashMap<String, String> fetchCommonInfo(String key) {
        return HA_STATS_SHELL.fetchCommonInfo(key);
    }

    public static LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> map) {
        return HA_STATS_SHELL.putCommonInfoInMap(map);
    }

    public static LinkedHashMap<String, String> putCommonInfoInMap(String key, LinkedHashMap<String, String> map) {
        return HA_STATS_SHELL.putCommonInfoInMap(key, map);
    }

    public static JSONObject putCommonInfoInJson(JSONObject json) {
        return HA_STATS_SHELL.putCommonInfoInJson(json);
    }

    public static JSONObject putCommonInfoInJson(String key, JSONObject json) {
        return HA_STATS_SHELL.putCommonInfoInJson(key, json);
    }

    public static void notifyEnterForeground() {
        HA_STATS_SHELL.notifyEnterForeground();
    }

    public static void notifyEnterBackground() {
        HA_STATS_SHELL.notifyEnterBackground();
    }

    public static void removeCommonInfo(String key) {
        HA_STATS_SHELL.removeCommonInfo(key);
    }

    public static void removeCommonInfo(String tag, String key) {
        HA_STATS_SHELL.removeCommonInfo(tag, key);
    }

    /**
     * Behaves like the other updateCommonInfo overloads, passing the tag, device id and user id
     * through unchanged.
     */
    public static void updateCommonInfo(String tag, String deviceId, String userId) {
        HA_STATS_SHELL.updateCommonInfo(tag, deviceId, userId);
    }

    /**
     * Logs only the method name, not the config contents, then forwards. The log line is written
     * even when the shell's proxy is null and the call is dropped.
     */
    public static void updateDeviceSettingConfig(DeviceSettingConfig deviceSetting) {
        Logger.i(TAG, "updateDeviceSettingConfig");
        HA_STATS_SHELL.updateDeviceSettingConfig(deviceSetting);
    }

    public static void updateAdConfig(AdConfig adConfig) {
        Logger.i(TAG, "updateAdConfig");
        HA_STATS_SHELL.updateAdConfig(adConfig);
    }

    public static void updateInitConfig(InitConfig initConfig) {
        Logger.i(TAG, "updateInitConfig");
        HA_STATS_SHELL.updateInitConfig(initConfig);
    }

    public static void updateAutoDeviceSettingConfig(AutoDeviceSettingConfig autoDeviceSettingConfig) {
        Logger.i(TAG, "updateAutoDeviceSettingConfig");
        HA_STATS_SHELL.updateAutoDeviceSettingConfig(autoDeviceSettingConfig);
    }

    /**
     * Tagged config overloads log the same message as the untagged ones, so the log alone cannot
     * tell them apart and does not show the tag.
     */
    public static void updateDeviceSettingConfig(String tag, DeviceSettingConfig deviceSetting) {
        Logger.i(TAG, "updateDeviceSettingConfig");
        HA_STATS_SHELL.updateDeviceSettingConfig(tag, deviceSetting);
    }

    public static void updateAdConfig(String tag, AdConfig adConfig) {
        Logger.i(TAG, "updateAdConfig");
        HA_STATS_SHELL.updateAdConfig(tag, adConfig);
    }

    public static void updateInitConfig(String tag, InitConfig initConfig) {
        Logger.i(TAG, "updateInitConfig");
        HA_STATS_SHELL.updateInitConfig(tag, initConfig);
    }

    public static void updateAutoDeviceSettingConfig(String tag, AutoDeviceSettingConfig autoDeviceSettingConfig) {
        Logger.i(TAG, "updateAutoDeviceSettingConfig");
        HA_STATS_SHELL.updateAutoDeviceSettingConfig(tag, autoDeviceSettingConfig);
    }

    /**
     * Report calls are not logged, unlike the config and timer calls around them.
     */
    public static void onReport(final String journeyId) {
        HA_STATS_SHELL.onReport(journeyId);
    }

    public static void onReport() {
        HA_STATS_SHELL.onReport();
    }

    /**
     * Both stopTimerTask overloads log identical text, without the tag.
     */
    public static void stopTimerTask() {
        Logger.i(TAG, "stopTimerTask");
        HA_STATS_SHELL.stopTimerTask();
    }

    public static void stopTimerTask(String tag) {
        Logger.i(TAG, "stopTimerTask");
        HA_STATS_SHELL.stopTimerTask(tag);
    }

    public static void resumeTimerTask() {
        Logger.i(TAG, "resumeTimerTask");
        HA_STATS_SHELL.resumeTimerTask();
    }

    public static void resumeTimerTask(String tag) {
        Logger.i(TAG, "resumeTimerTask");
        HA_STATS_SHELL.resumeTimerTask(tag);
    }

    /**
     * Logging happens before forwarding, so a log entry means the call reached this layer, not
     * that stats state changed.
     */
    public static void disableStatsAll() {
        Logger.i(TAG, "disableStatsAll");
        HA_STATS_SHELL.disableStatsAll();
    }

    public static void enableStats() {
        Logger.i(TAG, "enableStats");
        HA_STATS_SHELL.enableStats();
    }

    public static void enableStats(String tag) {
        Logger.i(TAG, "enableStats");
        HA_STATS_SHELL.enableStats(tag);
    }

    /**
     * deviceStat passes through untouched; its meaning is defined in HAMultiStats.
     */
    public static void enableStats(String tag, boolean deviceStat) {
        Logger.i(TAG, "enableStats");
        HA_STATS_SHELL.enableStats(tag, deviceStat);
    }

    /**
     * Event calls forward with no logging, in the same argument order the shell uses.
     */
    public static void onEvent(int feature, String appKey, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onEvent(feature, appKey, extra);
    }

    public static void onEvent(final String event, final String attributes) {
        HA_STATS_SHELL.onEvent(event, attributes);
    }

    public static void onEvent(String tag, int feature, String appKey, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onEvent(tag, feature, appKey, extra);
    }

    public static void onEvent(String tag, String event, String attributes) {
        HA_STATS_SHELL.onEvent(tag, event, attributes);
    }

    /**
     * Pause and resume calls also forward without logging, and their four shapes match those on
     * HAStatsShell.
     */
    public static void onPause(Context ctx, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onPause(ctx, extra);
    }

    public static void onPause(String tag, Context ctx, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onPause(tag, ctx, extra);
    }

    public static void onPause(String tag, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onPause(tag, extra);
    }

    public static void onPause(String tag, String pageName, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onPause(tag, pageName, extra);
    }

    public static void onResume(Context ctx, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onResume(ctx, extra);
    }

    public static void onResume(String tag, Context ctx, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onResume(tag, ctx, extra);
    }

    public static void onResume(String tag, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onResume(tag, extra);
    }

    /**
     * Last resume shape, which identifies the page by name rather than by Context and scopes it by
     * tag.
     */
    public static void onResume(String tag, String pageName, LinkedHashMap<String, String> extra) {
        HA_STATS_SHELL.onResume(tag, pageName, extra);
    }

}
