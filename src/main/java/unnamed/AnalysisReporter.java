/*
 * Builds and sends operation-analysis events. Each onReportVxxx wrapper writes a log line and
 * passes its event model to reportEvent under a fixed id. reportEvent checks the user's analysis
 * switch and builds one ordered parameter map from common info, the stored page and referrer ids,
 * the model's non-empty fields and five context fields. It then hands that map to AnalysisApi on a
 * pool thread. Only the V001 and V003 wrappers also call StatsFacade.onReport afterwards, and all
 * members are static with no state of their own.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v001.V001Event;
import com.huawei.reader.common.analysis.operation.v003.V003Event;
import com.huawei.reader.common.analysis.operation.v004.V004Event;
import com.huawei.reader.common.analysis.operation.v005.V005Event;
import com.huawei.reader.common.analysis.operation.v006.V006Event;
import com.huawei.reader.common.analysis.operation.v007.V007Event;
import com.huawei.reader.common.analysis.operation.v011.V011Event;
import com.huawei.reader.common.analysis.operation.v012.V012Event;
import com.huawei.reader.common.analysis.operation.v013.V013Event;
import com.huawei.reader.common.analysis.operation.v014.V014Event;
import com.huawei.reader.common.analysis.operation.v015.V015Event;
import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.common.analysis.operation.v017.V017Event;
import com.huawei.reader.common.analysis.operation.v018.V018Event;
import com.huawei.reader.common.analysis.operation.v019.V019Event;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v021.V021Event;
import com.huawei.reader.common.analysis.operation.v022.V022Event;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v024.V024Event;
import com.huawei.reader.common.analysis.operation.v025.V025Event;
import com.huawei.reader.common.analysis.operation.v026.V026Event;
import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.reader.common.analysis.operation.v029.V029Event;
import com.huawei.reader.common.analysis.operation.v030.V030Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.common.analysis.operation.v033.V033Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Current analysis tool
 */
public final class AnalysisReporter {
    
