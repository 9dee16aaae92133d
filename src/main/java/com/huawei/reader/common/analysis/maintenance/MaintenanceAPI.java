/*
 * Sends OM maintenance events to AnalysisAPI.onEvent with event type 1 and an OM event id from
 * MaintenanceKey. Each report method from OM100 to OM108 logs its name and passes its event to
 * onAnalyticsEvent. That method stamps the network type on OMBaseEvent instances on the calling
 * thread, then converts the event to a map and sends it on a ThreadPoolUtil worker. The OM109
 * report does not use the pool: it converts and sends on the caller's thread and then calls
 * AnalysisAPI.onReport.
 */
package com.huawei.reader.common.analysis.maintenance;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.common.analysis.AnalysisAPI;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.constant.MaintenanceKey;
import com.huawei.reader.common.analysis.maintenance.om100.OM100Event;
import com.huawei.reader.common.analysis.maintenance.om100.OMBaseEvent;
import com.huawei.reader.common.analysis.maintenance.om101.OM101Event;
import com.huawei.reader.common.analysis.maintenance.om102.OM102BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om103.OM103BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om105.OM105Event;
import com.huawei.reader.common.analysis.maintenance.om106.OM106BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.common.analysis.maintenance.om109.OM109Event;

import java.util.LinkedHashMap;

/**
 * OM类型事件上报
 *
 */
public final class MaintenanceAPI {
    public static final String TAG = "ReaderCommon_Analysis_AnalysisAPI";

    /**
     * OM统一上报函数
     *
     * @param key   事件id
     * @param event 统计事件
     */
    public static void onAnalyticsEvent(final String key, Object event) {
        // The net type is set before the task is submitted, so it reflects the network when the
        // report is made and not when the pool runs the task. Events that are not OMBaseEvent are
        // sent without a net type.
        if (event instanceof OMBaseEvent) {
            ((OMBaseEvent) event).setNetType(AnalysisUtil.getNetTypeForOps());
        }

        // The conversion to a map happens later on a pool thread, so changes made to the event
        // after this call may still appear in the report. The order in which separate calls are
        // sent depends on the pool.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> map = AnalysisUtil.modelToMap(event);
                // Every OM event in this class is sent with event type 1.
                AnalysisAPI.onEvent(1, key, map);
            }
        });
    }

    /**
     * 上报登录
     *
     * @param om100Event 统计事件
     */
    public static void onReportOM100LoginInfo(OM100Event om100Event) {
        Logger.i(TAG, "onReportOM100LoginInfo by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_LOGIN, om100Event);
    }

    /**
     * 上报元数据
     *
     * @param om101Event 统计事件
     */
    public static void onReportOM101MetaData(OM101Event om101Event) {
        Logger.i(TAG, "onReportOM101MetaData by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_META_DATA, om101Event);
    }

    /**
     * 上报下载在线播放
     *
     * @param om102BaseEvent 统计事件
     */
    public static void onReportOM102DownLoad(OM102BaseEvent om102BaseEvent) {
        Logger.i(TAG, "onReportOM102DownLoad by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_DOWNLOAD_PLAY, om102BaseEvent);
    }

    /**
     * 上报支付
     *
     * @param om103BaseEvent 统计事件
     */
    public static void onReportOM103PAY(OM103BaseEvent om103BaseEvent) {
        Logger.i(TAG, "onReportOM103PAY by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_BUY_PAY, om103BaseEvent);
    }

    /**
     * 上报用户行为
     *
     * @param om104BaseEvent 统计事件
     */
    public static void onReportOM104UserAction(OM104BaseEvent om104BaseEvent) {
        Logger.i(TAG, "onReportOM104UserAction by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_USER_ACTION, om104BaseEvent);
    }

    /**
     * 上报升级接口
     *
     * @param om105Event 统计事件
     */
    public static void onReportOM105UpgradeAction(OM105Event om105Event) {
        Logger.i(TAG, "onReportOM105UpgradeAction by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_UPGRADE, om105Event);
    }

    /**
     * 上报广告调度
     *
     * @param om106BaseEvent 统计事件
     */
    public static void onReportOM106CampaignAd(OM106BaseEvent om106BaseEvent) {
        Logger.i(TAG, "onReportOM106CampaignAd by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_CAMPAIGN_AD, om106BaseEvent);
    }

    /**
     * 上报服务数据
     *
     * @param om108Event 统计事件
     */
    public static void onReportOM108ServiceData(OM108Event om108Event) {
        Logger.i(TAG, "onReportOM108ServiceData by HA SDK");
        onAnalyticsEvent(MaintenanceKey.EVENT_ID_SERVICE_DATA, om108Event);
    }

    /**
     * 上报异常统计数据
     *
     * @param om109Event 统计事件
     */
    public static void onReportOM109CrashData(OM109Event om109Event) {
        Logger.i(TAG, "onReportOM109CrashData by HA SDK");
        // This method converts the event on the caller's thread and does not go through
        // onAnalyticsEvent, so it sets no net type.
        AnalysisAPI.onEvent(1, MaintenanceKey.EVENT_ID_CRASH_DATA, AnalysisUtil.modelToMap(om109Event));
        // onReport runs on the calling thread right after this OM109 event is handed to
        // AnalysisAPI.onEvent, so the event is queued before the flush.
        AnalysisAPI.onReport();
    }
}
