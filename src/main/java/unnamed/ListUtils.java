package unnamed;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ListUtils {

    /** Null-safe list helpers; CollectionUtils holds the bodies. */
    public static boolean isEmpty(java.util.Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(java.util.Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }

    public static int getListSize(java.util.Collection<?> collection) {
        return CollectionUtils.getListSize(collection);
    }

    /** The element at index, or null when the list is null or the index is out of range. */
    public static <T> T getListElement(List<T> list, int index) {
        return CollectionUtils.getListElement(list, index);
    }

    public static <T> List<T> getNonNullList(List<T> list) {
        return CollectionUtils.getNonNullList(list);
    }

    /** A new list of list's elements in [fromIndex, toIndex), the range cut to the list's bounds. */
    public static <T> List<T> getSubList(List<T> list, int fromIndex, int toIndex) {
        return CollectionUtils.getSubList(list, fromIndex, toIndex);
    }

    /** Whether the collection holds the element; false for a null collection. */
    public static <T> boolean contains(java.util.Collection<T> collection, T element) {
        return collection != null && collection.contains(element);
    }

    public static <T> List<T> newArrayList() {
        return new java.util.ArrayList<>();
    }

    public static <T> String listToString(List<T> list) {

        // An empty list gives null, not an empty string.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        // Each non-null item is written with a leading comma, e.g. [a, null, b] builds ",a,b". The
        // cut at 1 works on that leading separator.
        for (T item : list) {
            if (null != item) {
                sb.append(',');
                sb.append(item.toString());
            }
        }

        return StringUtils3.cutString(sb.toString(), 1);
    }

}
