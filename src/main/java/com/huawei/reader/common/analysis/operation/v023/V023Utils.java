package com.huawei.reader.common.analysis.operation.v023;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;

/**
 * v023event的实现类.
 *
 */
public class V023Utils {
    /**
     * V023点击事件
     *
     * @param fromType 来源类型
     * @param toType 去向类型
     */
    public static void report(@NonNull String fromType, @NonNull String toType) {
        // Only the from and to types are set; the ID and tab fields of the event are never
        // assigned here.
        V023Event v023Event = new V023Event();
        v023Event.setFromType(fromType);
        v023Event.setToType(toType);
        MonitorBIAPI.onReportV023PageClick(v023Event);
    }

    /**
     * V023点击事件
     *
     * @param fromType 来源类型
     * @param fromID 来源id
     * @param toType 去向类型
     * @param toID 去向id
     */
    public static void reportToDetail(@NonNull String fromType, @Nullable String fromID, @NonNull String toType,
            @NonNull String toID) {
        V023Event v023Event = new V023Event();
        v023Event.setFromType(fromType);
        // fromID may be null in this overload, while toID must be given.
        v023Event.setFromID(fromID);
        v023Event.setToType(toType);
        v023Event.setToID(toID);
        MonitorBIAPI.onReportV023PageClick(v023Event);
    }

    /**
     * V023点击事件
     *
     * @param fromType 来源类型
     * @param fromID 来源id
     * @param fromTabID 来源的Tab的 ID
     * @param fromTabPos 来源的tab的位置（从0开始）
     * @param toType 去向类型
     */
    public static void report(@NonNull String fromType, @NonNull String fromID, @NonNull String fromTabID,
            @NonNull String fromTabPos, @NonNull String toType) {
        V023Event v023Event = new V023Event();
        v023Event.setFromType(fromType);
        v023Event.setFromID(fromID);
        v023Event.setFromTabID(fromTabID);
        // The tab position is passed as a zero-based string, e.g. "0" for the first tab.
        v023Event.setFromTabPos(fromTabPos);
        v023Event.setToType(toType);
        MonitorBIAPI.onReportV023PageClick(v023Event);
    }

}
