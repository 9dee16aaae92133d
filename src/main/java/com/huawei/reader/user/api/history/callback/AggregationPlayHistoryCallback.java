package com.huawei.reader.user.api.history.callback;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

/**
 * Delivers an aggregated play history together with an error code string when an operation
 * finishes.
 */
public interface AggregationPlayHistoryCallback {
    void onFinish(AggregationPlayHistory aggregationPlayHistory, String errorCode);
}
