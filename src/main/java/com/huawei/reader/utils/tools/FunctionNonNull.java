/*
 * Narrows Function so apply is declared to return non-null.
 */
package com.huawei.reader.utils.tools;

import androidx.annotation.NonNull;

public interface FunctionNonNull<T> extends Function<T> {
    @Override
    @NonNull
    T apply();
}
