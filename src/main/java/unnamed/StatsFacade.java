/*
 * Static front over one shared AnalyticsShell. Every method forwards its arguments in a single
 * core call and, where that call returns a value, returns it unchanged. Overloads that take an
 * appId reach per-app core methods such as setGlobalParamsFor and reportNowFor; those without an
 * appId reach the general ones. The config, enable, disable and timer methods log a fixed label
 * under TAG before forwarding, and the rest log nothing.
 */
package unnamed;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class StatsFacade {
    public static final String TAG = "HVI_STATSHVIStatsAbility ";
    /**
     * Created when the class loads and never replaced, so every caller shares its state.
     */
    public static final AnalyticsShell core = new AnalyticsShell();

    /**
     * 更新HiAnalyticsConfig配置
     */
    public static void setAnalyticsConfigBuilder(HiAnalyticsConfig.Builder config) {
        // Logs updateAutoDeviceSettingConfig, not this method's name. The appId overload logs the
        // same label, so search the logs for that text.
        AppLog.info(TAG, "updateAutoDeviceSettingConfig");
        core.setAnalyticsConfig(config);
    }


    /**
     * 更新广告配置信息
     */
    public static void updateAdConfig(OaidInfo2 oaidInfo) {
        // Both updateAdConfig overloads log the same label; only the core method they call
        // differs.
        AppLog.info(TAG, "updateAdConfig");
        core.updateAdConfig(oaidInfo);
    }


    /**
     * 初始化配置
     */
    public static void updateInitConfig(ServiceConfig config) {
        AppLog.info(TAG, "updateInitConfig");
        core.updateInitConfig(config);
    }

    /**
     * 主动上报日志
     */
    public static void onReport() {
        core.reportNow();
    }

    /**
     * 设置预置公共参数
     */
    public static void updateCommonInfo(String key, String value) {
        // Takes two strings, key then value. The three-string overload puts a name between them,
        // and because every parameter is a String, a misplaced argument still compiles.
        core.setGlobalParam(key, value);
    }

    /**
     * 清除公共信息
     */
    public static void clearCommonInfo(String key) {
        core.setUserId(key);
    }

    /**
     * 获取公共信息
     */
    public static LinkedHashMap<String, String> fetchCommonInfo() {
        // Returns core's map as is. This class adds no copy and no null check, so callers see
        // whatever core returns.
        return core.getAllParams();
    }

    /**
     * 设置自定义公共参数
     */
    public static void updateCommonInfo(LinkedHashMap<String, String> map) {
        core.setGlobalParams(map);
    }

    /**
     * 移除公共参数
     */
    public static void removeCommonInfo(String key) {
        core.clearParam(key);
    }

    /**
     * 清除公共信息
     */
    public static void clearCommonInfo() {
        // Unlike clearCommonInfo(String), which forwards to core.setUserId, this form takes no key
        // and calls core.init.
        core.init();
    }

    /**
     * 增加公共参数到自定义的Map中
     */
    public static LinkedHashMap<String, String> putCommonInfoInMap(LinkedHashMap<String, String> defined) {
        // Use the returned map. The result is core's return value rather than the argument, and
        // this class does not ensure they are the same object.
        return core.appendGlobalParams(defined);
    }

    /**
     * 增加公共参数到自定义的JSON中
     */
    public static JSONObject putCommonInfoInJson(JSONObject jsonObject) {
        // The same rule as the map version applies: keep the returned JSONObject.
        return core.processJsonObject(jsonObject);
    }

    /**
     * 启用日志上报
     */
    public static void enableStats() {
        AppLog.info(TAG, "enableStats");
        core.enableStats();
    }

    /**
     * 禁用日志上报
     */
    public static void disableStatsAll() {
        AppLog.info(TAG, "disableStatsAll");
        core.disableStatsAll();
    }


    /**
     * 是否禁止进行日志上报
     */
    public static boolean shouldNotStats() {
        // True means reporting is off. The flag is read fresh from core on each call.
        return core.isStatsDisabled();
    }


    /**
     * 页面被遮挡时调用
     */
    public static void onPause(String className, Context context, LinkedHashMap<String, String> defined) {
        // The four onPause overloads each reach a different core method, chosen at compile time by
        // parameter types. A literal null in onPause(null, map) is ambiguous between the (String,
        // map) and (Context, map) forms and will not compile, and the same holds for onResume.
        core.onPauseForKey(className, context, defined);
    }

    /**
     * 页面重新显示时调用
     */
    public static void onResume(String className, Context context, LinkedHashMap<String, String> defined) {
        core.onResumeForKey(className, context, defined);
    }

    /**
     * 设置预置参数
     */
    public static void updateCommonInfo(String key, String name, String value) {
        core.setGlobalParamWithName(key, name, value);
    }

    /**
     * 设置Upid
     */
    public static void setUpid(String appId, int serviceId, String upid) {
        // Only serviceId is an int. appId and upid are both Strings, so swapping them compiles.
        core.setUpid(appId, serviceId, upid);
    }

    /**
     * 获取指定应用的公共信息
     */
    public static LinkedHashMap<String, String> fetchCommonInfo(String appId) {
        return core.getParams(appId);
    }

    /**
     * 设置预置公共参数 (挂载到指定的服务)
     */
    public static void updateCommonInfo(String appId, LinkedHashMap<String, String> defineParams) {
        core.setGlobalParamsFor(appId, defineParams);
    }

    /**
     * 移除指定应用的指定公共参数
     */
    public static void removeCommonInfo(String appId, String paramName) {
        core.setParam(appId, paramName);
    }

    /**
     * 页面被遮挡时调用
     */
    public static void onPause(String appId, String className, LinkedHashMap<String, String> definePrams) {
        core.onPauseForKeys(appId, className, definePrams);
    }

    /**
     * 页面重新显示时调用
     */
    public static void onResume(String appId, String className, LinkedHashMap<String, String> definePrams) {
        core.onResumeForKeys(appId, className, definePrams);
    }

    /**
     * 组装用户自定义的公共参数
     */
    public static LinkedHashMap<String, String> putCommonInfoInMap(String appId, LinkedHashMap<String, String> defined) {
        return core.appendParams(appId, defined);
    }

    /**
     * 注册事件执行上报
     */
    public static void onEvent(int eventId, String name, LinkedHashMap<String, String> defined) {
        // eventId is an int here and in the appId overload, but a String in onEvent(String,
        // String).
        core.onEventById(eventId, name, defined);
    }

    /**
     * 组装公共数据到用户自定义的JSON对象中
     */
    public static JSONObject putCommonInfoInJson(String appId, JSONObject jsonObject) {
        return core.processJson(appId, jsonObject);
    }

    /**
     * 按服务注册事件上报接口
     */
    public static void onEvent(String appId, int eventId, String name, LinkedHashMap<String, String> defined) {
        core.onEventWithLabel(appId, eventId, name, defined);
    }

    /**
     * 页面被遮挡时调用
     */
    public static void onPause(String className, LinkedHashMap<String, String> definePrams) {
        core.onPauseWithMap(className, definePrams);
    }

    /**
     * 上报当前应用的数据
     *
     * @param appId 应用
     */
    public static void onReport(String appId) {
        core.reportNowFor(appId);
    }

    /**
     * 页面重新显示时调用
     */
    public static void onResume(String className, LinkedHashMap<String, String> definePrams) {
        core.onResumeWithMap(className, definePrams);
    }

    /**
     * 开启日志上报
     */
    public static void enableStats(String appId) {
        // All three enableStats overloads log the same enableStats label, including the
        // two-argument form that can pass false.
        AppLog.info(TAG, "enableStats");
        core.enableStatsFor(appId);
    }

    /**
     * 页面遮挡时调用
     */
    public static void onPause(Context context, LinkedHashMap<String, String> defined) {
        core.onPauseWithContext(context, defined);
    }

    /**
     * 显示页面时调用
     */
    public static void onResume(Context context, LinkedHashMap<String, String> defined) {
        core.onResumeWithContext(context, defined);
    }

    /**
     * 停止定时上报
     */
    public static void stopTimerTask(String appId) {
        AppLog.info(TAG, "stopTimerTask");
        // Logs the same label as the no-argument stopTimerTask; only the core method it calls
        // differs.
        core.stopTimerTaskFor(appId);
    }

    /**
     * 恢复定时上报
     */
    public static void resumeTimerTask(String appId) {
        AppLog.info(TAG, "resumeTimerTask");
        core.resumeTimerTaskFor(appId);
    }

    /**
     * 更新HiAnalyticsConfig配置(对指定应用)
     */
    public static void setAnalyticsConfigBuilder(String appId, HiAnalyticsConfig.Builder config) {
        AppLog.info(TAG, "updateAutoDeviceSettingConfig");
        core.setAnalyticsConfigFor(appId, config);
    }

    /**
     * 更新广告配置信息(指定应用)
     */
    public static void updateAdConfig(String appId, OaidInfo2 oaidInfo) {
        AppLog.info(TAG, "updateAdConfig");
        core.updateAdConfigFor(appId, oaidInfo);
    }

    /**
     * 停止定时上报
     */
    public static void stopTimerTask() {
        AppLog.info(TAG, "stopTimerTask");
        core.stopTimerTask();
    }

    /**
     * 更新初始化配置
     */
    public static void updateInitConfig(String appId, ServiceConfig config) {
        AppLog.info(TAG, "updateInitConfig");
        core.updateInitConfigFor(appId, config);
    }

    /**
     * 恢复定时上报
     */
    public static void resumeTimerTask() {
        AppLog.info(TAG, "resumeTimerTask");
        core.resumeTimerTask();
    }

    /**
     * 设置是否启用上报
     */
    public static void enableStats(String appId, boolean enable) {
        AppLog.info(TAG, "enableStats");
        // Even enable false logs enableStats; the flag goes unchanged to core.setStatsEnabled.
        core.setStatsEnabled(appId, enable);
    }

    /**
     * 通知进入后台
     */
    public static void notifyEnterBackground() {
        core.startSession();
    }

    /**
     * 通知重新进入前台
     */
    public static void notifyEnterForeground() {
        core.endSession();
    }

    /**
     * 按服务注册事件上报接口
     */
    public static void onEvent(String appId, String name, String value) {
        core.onEventWithValue(appId, name, value);
    }

    /**
     * 按服务注册事件上报接口
     */
    public static void onEvent(String eventId, String name) {
        // Both parameters are Strings and eventId comes first, unlike the three-string overload,
        // where appId comes first.
        core.onEventSimple(eventId, name);
    }
}
