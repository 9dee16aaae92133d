package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 列表处理工具类
 *
 */
public class ListUtils2 {
    private static final String TAG = "ReaderUtils_ListUtils";

    /**
     * 某个元素是否包含在列表中<br>
     *
     * @param t1 列表
     * @param t2 元素
     * @param <T> 元素类型
     * @return 是否包含
     */
    public static <T> boolean contains(List<T> t1, T t2) {
        // A null or empty list gives false without calling contains.
        if (CollectionUtils.isEmpty(t1)) {
            return false;
        }

        return t1.contains(t2);
    }

    /**
     * 某个元素是否包含在列表中，且大小为1<br>
     *
     * @param t1 列表
     * @param t2 元素
     * @param <T> 元素类型
     * @return 是否包含
     */
    public static <T> boolean containsUnique(List<T> t1, T t2) {
        // True only for a list of exactly one element that equals t2. For example, [a] gives true,
        // and [a, a] gives false.
        return CollectionUtils.getListSize(t1) == 1 && contains(t1, t2);
    }

    /**
     * 将元素按照分隔符连接在一起<br>
     *
     * @param parts     被连接的对象
     * @param separator 分隔符
     * @param <T>       连接的对象类型
     * @return 连接后的字符串，无元素返回空串
     */
    public static <T> String joinOn(Iterable<T> parts, String separator) {
        // Null parts become "". Non-CharSequence parts use toString().
        return joinOn(parts, separator, new CharSequenceFunction());
    }

    /**
     * 构建一个{@link ArrayList}<br>
     *
     * @return 返回构建的{@link ArrayList}
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }

    /**
     * 删除该容器中满足条件的所有对象<br>
     *
     * @param elements  集合
     * @param predicate 判断
     * @param <T>       元素类型
     * @return 是否发生删除
     */
    public static <T> boolean removeIf(Iterable<T> elements, Predicate<? super T> predicate) {
        if (elements == null || predicate == null) {
            AppLog.e(TAG, "removeIf args has null");
            return false;
        }


        return removeIf(elements.iterator(), predicate);
    }

    /**
     * 截取前面N条满足条件的元素<br>
     *
     * @param t 待过滤数据
     * @param limit 数据限制
     * @param predicate 判断条件
     * @param <T> 元素类型
     * @return 如果传入为空则返回空列表
     */
    public static <T> List<T> subList(List<T> t, int limit, @NonNull Function3<T, Boolean> predicate) {
        // A null or empty list, or a limit of 0 or less, gives a new empty list.
        if (CollectionUtils.isEmpty(t) || limit <= 0) {
            return newArrayList();
        }

        // The list is presized to limit, so a large limit allocates that capacity even if few
        // elements match.
        List<T> results = new ArrayList<>(limit);
        int count = 0;

        for (T element : t) {
            Boolean apply = predicate.apply(element);
            // The predicate must not return null, because unboxing a null Boolean here throws
            // NullPointerException.
            if (false == apply) {
                continue;
            }

            results.add(element);
            count += 1;
            if (count >= limit) {
                break;
            }
        }

        return results;
    }

    /**
     * 将列表元素转换成另一个类型的列表<br>
     *
     * @param from     待转换的列表
     * @param function 转换函数
     * @param <F>      原列表元素类型
     * @param <T>      转换后的列表元素类型
     * @return 转换后的元素列表
     */
    public static <F, T> List<T> transform(List<F> from, Function3<? super F, ? extends T> function) {
        if (from == null || function == null) {
            AppLog.e(TAG, "transform args has null");
            return newArrayList();
        }

        List<T> results = new ArrayList<>();
        for (F element : from) {
            // Null elements are skipped, so the result can be shorter than the input.
            if (element == null) {
                AppLog.e(TAG, "transform from is null");
                continue;
            }
            results.add(function.apply(element));
        }

        return results;
    }

    /**
     * 找到第一个满足条件的元素<br>
     *
     * @param t         集合
     * @param predicate 判断
     * @param <T>       集合元素
     * @return 元素
     */
    public static <T> T tryFind(Iterable<T> t, Predicate<? super T> predicate) {
        if (t == null || predicate == null) {
            AppLog.e(TAG, "removeIf args has null");
            return null;
        }

        return tryFind(t.iterator(), predicate);
    }

    /**
     * 根据连接符拼接集合中的对象<br>
     *
     * @param parts     对象
     * @param separator 连接符
     * @param function  函数
     * @param <T>       对象类型
     * @return 拼接后的字符串
     */
    public static <T> String joinOn(Iterable<T> parts, String separator, Function3<T, CharSequence> function) {
        if (parts == null || separator == null || function == null) {
            AppLog.e(TAG, "joinOn args has null");
            return "";
        }

        StringBuilder builder = new StringBuilder();
        Iterator<T> it = parts.iterator();

        // The separator goes only between elements. For example, [a, b, c] with "," gives "a,b,c",
        // and no elements gives "".
        if (it.hasNext()) {
            builder.append(function.apply(it.next()));

            while (it.hasNext()) {
                builder.append(separator);
                builder.append(function.apply(it.next()));
            }
        }

        return builder.toString();
    }

    /**
     * 删除该容器中满足条件的所有对象
     *
     * @param it        对象迭代器
     * @param predicate 判断
     * @return 是否发生删除
     */
    public static <T> boolean removeIf(Iterator<T> it, Predicate<? super T> predicate) {
        if (it == null || predicate == null) {
            AppLog.e(TAG, "removeIf args has null");
            return false;
        }

        boolean modified = false;

        // Removes every match, not just the first. The iterator must support remove, or the first
        // match throws.
        while (it.hasNext()) {
            T element = it.next();
            if (predicate.apply(element)) {
                it.remove();
                modified = true;
            }
        }

        return modified;
    }

    /**
     * 找到第一个满足条件的元素
     *
     * @param t         集合
     * @param predicate 判断
     * @return 元素
     */
    public static <T> T tryFind(Iterator<T> t, Predicate<? super T> predicate) {
        if (t == null || predicate == null) {
            AppLog.e(TAG, "removeIf args has null");
            return null;
        }

        // Consumes the iterator up to and including the match. Null means either no match or a
        // null element that matched.
        while (t.hasNext()) {
            T t1 = t.next();
            if (predicate.apply(t1)) {
                return t1;
            }
        }

        return null;
    }

    /**
     * Maps null to "", passes a CharSequence through unchanged, and uses toString() for anything
     * else.
     */
    public static final class CharSequenceFunction<T> implements Function3<T, CharSequence> {
        @Override
        public CharSequence apply(T input) {
            if (input == null) {
                return "";
            } else if (input instanceof CharSequence) {
                return (CharSequence) input;
            }
            return input.toString();
        }
    }
}
