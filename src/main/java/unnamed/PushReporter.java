/*
 * Forwards push analytics events to AnalysisReporter and logs each one first. One overload passes
 * a ready event straight through. The other builds an event from the action type, the show
 * position and the push message data. When a required input is missing, it logs an error and drops
 * the report.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v024.V024Event;
import com.huawei.hvi.ability.component.log.Logger;

public class PushReporter {
    public static void reportPush(V024Event v024Event) {
        if (v024Event == null) {
            Logger.e("ReaderCommon_V024EventUtils", "reportPush event is null");
            return;
        }

        Logger.i("ReaderCommon_V024EventUtils", "reportPush to onReportV024Push：actionType " + v024Event.getActionType()
            + ",showPos " + v024Event.getShowPos());
        AnalysisReporter.onReportV024Push(v024Event);
    }

    public static void reportPush(PushReportType actionType, ShowPosition showPosition, PushMsgData pushMsgData) {
        if (pushMsgData == null || actionType == null) {
            Logger.e("ReaderCommon_V024EventUtils", "reportPush pushMsgData or actionType is null");
            return;
        }
        // A show position is required only for show and click actions. For any other type it stays
        // null and the report still goes out.
        String showPos = null;
        if (actionType == PushReportType.PUSH_SHOW || actionType == PushReportType.PUSH_CLICK) {
            if(showPosition == null) {
                Logger.e("ReaderCommon_V024EventUtils", "reportPush v024ShowPos is null");
                return;
            }
            showPos = showPosition.getShowPos();
        }

        Logger.i("ReaderCommon_V024EventUtils", "reportPush to onReportV024Push：actionType "
                + actionType.getActionType() + ",showPos " + showPos);

        String showTime = null;
        //计算展现时长
        if(actionType == PushReportType.PUSH_CLICK || actionType == PushReportType.PUSH_CANCEL) {
            // Display duration is set only for click and cancel. It is the current synced UTC time
            // minus the push time: 5000 minus 2000 gives "3000", in whatever unit the two values
            // share.
            showTime = String.valueOf(TimeSyncUtils.getInstance().getCurrentUtcTime() - pushMsgData.getPushTime());
        }

        V024Event event = new V024Event(actionType.getActionType(), showPos, pushMsgData.getTaskId(),
            pushMsgData.getTitle(), pushMsgData.getMsg(),
            TimeUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        event.setShowTime(showTime);
        AnalysisReporter.onReportV024Push(event);
    }
}
