package unnamed;

import com.huawei.reader.common.analysis.maintenance.om101.OM101AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.om101.OM101IfType;
import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * OM101 reports of the content requests, in the form of TabCatalogDataUtil's catalog reports.
 */
public final class ContentReportUtils {
    private static final String TAG = "Content_ContentReportUtils";

    private ContentReportUtils() {
    }

    /**
     * Reports a content-list request under interface type IF1. A null error code means success and is sent
     * as "0"; a failure is sent as "code:msg".
     */
    public static void reportOM101IF1(String contentId, String contentTitle, BaseInnerEvent event, String errorCode,
            String errorMsg) {
        if (event == null) {
            AppLog2.w(TAG, "reportOM101IF1 event is null");
            return;
        }
        String result = errorCode == null ? "0" : errorCode + ":" + errorMsg;
        OM101AnalysisUtil.reportOM101Event(contentTitle, contentId, null, event, result,
                OM101IfType.GET_CHANNEL.getIfType(),
                HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType());
    }
}
