package unnamed;

import com.huawei.reader.common.analysis.operation.v017.V017Event;

/**
 * V017 reports of the pop-ups that ask for consent: the terms update dialogs and the dialog that asks to switch on
 * push messages.
 */
public final class PushReporter2 {
    private PushReporter2() {
    }

    /**
     * Reports that the pop-up was shown, confirmed or cancelled.
     */
    public static void reportV017Event(PopupType popupType, DialogAction action, String popId, String popName,
        String columnId) {
        if (popupType == null || action == null) {
            AppLog2.e("ReaderCommon_PushReporter", "reportV017Event popupType or action is null");
            return;
        }
        AnalysisReporter.onReportV017PopWindow(
            new V017Event(popupType.getType(), action.getAction(), popId, popName, columnId));
    }

    /**
     * Reports the dialog that asks to switch on push messages.
     *
     * @param popId the ad slot (keyword) of the dialog
     */
    public static void reportPushV017Event(DialogAction action, String popId) {
        reportV017Event(PopupType.SYSTEM_PUSH_SWITCH_OPEN_POP, action, popId, "", "");
    }
}
