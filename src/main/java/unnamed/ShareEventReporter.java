/*
 * Reports a share action as a V030 analytics event built from the action type, the share result,
 * the content id and the title. If any of the three arguments is null, it logs an error and
 * reports nothing.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v030.V030Event;

public class ShareEventReporter {

    public static void reportShare(ShareInfo shareInfo, ShortcutAction actionType, ShareResult3 shareResult) {
        // Logged before the null check, so a null action type appears as "null".
        AppLog2.info3("ReaderCommon_V030EventUtils", "reportShare actionType：" + actionType);
        if (shareInfo == null || actionType == null || shareResult == null) {
            AppLog2.error5("ReaderCommon_V030EventUtils", "reportShare shareMessage or actionType or shareResult is null");
            return;
        }
        V030Event v030Event = new V030Event(actionType.getActionType(), shareResult.getShareResult(),
                shareInfo.getShareContentId(), shareInfo.getTitle());
        AppLog2.info3("ReaderCommon_V030EventUtils", "reportShare to onReportV030Share");
        AnalysisReporter.onReportV030Share(v030Event);
    }
}
