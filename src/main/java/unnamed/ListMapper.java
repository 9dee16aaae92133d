package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <List变Map的工具类>
 */
public final class ListMapper {
    /**
     * 按照KeyExtractor把迭代器中的元素变成Map
     *
     * @param iterator  源迭代器
     * @param extractor 获取Key
     * @param <K>       Key类型
     * @param <V>       数据Bean
     * @return 结果Map
     */
    public static <K, V> Map<K, V> list2Map(Iterator<V> iterator, KeyExtractor<? super V, K> extractor) {
        // The result is always a new HashMap that the caller may change.
        Map<K, V> map = new HashMap<K, V>();
        // A null iterator or extractor gives an empty map instead of throwing.
        if (iterator == null || extractor == null) {
            return map;
        }

        while (iterator.hasNext()) {
            V item = iterator.next();
            // On duplicate keys the later element replaces the earlier one, so each key holds the
            // last matching item.
            map.put(extractor.apply(item), item);
        }

        return map;
    }

    /**
     * <Map的Key的获取>
     */
    public interface KeyExtractor<T, K> {
        /**
         * 获取Key的方法
         *
         * @param data 取值来源
         * @return 结果Key
         */
        K apply(T data);
    }
}
