package unnamed;

import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om104.OM104CollectEvent;
import com.huawei.reader.common.analysis.maintenance.om104.OM104IfType;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * Reports the result of a favorites batch sent to the server (FavoriteRequestTask) as an OM104 collect event:
 * when it was sent, the books' ids, sp ids and names, and the result code ("0" when it succeeded).
 */
public final class CollectionReporter {
    private CollectionReporter() {
    }

    public static void reportAddCollection(String startTs, String contentIds, String spIds, String contentNames,
        String resultCode) {
        report(OM104IfType.COLLECT.getIfType(), startTs, contentIds, spIds, contentNames, resultCode);
    }

    public static void reportCancelCollection(String startTs, String contentIds, String spIds, String contentNames,
        String resultCode) {
        report(OM104IfType.CANCEL_COLLECT.getIfType(), startTs, contentIds, spIds, contentNames, resultCode);
    }

    private static void report(String ifType, String startTs, String contentIds, String spIds, String contentNames,
        String resultCode) {
        MaintenanceAPI.onReportOM104UserAction(new OM104CollectEvent(AnalysisUtil.getHAModel(), ifType,
            AnalysisUtil.getUserId(), startTs, HRTimeUtils.getLocalSystemCurrentTimeStr(), resultCode, contentIds,
            spIds, contentNames));
    }
}
