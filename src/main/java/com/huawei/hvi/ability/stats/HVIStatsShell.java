package com.huawei.hvi.ability.stats;

import android.content.Context;

import com.huawei.hvi.ability.component.log.ILogCollect;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.proxy.InvokePolicy;
import com.huawei.hvi.ability.component.proxy.ThreadInvocationProxy;
import com.huawei.hvi.ability.stats.data.ComData;
import com.huawei.hvi.ability.stats.proxy.IHVIStats;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * HVI统计代理类
 */
@Deprecated
public class HVIStatsShell {
    public static final String TAG = "HVI_STATS HVIStatsShell ";

    /**
     * Direct target of the calls that need a result or must finish before returning (update*,
     * syncInitComData, addCommonInfo, syncFetchCommonData). These run on the caller's thread and
     * skip the proxy.
     */
    public HVIStats hviStats;

    /**
     * The forwarding methods use this instead of hviStats. The field is public, so it can be
     * replaced or nulled from outside. Every forwarding method checks it for null and drops the
     * call silently when it is null.
     */
    public IHVIStats hviStatsProxy;

    /**
     * HVIStatsShell，统计调用经线程代理转发
     */
    public HVIStatsShell() {
        hviStats = new HVIStats();
        // All calls made through the IHVIStats interface on the proxy are passed on to this same
        // hviStats instance. Direct calls and proxied calls therefore change one shared state.
        ThreadInvocationProxy proxy = new ThreadInvocationProxy(hviStats);
        // Sets the invoke policy to single, under the given tag and name, for every call forwarded
        // through hviStatsProxy.
        proxy.updateProxyInfo(InvokePolicy.single, "HVI_STATS", "HVIStatsShell");
        // The cast needs the proxy object to implement IHVIStats. If it does not, construction
        // fails with ClassCastException.
        hviStatsProxy = (IHVIStats) proxy.getProxyObject(IHVIStats.class);
    }

    /**
     * 更新项目ID
     *
     * @param projectId
     *            projectId 项目ID
     */
    public void updateProjectID(String projectId) {
        Logger.i(TAG, "updateProjectID");
        // Direct call rather than through the proxy. The ID is applied on the caller's thread
        // before this method returns.
        hviStats.updateProjectID(projectId);
    }

    /**
     * 更新服务ID
     *
     * @param serviceId
     *            serviceId 服务ID
     */
    public void updateServiceID(String serviceId) {
        Logger.i(TAG, "updateServiceID");
        hviStats.updateServiceID(serviceId);
    }

    /**
     * 更新老的安卓设备ID
     *
     * @param androidId
     *            androidId 老的安卓设备ID
     */
    public void updateDeviceIdOld(String androidId) {
        Logger.i(TAG, "updateDeviceIdOld");
        hviStats.updateDeviceIdOld(androidId);
    }

    /**
     * 更新媒体资源评级
     *
     * @param ratingAge
     *            ratingAge 媒体资源评级
     */
    public void updateRatingAge(String ratingAge) {
        // Unlike the other update methods, this one writes no log line.
        hviStats.updateRatingAge(ratingAge);
    }

    /**
     * 初始化HVI统计公共存储区域
     *
     * @param classifyId
     *            classifyId 用户ID
     * @param userIdMask
     *            userIdMask 用户ID 掩码值
     * @return ComData 统计用公共内存区域
     */
    public ComData syncInitComData(String classifyId, String userIdMask) {
        // Called directly because the caller needs the returned ComData. Every method forwarded
        // through the proxy returns void.
        return hviStats.initComData(classifyId, userIdMask);
    }

    /**
     * 初始化HVI统计公共存储区域
     *
     * @param classifyId
     *            classifyId 用户ID
     * @param userIdMask
     *            userIdMask 用户ID 掩码值
     * @param deviceIdOld
     *            deviceIdOld 老的设备ID
     * @return ComData 统计用公共内存区域
     */
    public ComData syncInitComData(String classifyId, String userIdMask, String deviceIdOld) {
        return hviStats.initComData(classifyId, userIdMask, deviceIdOld);
    }

    /**
     * 统计活动页的onResume事件
     *
     * @param activityName
     *            activity 当前活动页
     * @param commonInfo
     *            commonInfo 当前统计数据,业务定义的数据
     */
    public void syncOnResume(String activityName, LinkedHashMap<String, String> commonInfo) {
        // If hviStatsProxy is null the event is lost, with no log and no exception.
        if (hviStatsProxy != null) {
            hviStatsProxy.onResume(activityName, commonInfo);
        }
    }

    /**
     * 统计活动页的onResume事件
     *
     * @param context
     *            activity 当前活动页
     * @param commonInfo
     *            commonInfo 当前统计数据,业务定义的数据
     * @see HVIStatsShell#syncOnPause(Context, LinkedHashMap)
     */
    public void syncOnResume(Context context, LinkedHashMap<String, String> commonInfo) {
        if (hviStatsProxy != null) {
            hviStatsProxy.onResume(context, commonInfo);
        }
    }

    /**
     * 统计活动页的onPause事件
     *
     * @param activityName
     *            activity 当前活动页
     * @param commonInfo
     *            commonInfo 当前统计数据,业务定义的数据
     */
    public void syncOnPause(String activityName, LinkedHashMap<String, String> commonInfo) {
        if (hviStatsProxy != null) {
            hviStatsProxy.onPause(activityName, commonInfo);
        }
    }

    /**
     * 统计活动页的onPause事件
     *
     * @param context
     *            activity 当前活动页
     * @param commonInfo
     *            commonInfo 当前统计数据,业务定义的数据
     */
    public void syncOnPause(Context context, LinkedHashMap<String, String> commonInfo) {
        if (hviStatsProxy != null) {
            hviStatsProxy.onPause(context, commonInfo);
        }
    }

