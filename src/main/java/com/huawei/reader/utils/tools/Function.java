/*
 * Supplier with no arguments whose result may be null.
 */
package com.huawei.reader.utils.tools;

import androidx.annotation.Nullable;

public interface Function<T> {
    /**
     * 什么都不做，直接返回一个结果
     *
     * @return 返回结果值
     */
    @Nullable
    T apply();
}
