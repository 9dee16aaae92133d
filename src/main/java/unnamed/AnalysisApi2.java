/*
 * Converts maintenance event objects into string parameter maps and hands them to
 * AnalysisApi.onEvent, each under a fixed key named after its event kind. Each public onReport
 * method writes one info log line, then calls reportEvent with its key. reportEvent turns the
 * object into a map through AnalysisUtil.modelToMap, adds the current network type, and forwards
 * the map. Only the OM109 path then calls AnalysisApi.onReport straight away. The class keeps no
 * state between calls.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om100.OM100Event;
import com.huawei.reader.common.analysis.maintenance.om101.OM101Event;
import com.huawei.reader.common.analysis.maintenance.om102.OM102BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om103.OM103BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om105.OM105Event;
import com.huawei.reader.common.analysis.maintenance.om106.OM106BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.common.analysis.maintenance.om109.OM109Event;
import com.huawei.reader.common.analysis.maintenance.om110.OM110Event;
import com.huawei.reader.common.analysis.maintenance.om111.OM111Event;

import java.util.LinkedHashMap;

public final class AnalysisApi2 {
    private static final String LOG_TAG = "ReaderCommon_Analysis_AnalysisAPI";

    /**
     * 将事件对象转为参数表，附加网络类型后上报
     */
    public static void reportEvent(String key, Object t) {
        // The map is a LinkedHashMap, so entries keep the order modelToMap inserted them in, and a
        // newly added key goes after them.
        LinkedHashMap<String, String> param = AnalysisUtil.modelToMap(t);
        // Written after the model's own fields, so a field named "nettype" from the event is
        // overwritten by this value; otherwise it becomes the last entry.
        param.put("nettype", AnalysisUtil.getNetTypeForOps());
        // Every event kind goes through this one call, with the same first argument 1 and only the
        // key and map differing.
        AnalysisApi.onEvent(1, key, param);
    }

    /**
     * 登录信息上报（OM100）
     */
    public static void onReportOM100LoginInfo(OM100Event forLoginInfo) {
        // The log line records which method ran, not the contents of the event.
        AppLog2.i(LOG_TAG, "onReportOM100LoginInfo by HA SDK");
        reportEvent("OM100", forLoginInfo);
    }

    /**
     * 基本信息上报（OM101）
     */
    public static void onReportOM101MetaData(OM101Event forMetaData) {
        AppLog2.i(LOG_TAG, "onReportOM101MetaData by HA SDK");
        reportEvent("OM101", forMetaData);
    }

    /**
     * 下载信息上报（OM102）
     */
    public static void onReportOM102DownLoad(OM102BaseEvent event) {
        AppLog2.i(LOG_TAG, "onReportOM102DownLoad by HA SDK");
        reportEvent("OM102", event);
    }

    /**
     * 购买信息上报（OM103）
     */
    public static void onReportOM103PAY(OM103BaseEvent event) {
        AppLog2.i(LOG_TAG, "onReportOM103PAY by HA SDK");
        reportEvent("OM103", event);
    }

    /**
     * 用户操作行为上报（OM104）
     */
    public static void onReportOM104UserAction(OM104BaseEvent event) {
        AppLog2.i(LOG_TAG, "onReportOM104UserAction by HA SDK");
        reportEvent("OM104", event);
    }

    /**
     * 升级信息上报（OM105）
     */
    public static void onReportOM105UpgradeAction(OM105Event event) {
        AppLog2.i(LOG_TAG, "onReportOM105UpgradeAction by HA SDK");
        reportEvent("OM105", event);
    }

    /**
     * 活动广告上报（OM106）
     */
    public static void onReportOM106CampaignAd(OM106BaseEvent event) {
        AppLog2.i(LOG_TAG, "onReportOM106CampaignAd by HA SDK");
        reportEvent("OM106", event);
    }

    /**
     * 服务数据上报（OM108）
     */
    public static void onReportOM108ServiceData(OM108Event event) {
        AppLog2.i(LOG_TAG, "onReportOM108ServiceData by HA SDK");
        reportEvent("OM108", event);
    }

    /**
     * 异常信息上报（OM109），随后立即触发上报
     */
    public static void onReportOM109CrashData(OM109Event event) {
        AppLog2.i(LOG_TAG, "onReportOM109CrashData by HA SDK");
        reportEvent("OM109", event);
        // Runs only after reportEvent has passed the OM109 map to onEvent; no other method here
        // calls onReport.
        AnalysisApi.onReport();
    }

    /**
     * 网络传输（OM110）
     */
    public static void onReportOM110NetWorkDelayData(OM110Event event) {
        AppLog2.i(LOG_TAG, "onReportOM110NetWorkDelayData by HA SDK");
        reportEvent("OM110", event);
    }

    /**
     * 事件Id上报（OM111）
     */
    public static void onReportOM111Event(OM111Event event) {
        // The event is not checked for null here and goes to reportEvent as given, like in the
        // other wrappers.
        AppLog2.i(LOG_TAG, "onReportOM111Event by HA SDK");
        reportEvent("OM111", event);
    }
}
