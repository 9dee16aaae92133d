/*
 * Sends analytics events. Each onReportVxxx method logs a line and hands its event object, under a
 * fixed event ID, to onAnalyticsEvent, which does the work on a pool thread. There a stored user
 * setting for operation statistics gates the upload, and it defaults to enabled. Only IDs
 * contained in the whitelist string get past it when it is off. The event is turned into a map,
 * common info, the user id and the network type are added, and AnalysisAPI.onEvent receives the
 * result. The V001 path also triggers a report for the service tag right away.
 */
package com.huawei.reader.common.analysis.operation;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.stats.report.HVIStatsAbility;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.common.analysis.AnalysisAPI;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.operation.v001.V001Event;
import com.huawei.reader.common.analysis.operation.v003.V003Event;
import com.huawei.reader.common.analysis.operation.v004.V004Event;
import com.huawei.reader.common.analysis.operation.v007.V007Event;
import com.huawei.reader.common.analysis.operation.v011.V011Event;
import com.huawei.reader.common.analysis.operation.v012.V012Event;
import com.huawei.reader.common.analysis.operation.v013.V013Event;
import com.huawei.reader.common.analysis.operation.v014.V014Event;
import com.huawei.reader.common.analysis.operation.v015.V015Event;
import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.common.analysis.operation.v017.V017Event;
import com.huawei.reader.common.analysis.operation.v018.V018Event;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v021.V021Event;
import com.huawei.reader.common.analysis.operation.v023.V023Event;

import java.util.LinkedHashMap;

/**
 * Static-only entry point. Each event ID used here is written as a literal and matches a constant
 * declared in OperationKey.
 */
public final class MonitorBIAPI {
    /**
     * 日志关键字
     */
    public static final String TAG = "ReaderCommon_Analysis_AnalysisAPI";

    /**
     * Event ID that is still reported when the user has switched operation statistics off. It is
     * tested with String.contains, so an event ID passes if it is a substring of this value.
     */
    public static final String OPERATION_AND_MAINTENANCE_WHITELIST = "V021";

