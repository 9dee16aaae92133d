package unnamed;

/**
 * Float comparisons with a tolerance, and rounding of ratings to whole or half stars.
 */
public final class FloatCompareUtils {
    private static final float EPSILON = 1e-6f;

    private FloatCompareUtils() {
    }

    public static boolean greaterOrEqual(float a, float b) {
        return a > b || Math.abs(a - b) < EPSILON;
    }

    public static boolean lessOrEqual(float a, float b) {
        return a < b || Math.abs(a - b) < EPSILON;
    }

    /**
     * The nearest multiple of 0.5, e.g. 3.7 gives 3.5 and 3.8 gives 4.0.
     */
    public static float roundToIntegerOrHalf(float value) {
        return Math.round(value * 2) / 2.0f;
    }
}
