package com.huawei.reader.utils.base;

import java.lang.ref.WeakReference;

/**
 * 定义java.lang.WeakRefence的通用化工具类
 */
public final class ReferenceUtils {
    /**
     * 获取WeakReference中的指定对象
     * @param reference 引用
     * @param <T> 泛型
     * @return 结果
     */
    public static <T> T  getWeakRefObject(WeakReference<T> reference) {
        // Null both when the reference is null and when its object has been collected. Callers
        // cannot tell which.
        T object = null;
        if (reference != null) {
            object = reference.get();
        }

        return object;
    }
}
