package com.huawei.hvi.ability.stats;

import java.util.LinkedHashMap;

/**
 * 统计日志辅助类<br>
 * 各方法当前均为空实现
 */
public final class HVIStatsLogHelper {
    /**
     * 活动页恢复时的统计
     *
     * @param activity
     *            当前活动页
     * @param commonInfo
     *            当前统计数据,业务定义的数据
     */
    public static void logOnResume(String activity, LinkedHashMap<String, String> commonInfo) {
        // do nothing
    }

    /**
     * 活动页暂停时的统计
     *
     * @param activity
     *            当前活动页
     * @param commonInfo
     *            当前统计数据,业务定义的数据
     */
    public static void logOnPause(String activity, LinkedHashMap<String, String> commonInfo) {
        // do nothing
    }

    /**
     * 事件统计
     *
     * @param observerId
     *            数据上报接收方
     * @param actionId
     *            上报数据动作标示
     */
    public static void logOnEvent(String observerId, String actionId) {
        // do nothing
    }

    /**
     * 事件统计
     *
     * @param id
     *            页面pageid/功能functionid
     * @param actionId
     *            操作id
     * @param commonInfo
     *            当前统计数据,业务定义的数据
     */
    public static void logOnEvent(int id, String actionId, LinkedHashMap<String, String> commonInfo) {
        // do nothing
    }
}
