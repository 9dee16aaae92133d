/*
 * Wraps one HAMultiStats instance and sends its calls down two routes. Common-info,
 * foreground/background and remove calls go straight to the instance on the caller's thread.
 * Config updates, reporting, timer control, enable/disable, events and page pause/resume go
 * through an IHAStats proxy that ThreadInvocationProxy builds around that same instance. Both
 * routes therefore act on the same state inside haStats. The proxy is created in the constructor,
 * so an instance is ready for use once built; proxied calls become silent no-ops only if
 * haStatsProxy is later set to null.
 */
package com.huawei.hvi.ability.stats.report;

import android.content.Context;

import com.huawei.hvi.ability.component.proxy.InvokePolicy;
import com.huawei.hvi.ability.component.proxy.ThreadInvocationProxy;
import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;
import com.huawei.hvi.ability.stats.proxy.IHAStats;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class HAStatsShell {
    public static final String TAG = "HVI_STATS HAStatsShell ";

    /**
     * Proxy view of haStats that every config, report, timer, enable and event call is sent
     * through. It is public and non-final, so each proxied method checks it for null before use.
     */
    public IHAStats haStatsProxy;

    /**
     * The single HAMultiStats instance behind both routes. Common-info methods call it directly,
     * so a null haStatsProxy does not affect them.
     */
    public HAMultiStats haStats;

    public HAStatsShell() {
        haStats = new HAMultiStats();
        // Wraps haStats itself, not a new object, so proxied calls and direct calls read and write
        // the same state.
        ThreadInvocationProxy<IHAStats> tip = new ThreadInvocationProxy<>(haStats);
        // Sets InvokePolicy.single and the two labels on the wrapper before the proxy object is
        // requested from it.
        tip.updateProxyInfo(InvokePolicy.single, "HVI_STATS", "HAStatsShell");
        // The IHAStats object returned here is what every null-guarded method below calls.
        haStatsProxy = tip.getProxyObject(IHAStats.class);
    }

    /**
     * Calls haStats directly on the caller's thread, bypassing the proxy. The key, map and tag
     * overloads below take the same direct route.
     */
    public void updateCommonInfo(String key, String value) {
        haStats.updateCommonInfo(key, value);
    }

    public void updateCommonInfo(LinkedHashMap<String, String> map) {
        haStats.updateCommonInfo(map);
    }

    public void updateCommonInfo(String key, LinkedHashMap<String, String> map) {
        haStats.updateCommonInfo(key, map);
    }

    /**
     * Three-string overload that passes the tag first, then the device and user identifiers, all
     * unchanged.
     */
    public void updateCommonInfo(String tag, String deviceId, String userId) {
        haStats.updateCommonInfo(tag, deviceId, userId);
    }

    public void clearCommonInfo() {
        haStats.clearCommonInfo();
    }

    /**
     * Tagged variant; how a tag selects the stored info is decided inside HAMultiStats.
     */
    public void clearCommonInfo(String tag) {
        haStats.clearCommonInfo(tag);
    }

    /**
     * Every method in this class that returns a value uses the direct route, so its result is
     * ready to return. Every proxied method is void.
     */
    public LinkedHashMap<String, String> fetchCommonInfo() {
        return haStats.fetchCommonInfo();
    }

    public LinkedHashMap<String, String> fetchCommonInfo(String key) {
        return haStats.fetchCommonInfo(key);
    }

    /**
     * Passes the caller's map through and returns whatever haStats returns, which may be the same
     * map or a different one.
     */
    public LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> map) {
        return haStats.putCommonInfoInMap(map);
    }

    public LinkedHashMap<String, String> putCommonInfoInMap(String key, LinkedHashMap<String, String> map) {
        return haStats.putCommonInfoInMap(key, map);
    }

    /**
     * JSON counterpart of putCommonInfoInMap. The key overload forwards the key unchanged.
     */
    public JSONObject putCommonInfoInJson(JSONObject json) {
        return haStats.putCommonInfoInJson(json);
    }

    public JSONObject putCommonInfoInJson(String key, JSONObject json) {
        return haStats.putCommonInfoInJson(key, json);
    }

    /**
     * Foreground/background notifications also skip the proxy, so they reach haStats before this
     * call returns.
     */
    public void notifyEnterForeground() {
        haStats.notifyEnterForeground();
    }

    public void notifyEnterBackground() {
        haStats.notifyEnterBackground();
    }

    /**
     * Removes one key. The two-argument form scopes the removal by tag, as HAMultiStats defines.
     */
    public void removeCommonInfo(String key) {
        haStats.removeCommonInfo(key);
    }

    public void removeCommonInfo(String tag, String key) {
        haStats.removeCommonInfo(tag, key);
    }

    /**
     * From here on every call goes through haStatsProxy and is silently dropped when it is null,
     * with no log or exception.
     */
    public void updateDeviceSettingConfig(DeviceSettingConfig deviceSetting) {
        if (haStatsProxy != null) {
            haStatsProxy.updateDeviceSettingConfig(deviceSetting);
        }
    }

    public void updateAdConfig(AdConfig adConfig) {
        if (haStatsProxy != null) {
            haStatsProxy.updateAdConfig(adConfig);
        }
    }

    public void updateInitConfig(InitConfig initConfig) {
        if (haStatsProxy != null) {
            haStatsProxy.updateInitConfig(initConfig);
        }
    }

    public void updateAutoDeviceSettingConfig(AutoDeviceSettingConfig autoDeviceSettingConfig) {
        if (haStatsProxy != null) {
            haStatsProxy.updateAutoDeviceSettingConfig(autoDeviceSettingConfig);
        }
    }

    /**
     * Tagged config overloads pass the tag through unchanged; the untagged forms above take no tag
     * at all.
     */
    public void updateDeviceSettingConfig(String tag, DeviceSettingConfig deviceSetting) {
        if (haStatsProxy != null) {
            haStatsProxy.updateDeviceSettingConfig(tag, deviceSetting);
        }
    }

    public void updateAdConfig(String tag, AdConfig adConfig) {
        if (haStatsProxy != null) {
            haStatsProxy.updateAdConfig(tag, adConfig);
        }
    }

    public void updateInitConfig(String tag, InitConfig initConfig) {
        if (haStatsProxy != null) {
            haStatsProxy.updateInitConfig(tag, initConfig);
        }
    }

    public void updateAutoDeviceSettingConfig(String tag, AutoDeviceSettingConfig autoDeviceSettingConfig) {
        if (haStatsProxy != null) {
            haStatsProxy.updateAutoDeviceSettingConfig(tag, autoDeviceSettingConfig);
        }
    }


    /**
     * journeyId is forwarded as given, and handling of a null value is left to the proxy target.
     */
    public void onReport(final String journeyId) {
        if (haStatsProxy != null) {
            haStatsProxy.onReport(journeyId);
        }
    }

    public void onReport() {
        if (haStatsProxy != null) {
            haStatsProxy.onReport();
        }
    }

    /**
     * This class keeps no record of whether a timer is stopped or resumed, so repeated stop or
     * resume calls are all forwarded.
     */
    public void stopTimerTask() {
        if (haStatsProxy != null) {
            haStatsProxy.stopTimerTask();
        }
    }

    public void stopTimerTask(String tag) {
        if (haStatsProxy != null) {
            haStatsProxy.stopTimerTask(tag);
        }
    }

    public void resumeTimerTask() {
        if (haStatsProxy != null) {
            haStatsProxy.resumeTimerTask();
        }
    }

    public void resumeTimerTask(String tag) {
        if (haStatsProxy != null) {
            haStatsProxy.resumeTimerTask(tag);
        }
    }

    /**
     * disableStatsAll takes no tag, while enableStats has untagged, tagged and
     * tagged-with-deviceStat forms. The shell keeps no state of its own between them.
     */
    public void disableStatsAll() {
        if (haStatsProxy != null) {
            haStatsProxy.disableStatsAll();
        }
    }

    public void enableStats() {
        if (haStatsProxy != null) {
            haStatsProxy.enableStats();
        }
    }

    public void enableStats(String tag) {
        if (haStatsProxy != null) {
            haStatsProxy.enableStats(tag);
        }
    }

    /**
     * deviceStat is forwarded alongside the tag without being interpreted here.
     */
    public void enableStats(String tag, boolean deviceStat) {
        if (haStatsProxy != null) {
            haStatsProxy.enableStats(tag, deviceStat);
        }
    }

    /**
     * Event overloads come in two shapes: an event name with an attributes string, or a feature
     * number with appKey and an extra map. Each shape has an optional leading tag.
     */
    public void onEvent(final String event, final String attributes) {
        if (haStatsProxy != null) {
            haStatsProxy.onEvent(event, attributes);
        }
    }

    public void onEvent(int feature, String appKey, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onEvent(feature, appKey, extra);
        }
    }

    public void onEvent(String tag, int feature, String appKey, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onEvent(tag, feature, appKey, extra);
        }
    }

    public void onEvent(String tag, String event, String attributes) {
        if (haStatsProxy != null) {
            haStatsProxy.onEvent(tag, event, attributes);
        }
    }

    /**
     * Pause overloads identify the page by Context, by pageName or by neither, and each can take a
     * tag. This class passes extra on by reference and does not copy it.
     */
    public void onPause(Context ctx, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onPause(ctx, extra);
        }
    }

    public void onPause(String tag, Context ctx, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onPause(tag, ctx, extra);
        }
    }

    public void onPause(String tag, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onPause(tag, extra);
        }
    }

    public void onPause(String tag, String pageName, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onPause(tag, pageName, extra);
        }
    }

    /**
     * onResume offers the same four shapes as onPause, with the same argument order.
     */
    public void onResume(Context ctx, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onResume(ctx, extra);
        }
    }

    public void onResume(String tag, Context ctx, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onResume(tag, ctx, extra);
        }
    }

    public void onResume(String tag, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onResume(tag, extra);
        }
    }

    public void onResume(String tag, String pageName, LinkedHashMap<String, String> extra) {
        if (haStatsProxy != null) {
            haStatsProxy.onResume(tag, pageName, extra);
        }
    }

}
