package unnamed;

import com.huawei.hvi.ability.util.MathUtils;

/**
 * Number parsing with a fallback value.
 */
public final class ParseUtils {
    private ParseUtils() {
    }

    /**
     * @return the number in the text, or the default when it is empty or not a number
     */
    public static long parseLong(String value, long defaultValue) {
        return MathUtils.parseLong(value, defaultValue);
    }
}
