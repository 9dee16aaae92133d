package com.huawei.reader.utils.base;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Null-tolerant list helpers. Bad arguments are logged and answered with an empty list, "", false
 * or null instead of throwing.
 */
public class ListUtils {
    /**
     * 判断一个List是否包含一个元素
     *
     * @param list 需要判断集合本身
     * @param e    需要判断的元素
     * @return boolean
     */
    public static <T> boolean contains(List<T> list, T e) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        return list.contains(e);
    }

    /**
     * True only when the list holds exactly one element and that element equals e. A list of two
     * equal elements gives false.
     */
    public static <T> boolean containsUnique(List<T> list, T e) {
        if ((CollectionUtils.getListSize(list)) != 1) {
            return false;
        }
        return contains(list, e);
    }

    /**
     * <p>简单的转换<T, CharSequence>的方式</p>
     *
     * @param iterable  迭代器
     * @param separator 分割符
     * @param <T>       任意元素
     * @return 字符串连接结果
     */
    public static <T> String joinOn(Iterable<T> iterable, String separator) {
        // Uses JoinOnFunction, so null items become empty text: [a, null, b] joined on "," gives
        // "a,,b".
        return joinOn(iterable, separator, new JoinOnFunction());
    }

    /**
     * 创建元素类型为E的集合列表
     *
     * @param <E> 指定的元素类型
     * @return ArrayList
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }

    /**
     * 在迭代器iterable中的元素上，使用指定的谓词predicate测试它们，将完全匹配谓词的元素都删除。
     *
     * @param iterable  迭代器
     * @param predicate 判断元素的谓词
     * @param <T>       任意元素
     * @return 是否有元素被删除
     */
    public static <T> boolean removeIf(Iterable<T> iterable, FilterFunction<? super T> predicate) {
        if (iterable == null || predicate == null) {
            Logger.e("ReaderUtils_ListUtils", "removeIf args has null");
            return false;
        }
        return removeIf(iterable.iterator(), predicate);
    }

    /**
     * 获取subSize个元素，这些元素是属于list集合且满足predicate谓词的
     *
     * @param list      集合
     * @param subSize   子集合大小
     * @param predicate 判断元素的谓词
     * @param <T>       任意元素
     * @return 生成的子集合
     */
    public static <T> List<T> subList(List<T> list, int subSize, @NonNull Function<T, Boolean> predicate) {
        // A non-positive subSize or an empty list yields a new empty list, never the input itself.
        if (CollectionUtils.isEmpty(list) || subSize <= 0) {
            return newArrayList();
        }

        int count = 0;
        List<T> subList = new ArrayList<>(subSize);
        for (T t : list) {
            // The predicate must not return null, because unboxing a null Boolean here throws
            // NullPointerException.
            if (!predicate.apply(t)) {
                continue;
            }
            subList.add(t);
            count++;
            // Stops after subSize matches. If fewer elements match, the result is just shorter: 10
            // elements with 3 matching and subSize 5 gives those 3.
            if (count >= subSize) {
                break;
            }
        }

        return subList;
    }

    /**
     * <p>转换List<F>为List<T>，并且中间执行的是function.apply()方法。</p>
     *
     * @param fromList 需要转换的列表
     * @param function 函数
     * @param <F>      原始列表元素类型
     * @param <T>      目标列表元素类型
     * @return 转换后的目标列表数据类型，null元素会被跳过
     */
    public static <F, T> List<T> transform(List<F> fromList, Function<? super F, ? extends T> function) {
        if (fromList == null || function == null) {
            Logger.e("ReaderUtils_ListUtils", "transform args has null");
            return newArrayList();
        }

        List<T> toList = new ArrayList<>();
        for (F f : fromList) {
            // Null source elements are skipped, so the result can be shorter than fromList. A null
            // returned by function is still added.
            if (f != null) {
                toList.add(function.apply(f));
            } else {
                Logger.e("ReaderUtils_ListUtils", "transform from is null");
            }
        }

        return toList;
    }

    /**
     * <p>在迭代器iterable中的元素上，使用指定的谓词predicate测试它们，返回第一个匹配的元素。</p>
     *
     * @param iterable  迭代器
     * @param predicate 判断元素的谓词
     * @param <T>       任意元素
     * @return 返回第一个匹配的元素
     */
    public static <T> T tryFind(Iterable<T> iterable, FilterFunction<? super T> predicate) {
        if (iterable == null || predicate == null) {
            Logger.e("ReaderUtils_ListUtils", "removeIf args has null");
            return null;
        }
        return tryFind(iterable.iterator(), predicate);
    }

    /**
     * 将元素连接到一起
     *
     * @param iterator  迭代器
     * @param separator 连接符
     * @param function  function
     * @param <T>       任意元素
     * @return 拼接结果
     */
    public static <T> String joinOn(Iterable<T> iterator, String separator, Function<T, CharSequence> function) {
        if (iterator == null || separator == null || function == null) {
            Logger.e("ReaderUtils_ListUtils", "joinOn args has null");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items, never at the ends: [a, b, c] on "," gives
        // "a,b,c", and no items gives "".
        boolean first = true;
        for (T item : iterator) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(function.apply(item));
        }
        return sb.toString();
    }

    /**
     * 遍历iterator列表，删除满足preCondition的条件的元素
     *
     * @param iterator     迭代器
     * @param preCondition 前置条件
     * @param <T>          集合泛型
     * @return 返回是否删除元素
     */
    public static <T> boolean removeIf(Iterator<T> iterator, FilterFunction<? super T> preCondition) {

        if (iterator == null || preCondition == null) {
            Logger.e("ReaderUtils_ListUtils", "removeIf args has null");
            return false;
        }
        boolean removed = false;
        while (iterator.hasNext()) {
            // Every element is tested, with no early exit after the first removal. The iterator
            // must support remove(), or by the Iterator contract it throws
            // UnsupportedOperationException.
            if (preCondition.apply(iterator.next())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * 遍历iterator列表，返回满足preCondition的条件的元素
     *
     * @param iterator     迭代器
     * @param preCondition 预置条件
     * @param <T>          集合泛型
     * @return 满足条件的元素
     */
    public static <T> T tryFind(Iterator<T> iterator, FilterFunction<? super T> preCondition) {

        if (iterator == null || preCondition == null) {
            Logger.e("ReaderUtils_ListUtils", "removeIf args has null");
            return null;
        }

        while (iterator.hasNext()) {
            T next = iterator.next();
            if (preCondition.apply(next)) {
                return next;
            }
        }

        // Null means no match, but a matching null element also returns null, so callers cannot
        // tell the two apart.
        return null;
    }

    /**
     * <p>默认的元素连接转换方法，用于将集合的元素转换为String，并用间隔符拼接起来</p>
     *
     * @param <T> 集合的任意类型
     */
    public static final class JoinOnFunction<T> implements Function<T, CharSequence> {
        @Override
        public CharSequence apply(T input) {
            if (input == null) {
                return "";
            }

            // CharSequence items pass through unconverted; anything else is appended through its
            // toString.
            if (input instanceof CharSequence) {
                return (CharSequence) input;
            } else {
                return input.toString();
            }
        }
    }
}
