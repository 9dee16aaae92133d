/*
 * Reports OM100, OM104 and OM108 analytics events: each typed entry point logs and hands its event
 * to reportEvent under the matching name. reportEvent stamps the current network type on
 * OMBaseEvent instances on the caller's thread. It then converts the event to a map and sends it
 * from a pooled thread.
 */
package unnamed;

import com.huawei.reader.pen.impl.analysis.maintenance.base.OMBaseEvent;
import com.huawei.reader.pen.impl.analysis.maintenance.om100.OM100Event;
import com.huawei.reader.pen.impl.analysis.maintenance.om104.OM104BaseEvent;
import com.huawei.reader.pen.impl.analysis.maintenance.om108.OM108Event;

import java.util.LinkedHashMap;

/**
 * SDK 通知 OM100 \OM104\OM108事件
 */
public final class PenAnalysisReporter {

    public static void reportOM100LoginInfo(final OM100Event event) {
        AppLog2.i("PenSdk_AnalysisAPI", "onReportOM100LoginInfo by HA SDK");
        reportEvent("OM100", event);

    }

    public static void reportOM104UserAction(final OM104BaseEvent event) {
        AppLog2.i("PenSdk_AnalysisAPI", "onReportOM104UserAction by HA SDK");
        reportEvent("OM104", event);
    }

    public static void reportOM108ServiceData(final OM108Event event) {
        AppLog2.i("PenSdk_AnalysisAPI", "onReportOM108ServiceData by HA SDK");
        reportEvent("OM108", event);
    }

    public static void reportEvent(final String eventName, final Object event) {
        // Objects of other types are still reported, just without a network type.
        if (event instanceof OMBaseEvent) {
            ((OMBaseEvent) event).setNetType(PenSdkAnalysisUtil.getNetTypeForOps());
        }
        // Map conversion and sending happen later on the pool, and they read the event object at
        // that time, so changes made to it after this call may be included.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, String> map = PenSdkAnalysisUtil.toMap(event);
                PenAnalyticsApi.reportEvent(1, eventName, map);
            }
        });
    }

}
