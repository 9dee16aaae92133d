package unnamed;

import com.huawei.reader.common.analysis.maintenance.om111.OM111Event;

/**
 * Reports the steps of the app start (OM111): which step was reached, how the app was entered,
 * whether the network was there and when. A step taken before the analytics are up (the splash's
 * first step) is cached and goes out ahead of the next report.
 */
public final class ReportManager2 {
    private static final ReportManager2 INSTANCE = new ReportManager2();

    private ReportManager2() {
    }

    public static ReportManager2 getInstance() {
        return INSTANCE;
    }

    private OM111Event cached;

    public void cacheOM111(StartupStep step, ReadEntryType entryType, NetworkStatus2 networkStatus, String time) {
        cached = newEvent(step, entryType, networkStatus, time);
    }

    public void reportOM111(StartupStep step, ReadEntryType entryType, NetworkStatus2 networkStatus, String time) {
        if (cached != null) {
            AnalysisApi2.onReportOM111Event(cached);
            cached = null;
        }
        AnalysisApi2.onReportOM111Event(newEvent(step, entryType, networkStatus, time));
    }

    private static OM111Event newEvent(StartupStep step, ReadEntryType entryType, NetworkStatus2 networkStatus,
        String time) {
        OM111Event event = new OM111Event();
        event.setStep(step == null ? null : step.getValue());
        event.setType(entryType == null ? null : entryType.getValue());
        event.setNetFlg(networkStatus == null ? null : networkStatus.getValue());
        event.setTime(time);
        return event;
    }
}
