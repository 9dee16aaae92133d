package com.huawei.reader.utils.base;

/**
 * 过滤器
 */
public interface FilterFunction<T> {
    /**
     * 过滤逻辑实现方法
     *
     * @param t 需要比较的数据
     * @return 比较结果 (true : 满足条件)
     */
    boolean apply(T t);
}
