package unnamed;

import com.huawei.hms.common.util.Logger;
import com.huawei.reader.common.analysis.maintenance.om110.OM110Event;

/**
 * This class describe data report for network delay
 *
 */
public class Om110Reporter {

    private static final String TAG = "ReaderCommon_Analysis_OM110Util";

    /**
     * call analysis sdk to report network delay data
     *
     * @param om110Event om110 event
     */
    public static void reportOM110(OM110Event om110Event) {
        // A null event is logged and dropped, so nothing is reported.
        if (om110Event == null) {
            Logger.e(TAG, "reportOM110, om110Event is null return . ");
            return;
        }
        // The end time is set here at report time, replacing any value set earlier.
        om110Event.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        AnalysisApi2.onReportOM110NetWorkDelayData(om110Event);
    }
}
