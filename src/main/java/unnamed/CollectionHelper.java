package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

import java.util.Collection;

/**
 * Collection checks (see {@link CollectionUtils}).
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    /**
     * @return whether the collection is null or has no element
     */
    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
