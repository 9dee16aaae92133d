package com.huawei.reader.utils.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 集合的处理方法
 */
public final class CollectionUtils {

    /**
     * 讲集合转换成map的Function接口
     *
     * @param <K> key
     * @param <V> value
     */
    public interface Function<K, V> {
        V apply(K k);
    }

    /**
     * 将集合转换成以指定字段为key的map
     *
     * @param items    源集合
     * @param function 指定字段的定义
     * @param <K>      key
     * @param <V>      value
     * @return 结果
     */
    public static <K, V> Map<K, V> list2Map(Iterator<V> items, Function<? super V, K> function) {
        // Always returns a new mutable map. On null input that map is empty.
        Map<K, V> map = new HashMap();
        if (items == null || function == null) {
            return map;
        }

        while (items.hasNext()) {
            V v = items.next();
            // Duplicate keys keep the last item. A null key is allowed by HashMap.
            map.put(function.apply(v), v);
        }
        return map;
    }
}
