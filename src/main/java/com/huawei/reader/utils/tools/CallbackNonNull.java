/*
 * Narrows the inherited callback so its result is declared non-null.
 */
package com.huawei.reader.utils.tools;

import androidx.annotation.NonNull;
import unnamed.ResultCallback11;

public interface CallbackNonNull<T> extends ResultCallback11<T> {
    /**
     * 回调
     *
     * @param result 回调结果
     */
    @Override
    void callback(@NonNull T result);
}