    /**
     * All parameter gathering runs on the calling thread and only the final send is asynchronous,
     * so the map is complete before the worker reads it and the caller never waits for delivery.
     */
    public static void reportEvent(final String eventId, Object obj) {
        // The switch reads as true when the preference has never been stored, so events are sent
        // by default.
        boolean analysisOpen = SpUtils.getBoolean("user_sp",
            "key_operation_statistical_analysis_name", true);
        // V021 and V025 are reported even when operation analysis is switched off
        if (!analysisOpen && !"V021|V025".contains(eventId)) {
            // Returning here drops the event entirely: no map is built and nothing is queued.
            return;
        }
        
        // Insertion order is kept, and a later put with the same key replaces an earlier one. A
        // model field named pageid would override the stored page id, and the five puts after the
        // loop override any model field with the same key.
        final LinkedHashMap params = new LinkedHashMap();
        // Common info goes in first, so every later source can override it under the same key.
        StatsFacade.putCommonInfoInMap(AnalysisUtil.getServiceTag(), params);
        
        // Page and referrer ids are read from shared preferences at call time, so they hold
        // whatever value was last stored there, not anything taken from the event model.
        String pageid = SharedPrefs.getString("common_event_page_id");
        String referid = SharedPrefs.getString("common_event_refer_id");
        params.put("pageid", pageid);
        params.put("referid", referid);
        
        // The event model is flattened into string pairs, and each key and value is cast to String
        // again before the emptiness check below.
        Map<String, String> paramsTemp = AnalysisUtil.modelToMap(obj);
        for (Map.Entry<String, String> entry : paramsTemp.entrySet()) {
            // An entry with an empty key or value is skipped, so a blank model field never
            // overwrites common info or the page and referrer ids already in the map.
            if (StringUtils4.isNotEmpty(CastUtils.castToString(entry.getKey()))
                && StringUtils4.isNotEmpty(CastUtils.castToString(entry.getValue()))) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // These context fields are put last, so their values always win over model fields with the
        // same key.
        params.put("userid", AnalysisUtil.getUserId());
        params.put("netType", AnalysisUtil.getNetTypeForOper());
        // The country code is read from the singleton at call time, not when the event model was
        // built.
        params.put("country", CountryManager.getInstance().getCountryCode());
        params.put("serviceMode", AnalysisUtil.getServiceMode());
        params.put("storeMode", AnalysisUtil.getStoreMode());
        
        // The map is only read on the worker, and this method does not touch it after submission.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                AnalysisApi.onEvent(0, eventId, params);
            }
        });
    }
    
    public static void onReportV001OpenApp(V001Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV001OpenApp by HA SDK");
        reportEvent("V001", event);
        // This runs on the caller right after the send is queued, so it can execute before
        // AnalysisApi.onEvent has been called on the worker.
        StatsFacade.onReport(AnalysisUtil.getServiceTag());
    }
    
    /**
     * Read book operation data statistics
     */
    public static void onReportV003ReadBook(V003Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV003ReadBook by HA SDK");
        // The order matches V001: the event is queued first and StatsFacade.onReport follows on
        // the calling thread.
        reportEvent("V003", event);
        StatsFacade.onReport(AnalysisUtil.getServiceTag());
    }
    
    public static void onReportV004Buy(V004Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV004Buy by HA SDK");
        // Unlike V001 and V003, no StatsFacade.onReport follows this send.
        reportEvent("V004", event);
    }
    
    /**
     * VIP Subscription Data Statistics
     */
    public static void onReportV005BuyVip(V005Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV005BuyVip by HA SDK");
        reportEvent("V005", event);
    }
    
    public static void onReportV006(V006Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV006 by HA SDK");
        reportEvent("V006", event);
    }
    
    /**
     * Active User Access Data Statistics
     *
     * @param event Data Object
     */
    public static void onReportV007ActiveAccess(V007Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV007ActiveAccess by HA SDK");
        reportEvent("V007", event);
    }
    
    public static void onReportV011ContentUse(V011Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV011 by HA SDK");
        reportEvent("V011", event);
    }
    
    /**
     * User Information Query
     */
    public static void onReportV012UserQuery(V012Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV012UserQuery by HA SDK");
        reportEvent("V012", event);
    }
    
    /**
     * APP Update
     */
    public static void onReportV013Upgrade(V013Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV013Upgrade by HA SDK");
        reportEvent("V013", event);
    }
    
    /**
     * Search Status Data Statistics
     */
    public static void onReportV014Search(V014Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV014Search by HA SDK");
        reportEvent("V014", event);
    }
    
    /**
     * Search Results Status Data Statistics
     */
    public static void onReportV015SearchResult(V015Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV015SearchResult by HA SDK");
        reportEvent("V015", event);
    }
    
    public static void onReportV016VoicePlay(V016Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV016 by HA SDK");
        reportEvent("V016", event);
    }
    
    /**
     * POPup information data statistics
     */
    public static void onReportV017PopWindow(V017Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV017PopWindow by HA SDK");
        reportEvent("V017", event);
    }
    
    /**
     * Advertisement data statistics
     */
    public static void onReportV018AdClose(V018Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV018AdClose by HA SDK");
        reportEvent("V018", event);
    }
    
    /**
     * V019 data statistics
     *
     * @param event v019Event
     */
    public static void onReportV019Event(V019Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV019Event by HA SDK");
        reportEvent("V019", event);
    }
    
    /**
     * Column presentation data statistics
     */
    public static void onReportV020ColumnShow(V020Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV020ColumnShow by HA SDK");
        reportEvent("V020", event);
    }
    
    public static void onReportV021SettingModify(V021Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV021SettingModify by HA SDK");
        reportEvent("V021", event);
    }
    
    /**
     * UI data statistics
     */
    public static void onReportV022DisplayUI(V022Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV022DisplayUI by HA SDK");
        reportEvent("V022", event);
    }
    
    /**
     * Page click behavior data statistics
     *
     * @param event V023Event
     */
    public static void onReportV023PageClick(V023Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV023PageClick by HA SDK");
        reportEvent("V023", event);
    }
    
    public static void onReportV024Push(V024Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV024Push by HA SDK ");
        reportEvent("V024", event);
    }
    
    /**
     * Push Token data statistics
     *
     * @param event V025Event push token data
     */
    public static void onReportV025PushToken(V025Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV025PushToken by HA SDK");
        reportEvent("V025", event);
    }
    
    /**
     * Sharing User Data Statistics
     */
    public static void onReportV026Share(V026Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV026Share by HA SDK");
        reportEvent("V026", event);
    }
    
    /**
     * Push data statistics
     */
    public static void onReportV027Push(V027Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV027Push by HA SDK");
        reportEvent("V027", event);
    }
    
    public static void onReportV028PPSAd(V028Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV028PPSAd by HA SDK");
        reportEvent("V028", event);
    }
    
    public static void onReportV029UserMsg(V029Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV029UserMsg by HA SDK");
        reportEvent("V029", event);
    }
    
    public static void onReportV030Share(V030Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV030Share by HA SDK");
        reportEvent("V030", event);
    }
    
    public static void onReportV032(V032Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV032 by HA SDK");
        reportEvent("V032", event);
    }
    
    public static void onReportV033(V033Event event) {
        AppLog2.i("ReaderCommon_Analysis_AnalysisAPI", "onReportV033 by HA SDK");
        reportEvent("V033", event);
    }
}
