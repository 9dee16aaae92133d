package com.huawei.reader.user.api.history.callback;

import com.huawei.reader.http.bean.PlayRecord;

/**
 * Delivers a play record and an error code string when an operation finishes.
 */
public interface PlayRecordCallback {
    void onFinish(PlayRecord playRecord, String errorCode);
}
