/*
 * Null-tolerant helpers for collections and arrays: emptiness checks, bounds-checked element
 * access, and copying operations (sub-list, filter, type conversion, list-to-map) that build and
 * return a fresh list or map rather than null. Null inputs are treated as empty throughout, so
 * callers can pass possibly-null values without checking first. CheckUtils relies on the array
 * overload of isEmpty for its varargs checks.
 */
package com.huawei.reader.utils.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Predicate2;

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
        /**
         * The value returned here becomes the map key in list2Map, so two items with equal results
         * collide.
         */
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
        // A map is created before any check, so null input yields an empty map and never null.
        Map<K, V> map = new HashMap();
        if (items == null || function == null) {
            return map;
        }

        while (items.hasNext()) {
            V v = items.next();
            // Later items overwrite earlier ones on duplicate keys: if items a then b both map to
            // key 1, the result is {1=b}. A null key is accepted, as HashMap allows it.
            map.put(function.apply(v), v);
        }
        return map;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Object varargs such as CheckUtils' Object... parameters resolve to this overload.
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(byte[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(int[] array) {
        return !isEmpty(array);
    }

    /**
     * 集合大小，null 为 0
     */
    public static int getListSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * 安全取下标元素，越界或集合为空时返回 null
     */
    public static <T> T getListElement(List<T> list, int index) {
        // Out-of-range indexes return null instead of throwing: for a list of size 3, index 3 or
        // -1 gives null, so a null result may also mean a stored null element.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getArrayElement(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    /**
     * 返回非空集合：null 时返回新的空集合
     */
    public static <T> List<T> getNonNullList(List<T> list) {
        // A non-null list is returned as the same instance, so changes to the result also change
        // the caller's list.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 安全截取子集合 [fromIndex, toIndex)，下标越界时截到边界；返回新集合
     */
    public static <T> List<T> getSubList(List<T> list, int fromIndex, int toIndex) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Indexes are clamped to the list bounds: for size 5, fromIndex -2 and toIndex 10 become 0
        // and 5, copying the whole list.
        int from = Math.max(0, fromIndex);
        int to = Math.min(list.size(), toIndex);
        // An empty or inverted range, such as from 4 to 2, leaves the result empty instead of
        // letting subList throw.
        if (from < to) {
            // The subList view is copied into the new list, so the result does not share structure
            // with the source list.
            result.addAll(list.subList(from, to));
        }
        return result;
    }

    /**
     * 过滤集合，保留 predicate 接受的元素；返回新集合
     */
    public static <T> List<T> filter(List<T> list, Predicate2<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (list == null || predicate == null) {
            return result;
        }
        for (T item : list) {
            // Kept elements stay in their input order.
            if (predicate.accept(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 两个集合按顺序逐个元素相等（equals）
     */
    public static boolean arrayEquals(List<?> first, List<?> second) {
        // The same reference, including both being null, counts as equal without checking
        // elements.
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            // Elements are compared null-aware: two nulls at one position match, and a null paired
            // with a non-null does not.
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    public static void clearList(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }

    public static <T> boolean add(Collection<T> collection, T item) {
        // Returns false for a null collection; otherwise it returns the collection's own add
        // result, which is false, for example, for a duplicate in a Set.
        return collection != null && collection.add(item);
    }

    /**
     * 将 Object（应为集合）转换为指定类型的集合，类型不符的元素被丢弃
     */
    public static <T> List<T> objToList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        // Anything that is not a Collection, including null and arrays, yields an empty list.
        if (!(obj instanceof Collection) || clazz == null) {
            return result;
        }
        for (Object item : (Collection<?>) obj) {
            // isInstance is false for null, so null elements are dropped along with elements of
            // other types.
            if (clazz.isInstance(item)) {
                result.add(clazz.cast(item));
            }
        }
        return result;
    }
}
