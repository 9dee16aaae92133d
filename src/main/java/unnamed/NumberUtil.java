package unnamed;

import com.huawei.hvi.ability.util.MathUtils;

/**
 * Number parsing with defaults, and division that does not fail on a zero divisor.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    public static int parseInt(String value, int defaultValue) {
        return MathUtils.parseInt(value, defaultValue);
    }

    public static long parseLong(String value, long defaultValue) {
        return MathUtils.parseLong(value, defaultValue);
    }

    public static boolean isEqual(float first, float second) {
        return MathUtils.isEqual(first, second);
    }

    /**
     * @return dividend / divisor, or 0 when the divisor is 0
     */
    public static double divide(double dividend, double divisor) {
        if (MathUtils.isEqual(divisor, 0.0d)) {
            return 0;
        }
        return dividend / divisor;
    }
}
