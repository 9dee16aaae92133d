package com.huawei.hvi.ability.stats.proxy;

import android.content.Context;

import com.huawei.hvi.ability.stats.config.AdConfig;
import com.huawei.hvi.ability.stats.config.AutoDeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.DeviceSettingConfig;
import com.huawei.hvi.ability.stats.config.InitConfig;

import java.util.LinkedHashMap;

/**
 * <p>HiAnalytics埋点接口信息</p>
 *
 */
public interface IHAStats {

    /**
     * 更新广告配置
     *
     * @param adConfig 广告配置
     */
    void updateAdConfig(AdConfig adConfig);

    /**
     * 更新初始化配置
     *
     * @param initConfig 初始化HA所需参数信息
     */
    void updateInitConfig(InitConfig initConfig);

    /**
     * 更新设备配置
     *
     * @param deviceSettingConfig 设备配置
     */
    void updateDeviceSettingConfig(DeviceSettingConfig deviceSettingConfig);

    /**
     * 更新设备配置
     *
     * @param autoDeviceSettingConfig 设备自动上报配置
     */
    void updateAutoDeviceSettingConfig(AutoDeviceSettingConfig autoDeviceSettingConfig);

    /**
     * The same four updates for the stats instance of one tag (user ID)
     */
    void updateAdConfig(String tag, AdConfig adConfig);

    void updateInitConfig(String tag, InitConfig initConfig);

    void updateDeviceSettingConfig(String tag, DeviceSettingConfig deviceSettingConfig);

    void updateAutoDeviceSettingConfig(String tag, AutoDeviceSettingConfig autoDeviceSettingConfig);

    /**
     * 启动上报
     */
    void enableStats();

    /**
     * 隐私弹窗确认后启动上报
     */
    void enableStats(String userID);

    /**
     * 隐私弹窗确认后启动上报
     *
     * @param userID             切换后需要上报的用户ID
     * @param alreadyInitStatsFlag 标识是否已经初始化上报，默认已经初始化过置false
     */
    void enableStats(String userID, boolean alreadyInitStatsFlag);

    /**
     * 关闭所有上报
     */
    void disableStatsAll();

    /**
     * 启动上报timer,使用默认配置
     */
    void resumeTimerTask();

    /**
     * 启动上报timer
     *
     * @param userID 需要上报数据的用户ID
     */
    void resumeTimerTask(String userID);

    /**
     * 完成上报
     */
    void onReport();

    /**
     * 完成上报
     *
     * @param userID 需要上报用户数据的ID
     */
    void onReport(String userID);

    /**
     * 结束定时上报timer
     */
    void stopTimerTask();

    /**
     * 结束定时上报timer
     *
     * @param userID userID
     */
    void stopTimerTask(String userID);

    /**
     * 用户行为埋点临时存储
     *
     * @param eventId  userBehaviorID
     * @param eventMap 事件对应的属性信息
     */
    void onEvent(int type, String eventId, LinkedHashMap<String, String> eventMap);

    /**
     * 用户行为埋点临时存储
     *
     * @param eventId               userBehaviorID
     * @param labelIDParameterValue 属性信息
     */
    void onEvent(String eventId, String labelIDParameterValue);

    /**
     * 用户行为埋点临时存储
     *
     * @param userID   需要上报数据的用户ID
     * @param eventId  userBehaviorID
     * @param eventMap 事件对应的属性信息
     */
    void onEvent(String userID, int type, String eventId, LinkedHashMap<String, String> eventMap);

    /**
     * 用户行为埋点临时存储
     *
     * @param userID                需要上报数据的用户ID
     * @param eventId               userBehaviorID
     * @param labelIDParameterValue 方法名
     */
    void onEvent(String userID, String eventId, String labelIDParameterValue);

    /**
     * 标识页面停留时长上报,使用默认配置
     *
     * @param pageName                页面名称，调用activity时不传，指定页面的时候传
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onPause(String pageName, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param userID                  需要上报数据的用户ID
     * @param pageName                页面名称，调用activity时不传，指定页面的时候传
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onPause(String userID, String pageName, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param activity                调用onPause的HiAnalytics接口时需要上报的activity
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onPause(Context activity, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param userID                  需要上报数据的用户ID
     * @param activity                调用Pause的HiAnalytics接口时需要上报的activity
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onPause(String userID, Context activity, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报,使用默认配置
     *
     * @param pageName                页面名称，调用activity时不传，指定页面的时候传
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onResume(String pageName, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param userID                  需要上报用户行为数据的ID
     * @param pageName                页面名称，调用activity时不传，指定页面的时候传
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onResume(String userID, String pageName, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param activity                调用Resume的HiAnalytics接口时需要上报的activity
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onResume(Context activity, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param userID                  需要上报数据的用户ID
     * @param activity                调用Resume的HiAnalytics接口时需要上报的activity
     * @param pageEventReportAttibute 类型及属性信息
     */
    void onResume(String userID, Context activity, LinkedHashMap<String, String> pageEventReportAttibute);

}
