package com.huawei.reader.utils.base;

/**
 * 类型转化器
 */
public interface Function<F, T> {
    /**
     * 类型转化器
     *
     * @param f 需要转化的值
     * @return 转化结果
     */
    T apply(F f);
}
