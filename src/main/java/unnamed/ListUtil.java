package unnamed;

import java.util.ArrayList;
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

    /**
     * The items of all that others lacks (all of them when others is null), in all's order.
     */
    public static <T> List<T> getDifferent(List<T> all, List<T> others) {
        List<T> different = new ArrayList<>();
        if (all == null) {
            return different;
        }
        for (T t : all) {
            if (!containsItem(others, t)) {
                different.add(t);
            }
        }
        return different;
    }
}
