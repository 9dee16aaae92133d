package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks on arrays, collections and maps.
 */
public final class ArrayUtils2 {

    private ArrayUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * @return the number of elements, 0 for null
     */
    public static int getListSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * @return the element at index, or null when the list is null or the index out of range
     */
    public static <T> T getListElement(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
