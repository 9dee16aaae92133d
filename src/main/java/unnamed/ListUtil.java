package unnamed;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ListUtil {

    /**
     * Returns false for a null or empty list. Otherwise the result is decided by List.contains.
     */
    public static <T> boolean containsItem(List<T> list, T t) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        } else {
            return list.contains(t);
        }
    }
}
