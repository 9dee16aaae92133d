package com.huawei.reader.user.api.callback;

import com.huawei.reader.http.bean.PlayRecord;

/**
 * Told the play record asked for, with the operation type of the request.
 */
public interface IPlayRecordCallback {
    void onFinish(PlayRecord playRecord, String operationType);
}
