package com.huawei.reader.user.api.history.callback;

/**
 * Told the play record asked for, with the key of the request (or an error text).
 */
public interface IPlayRecordCallback extends PlayRecordCallback {
}
