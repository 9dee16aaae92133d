/*
 * Builds V029 user-action events and hands them to AnalysisReporter. One method reports a given
 * action type with a column id and three free parameters. The other reports the fixed cancel
 * action.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v029.V029Event;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * v029报送工具类
 *
 */
public class V029EventUtils {
    private static final String TAG = "ReaderCommon_V029EventUtils";

    /**
     * 上报用户行为消息
     *
     * @param userActionType
     *            用户操作类型
     * @param columnId
     *            栏目ID
     * @param param1
     *            特殊数据1
     * @param param2
     *            特殊数据2
     * @param param3
     *            特殊数据3
     */
    public static void reportV029Event(UserActionType userActionType, long columnId, String param1, String param2, String param3) {
        // Logged before the null check, so a null action type still appears in the log.
        Logger.i(TAG, "reportV029Event v029ActionType:" + userActionType);

        if (userActionType == null) {
            Logger.e(TAG, "v029ActionType is null");
            return;
        }
        // The numeric column id is sent as its decimal string, for example 1024 becomes "1024".
        AnalysisReporter.onReportV029UserMsg(new V029Event(userActionType.getActionType(), String.valueOf(columnId),
                param1, param2, param3));
    }

    /**
     * 上报用户取消行为
     */
    public static void reportV029EventCancel() {
        UserActionType userActionType = UserActionType.CANCEL_USER_MSG;
        Logger.i(TAG, "reportV029Event v029ActionType:" + userActionType);

        // The cancel event carries only the action type, without column id or parameters.
        AnalysisReporter.onReportV029UserMsg(new V029Event(userActionType.getActionType()));
    }
}
