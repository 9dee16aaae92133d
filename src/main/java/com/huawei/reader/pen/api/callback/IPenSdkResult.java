/*
 * Delivers a result code, error text, typed payload and re-login flag.
 */
package com.huawei.reader.pen.api.callback;

public interface IPenSdkResult<T> {
    void onResult(String resultCode, String errorMsg, T result, boolean needReLogin);
}