    /**
     * 统计用户业务动作事件
     *
     * @param activityName
     *            activityName 当前活动名
     * @param actionId
     *            actionId 业务动作ID
     */
    public void syncOnEvent(String activityName, String actionId) {
        if (hviStatsProxy != null) {
            hviStatsProxy.onEvent(activityName, actionId);
        }
    }

    /**
     * updateAgreement
     * 
     * @param agreement
     *            boolean
     */
    public void syncUpdateAgreement(boolean agreement) {
        if (hviStatsProxy != null) {
            hviStatsProxy.updateAgreement(agreement);
        }
    }

    /**
     * 通知配置更新
     *
     * @param componentId
     *            componentId 控件ID
     * @param updateFunID
     *            updateFunID 修改功能参数id
     * @param updateInfo
     *            updateInfo 修改信息
     * @param param
     *            param 修改参数ID
     */
    public void syncNotifyUpdateConfig(String componentId, String updateFunID, String updateInfo, String param) {
        if (hviStatsProxy != null) {
            hviStatsProxy.notifyUpdateConfig(componentId, updateFunID, updateInfo, param);
        }
    }

    /**
     * 通知日志配置更新
     *
     * @param name
     *            name 参数名
     * @param value
     *            value 参数值
     */
    public void syncNotifyUpdateLogConfig(String name, String value) {
        if (hviStatsProxy != null) {
            hviStatsProxy.notifyUpdateLogConfig(name, value);
        }
    }

    /**
     * 通知日志客户端信息更新
     *
     * @param classifyId
     *            classifyId
     * @param param
     *            param
     * @param value
     *            value
     */
    public void syncNotifyUpdateLogClientInfo(String classifyId, String param, String value) {
        if (hviStatsProxy != null) {
            hviStatsProxy.notifyUpdateLogClientInfo(classifyId, param, value);
        }
    }

    /**
     * 添加统计公共字段的方法
     *
     * @param commonInfo
     *            commonInfo 源统计数据内存区
     * @return 添加公共字段后的统计数据
     */
    public LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> commonInfo) {
        // Called directly so the caller gets the resulting map back.
        return hviStats.addCommonInfo(commonInfo);
    }

    /**
     * 向JSON对象添加统计公共字段
     *
     * @param commonInfo
     *            commonInfo 源统计数据
     */
    public void addCommonInfo(JSONObject commonInfo) {
        hviStats.addCommonInfo(commonInfo);
    }

    /**
     * 触发统计上报
     */
    public void syncOnReport() {
        if (hviStatsProxy != null) {
            hviStatsProxy.onReport();
        }
    }

    /**
     * syncClearCachedData
     */
    public void syncClearCachedData() {
        if (hviStatsProxy != null) {
            hviStatsProxy.clearCachedData();
        }
    }

    /**
     * 第三方统计初始化方法
     *
     * @param track
     *            track
     * @param operationUrl
     *            operationUrl
     * @param maintenanceUrl
     *            maintenanceUrl
     */
    public void syncInitAnalytics(boolean track, String operationUrl, String maintenanceUrl) {
        if (hviStatsProxy != null) {
            hviStatsProxy.initAnalytics(track, operationUrl, maintenanceUrl);
        }
    }

    /**
     * 初始化参数
     *
     * @param key
     *            key
     * @param appid
     *            appid
     * @param url
     *            url
     */
    public void initLogConfigInfo(String key, String appid, String url) {
        if (hviStatsProxy != null) {
            hviStatsProxy.initLogConfigInfo(key, appid, url);
        }
    }

    /**
     * 初始化参数
     *
     * @param url
     *            url
     * @param mcc
     *            mcc
     */
    public void initUrlMcc(String url, String mcc) {
        if (hviStatsProxy != null) {
            hviStatsProxy.initUrlMcc(url, mcc);
        }
    }

    /**
     * 日志收集
     *
     * @param logKey
     *            logKey
     * @param logValue
     *            logValue
     */
    public void logCollect(String logKey, String logValue) {
        if (hviStatsProxy != null) {
            hviStatsProxy.logCollect(logKey, logValue);
        }
    }

    /**
     * syncRefreshAnalytics
     *
     * @param mask
     *            mask
     */
    public void syncRefreshAnalytics(boolean mask) {
        if (hviStatsProxy != null) {
            hviStatsProxy.refreshAnalytics(mask);
        }
    }

    /**
     * syncRefreshExtend
     */
    public void syncRefreshExtend() {
        if (hviStatsProxy != null) {
            hviStatsProxy.refreshExtend();
        }
    }

    /**
     * 获取统计公共数据
     *
     * @return hviStats.fetchCommonData()
     */
    public ComData syncFetchCommonData() {
        // Called directly because the proxied path cannot return ComData.
        return hviStats.fetchCommonData();
    }

    /**
     * syncOnEvent
     *
     * @param id
     *            id
     * @param actionId
     *            actionId
     * @param commonInfo
     *            commonInfo
     */
    public void syncOnEvent(int id, String actionId, LinkedHashMap<String, String> commonInfo) {
        if (hviStatsProxy != null) {
            // Same null rule as the other forwarders: with no proxy this event is dropped.
            hviStatsProxy.onEvent(id, actionId, commonInfo);
        }
    }

    /**
     * 添加统计观察者
     *
     * @param listener
     *            listener
     */
    public void addLogCollectListener(ILogCollect listener) {
        if (hviStatsProxy != null){
            hviStatsProxy.addLogCollectListener(listener);
        }
    }
}
