package com.huawei.hvi.ability.stats.proxy;

import android.content.Context;

import com.huawei.hvi.ability.component.log.ILogCollect;
import com.huawei.hvi.ability.stats.data.ComData;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * HiAnalytics埋点接口信息
 *
 */
@Deprecated
public interface IHVIStats {
    /**
     * 初始化com数据
     *
     * @param projectID 工程号
     * @param kitsVersion 版本
     * @return ComData
     */
    ComData initComData(String projectID, String kitsVersion);

    /**
     * 日志收集
     *
     * @param id 每行日志打印的类名
     * @param logStr 打印日志内容
     */
    void logCollect(String id, String logStr);

    /**
     * 更新配置
     *
     * @param appName 日志收集标识
     * @param deviceType 设备类型
     * @param deviceId ID号
     * @param uuidStr UUID字符串
     */
    void notifyUpdateConfig(String appName, String deviceType, String deviceId, String uuidStr);

    /**
     * 清除缓冲数据
     */
    void clearCachedData();

    /**
     * 取考虑到cpu开销,开始必须先显式的说明是否要做如一些分析，
     * 只有在明确了要做的前提下cpu耗时才是OK的
     * 最外层初始化
     * 假如在初始化之前发生了分析
     *
     * @param needAnalytics 是否需要启动分析：隐私机制是由外边提供的，第一次向用户询问获取不到，也是默认响false,
     * 提供函数告诉分析器是启动分析呢？还是关闭分析
     * @param projectID 工程号：需要从外边传入 区分应用市场版本
     * @param kitsVersion kitsVersion
     */
    void initAnalytics(boolean needAnalytics, String projectID, String kitsVersion);

    /**
     * 更新uuid
     *
     * @param needAnalytics 是否进行打点工作
     */
    void updateAgreement(boolean needAnalytics);

    /**
     * refreshAnalytics Analytics
     *
     * @param needAnalytics Analytics
     */
    void refreshAnalytics(boolean needAnalytics);

    /**
     * 用户行为埋点临时存储
     *
     * @param userBehaviorID userBehaviorID
     * @param labelIDParameterValue labelIDParameterValue
     */
    void onEvent(String userBehaviorID, String labelIDParameterValue);

    /**
     * 用户行为埋点临时存储
     *
     * @param userBehaviorID userBehaviorID
     * @param eventID eventID
     * @param labelIDParameterValue labelIDParameterValue
     */
    void onEvent(int eventID, String userBehaviorID, LinkedHashMap<String, String> labelIDParameterValue);

    /**
     * 假如你的页面是直接继承自哪个，那直接传this进来
     * 标识页面停留时长上报
     *
     * @param pageEventName pageEventName
     * @param pageEventReportAttibute pageEventReportAttibute。
     */
    void onPause(String pageEventName, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param context pagethis
     * @param pageEventReportAttibute pageEventReportAttibute。
     */
    void onPause(Context context, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param pageEventName pageEventName
     * @param pageEventReportAttibute pageEventReportAttibute
     */
    void onResume(String pageEventName, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 标识页面停留时长上报
     *
     * @param context pagethis
     * @param pageEventReportAttibute pageEventReportAttibute
     */
    void onResume(Context context, LinkedHashMap<String, String> pageEventReportAttibute);

    /**
     * 上报打点数据
     */
    void onReport();

    /**
     * 添加日志收集监听器
     *
     * @param logCollect 日志收集器
     */
    void addLogCollectListener(ILogCollect logCollect);

    /**
     * HA初始化
     */
    void refreshExtend();

    /**
     * 添加公共数据
     *
     * @param jsonObject 添加信息到此对象
     */
    void addCommonInfo(JSONObject jsonObject);

    /**
     * 添加公共数据
     *
     * @param linkedHashMap 添加信息到此对象
     * @return 结果
     */
    LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> linkedHashMap);

    /**
     * 获取com数据
     *
     * @return comData
     */
    ComData fetchCommonData();

    /**
     * 更新初始化日志配置
     *
     * @param smcUrl url
     * @param partnerCode 合作伙伴code
     */
    void initUrlMcc(String smcUrl, String partnerCode);

    /**
     * 更新日志配置应用信息
     *
     * @param appName appName
     * @param deviceType deviceType
     */
    void notifyUpdateLogClientInfo(String appName, String deviceType, String deviceId);

    /**
     * 更新日志配置
     *
     * @param key key
     * @param value value
     */
    void notifyUpdateLogConfig(String key, String value);

    /**
     * 初始化日志配置或更新所有配置
     *
     * @param smcUrl smcUrl
     * @param partnerCode partnerCode
     * @param logPath logPath
     */
    void initLogConfigInfo(String smcUrl, String partnerCode, String logPath);
}
