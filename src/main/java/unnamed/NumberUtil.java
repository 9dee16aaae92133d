package unnamed;

import com.huawei.hvi.ability.util.MathUtils;

/**
 * Division that does not fail on a zero divisor (parsing with defaults: NumberUtils).
 */
public final class NumberUtil {
    private NumberUtil() {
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
