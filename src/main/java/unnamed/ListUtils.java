package unnamed;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ListUtils {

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
