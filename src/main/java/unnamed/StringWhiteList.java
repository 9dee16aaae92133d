/*
 * Checks exact, case-sensitive membership in the shared static WHITE_LIST. An empty list or an
 * empty or null value gives false.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StringWhiteList {
    public static final List<String> WHITE_LIST = new ArrayList<>();

    /**
     * 是否白名单字符串
     *
     * @param value 判断的字符串
     * @return 匹配结果
     */
    public static boolean isWhiteListed(String value) {
        if (WHITE_LIST.isEmpty() || TextUtils.isEmpty(value)) {
            return false;
        } else {
            return WHITE_LIST.contains(value);
        }
    }
}
