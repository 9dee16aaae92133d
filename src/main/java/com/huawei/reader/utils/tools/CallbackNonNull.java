package com.huawei.reader.utils.tools;

import androidx.annotation.NonNull;

/**
 * Narrows Callback so implementations may rely on a non-null result. Callers must never pass null.
 */
public interface CallbackNonNull<T> extends Callback<T> {
    /**
     * 回调
     *
     * @param result 回调结果
     */
    @Override
    void callback(@NonNull T result);
}
