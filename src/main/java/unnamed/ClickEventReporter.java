package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v023.V023Event;

/**
 * V023点击事件 from a tab page: where the click came from (its type and the tab's id) and where it
 * leads.
 */
public final class ClickEventReporter {
    private ClickEventReporter() {
    }

    /**
     * @param fromType 来源类型 (V023Type)
     * @param toType 去向类型 (V023Type)
     * @param fromId 来源id, the tab's method name
     */
    public static void report(@NonNull String fromType, @NonNull String toType, @NonNull String fromId) {
        V023Event v023Event = new V023Event();
        v023Event.setFromType(fromType);
        v023Event.setFromID(fromId);
        v023Event.setToType(toType);
        MonitorBIAPI.onReportV023PageClick(v023Event);
    }
}
