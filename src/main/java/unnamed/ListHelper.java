package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

import java.util.Collection;
import java.util.List;

/**
 * List checks under the name the history and price code uses; they are those of
 * {@link CollectionUtils} (null counts as empty, and a null list becomes an empty one).
 */
public final class ListHelper {
    private ListHelper() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }

    public static <T> List<T> getNonNullList(List<T> list) {
        return CollectionUtils.getNonNullList(list);
    }
}