    /**
     * BI点上传接口
     *
     * @param eventID BI 埋点事件类型
     * @param event   BI 埋点内容
     */
    public static void onAnalyticsEvent(final String eventID, final Object event) {
        // The work is queued, so the caller returns before the setting is read or anything is
        // sent. The event object is captured by reference and read later on the pool thread, so
        // changes made to it after the call can appear in the report.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                // The preference is read at send time, not at call time, and a missing value
                // counts as enabled. Example: with the setting stored as false, "V003" is dropped
                // while "V021" still goes out.
                if (SPStoreUtil.getBoolean("user_sp", "key_operation_statistical_analysis_name", true) || OPERATION_AND_MAINTENANCE_WHITELIST.contains(eventID)) {
                    // The event's fields are converted to a map before common info is merged in.
                    LinkedHashMap<String, String> map = HVIStatsAbility.putCommonInfoInMap(AnalysisUtil.modelToMap(event));
                    // userid and netType are put after the merge, so they replace any same-named
                    // keys already in the map.
                    map.put("userid", AnalysisUtil.getUserId());
                    map.put("netType", AnalysisUtil.getNetTypeForOper());
                    AnalysisAPI.onEvent(0, eventID, map);
                }
            }
        });
    }

    /**
     * V001上报打开App的信息
     *
     * @param v001Event 打开App的信息的实体类
     */
    public static void onReportV001OpenApp(V001Event v001Event) {
        Logger.i(TAG, "onReportV001OpenApp by HA SDK");
        // Only the V001 event is queued here.
        onAnalyticsEvent("V001", v001Event);
        // This runs on the caller's thread immediately after queuing, so it can happen before the
        // V001 event reaches AnalysisAPI.
        HVIStatsAbility.onReport(AnalysisUtil.getServiceTag());
    }

    /**
     * V003上报阅读书籍的信息
     *
     * @param v003Event 阅读书籍的信息的实体类
     */
    public static void onReportV003ReadBook(V003Event v003Event) {
        Logger.i(TAG, "onReportV003ReadBook by HA SDK");
        // Like every report method except V001, this only logs and queues the event. Nothing is
        // returned to tell whether it is actually sent.
        onAnalyticsEvent("V003", v003Event);
    }

    /**
     * V004上报购买的信息
     *
     * @param v004Event 购买的信息的实体类
     */
    public static void onReportV004Buy(V004Event v004Event) {
        Logger.i(TAG, "onReportV004Buy by HA SDK");
        onAnalyticsEvent("V004", v004Event);
    }


    /**
     * V007上报活跃接入的信息
     *
     * @param v007Event 活跃接入的信息的实体类
     */
    public static void onReportV007ActiveAccess(V007Event v007Event) {
        Logger.i(TAG, "onReportV007ActiveAccess by HA SDK");
        onAnalyticsEvent("V007", v007Event);
    }


    /**
     * V011上报内容使用的信息
     *
     * @param v011Event 内容使用的信息的实体类
     */
    public static void onReportV011ContentUse(V011Event v011Event) {
        Logger.i(TAG, "onReportV011 by HA SDK");
        onAnalyticsEvent("V011", v011Event);
    }

    /**
     * V012上报用户查询的信息
     *
     * @param v012Event 用户查询的信息的实体类
     */
    public static void onReportV012UserQuery(V012Event v012Event) {
        Logger.i(TAG, "onReportV012UserQuery by HA SDK");
        onAnalyticsEvent("V012", v012Event);
    }

    /**
     * V013上报升级的信息
     *
     * @param v013Event 升级的信息的实体类
     */
    public static void onReportV013Upgrade(V013Event v013Event) {
        Logger.i(TAG, "onReportV013Upgrade by HA SDK");
        onAnalyticsEvent("V013", v013Event);
    }


    /**
     * V014上报搜索的信息
     *
     * @param v014Event 搜索的信息的实体类
     */
    public static void onReportV014Search(V014Event v014Event) {
        Logger.i(TAG, "onReportV014Search by HA SDK");
        onAnalyticsEvent("V014", v014Event);
    }

    /**
     * V015上报搜索结果的信息
     *
     * @param v015Event 搜索结果的信息的实体类
     */
    public static void onReportV015SearchResult(V015Event v015Event) {
        Logger.i(TAG, "onReportV015SearchResult by HA SDK");
        onAnalyticsEvent("V015", v015Event);
    }


    /**
     * V016上报语音播放的信息
     *
     * @param v016Event 语音播放的信息的实体类
     */
    public static void onReportV016VoicePlay(V016Event v016Event) {
        Logger.i(TAG, "onReportV016 by HA SDK");
        onAnalyticsEvent("V016", v016Event);
    }


    /**
     * V017上报弹窗的信息
     *
     * @param v017Event 弹窗的信息的实体类
     */
    public static void onReportV017PopWindow(V017Event v017Event) {
        Logger.i(TAG, "onReportV017PopWindow by HA SDK");
        onAnalyticsEvent("V017", v017Event);
    }


    /**
     * V018上报广告关闭的信息
     *
     * @param v018Event 广告关闭的实体类
     */
    public static void onReportV018AdClose(V018Event v018Event) {
        Logger.i(TAG, "onReportV018AdClose by HA SDK");
        onAnalyticsEvent("V018", v018Event);
    }


    /**
     * V020上报栏目展示的信息
     *
     * @param v020Event 栏目展示的实体类
     */
    public static void onReportV020ColumnShow(V020Event v020Event) {
        Logger.i(TAG, "onReportV020ColumnShow by HA SDK");
        onAnalyticsEvent("V020", v020Event);
    }

    /**
     * V021上报设置项修改的信息
     *
     * @param v021Event 设置项修改的实体类
     */
    public static void onReportV021SettingModify(V021Event v021Event) {
        Logger.i(TAG, "onReportV021SettingModify by HA SDK");
        // V021 is the whitelisted ID, so this report is sent even when operation statistics are
        // switched off.
        onAnalyticsEvent("V021", v021Event);
    }

    /**
     * V023上报页面点击的信息
     *
     * @param v023Event V023点击事件
     */
    public static void onReportV023PageClick(V023Event v023Event) {
        Logger.i(TAG, "onReportV023PageClick by HA SDK");
        onAnalyticsEvent("V023", v023Event);
    }
}
