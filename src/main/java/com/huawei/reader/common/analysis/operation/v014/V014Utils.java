/*
 * Builds a V014 search event from an operation type and a search word, plus optional association
 * details, and sends it through MonitorBIAPI.onReportV014Search.
 */
package com.huawei.reader.common.analysis.operation.v014;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;

/**
 * 搜索框操作 工具类
 */

public class V014Utils {
    public static void report(@NonNull V014OperateType operateType, @NonNull String schKey) {
        // The short form reports only the operation and the keyword, and leaves the associational
        // key, book ID and key type null.
        report(operateType, schKey, null, null, null);
    }

    /**
     * @param operateType 操作
     * @param schKey      搜索词
     */
    public static void report(@NonNull V014OperateType operateType, @NonNull String schKey, @Nullable String associationalKey,
                              @Nullable String bookId, @Nullable String keyType) {
        V014Event v014Event = new V014Event();
        v014Event.setSchOperType(operateType.getOperateType());
        v014Event.setSchKey(schKey);
        v014Event.setAssociationKey(associationalKey);
        // The book ID is stored as the accessed content ID of the event.
        v014Event.setAccContentId(bookId);
        v014Event.setKeyType(keyType);
        MonitorBIAPI.onReportV014Search(v014Event);
    }
}
