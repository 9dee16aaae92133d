package unnamed;

/**
 * Number helpers: parsing with a default instead of an exception, float/double compares with a
 * tolerance, min/max and clamping.
 */
public final class FloatUtils {
    private static final String TAG = "FloatUtils";

    private static final float FLOAT_EPSILON = 1e-6f;

    private static final double DOUBLE_EPSILON = 1e-9d;

    private FloatUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            AppLog2.w(TAG, "parseInt failed: " + value);
            return defaultValue;
        }
    }

    /**
     * A null Integer gives the default.
     */
    public static int parseInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            AppLog2.w(TAG, "parseLong failed: " + value);
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            AppLog2.w(TAG, "parseFloat failed: " + value);
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            AppLog2.w(TAG, "parseDouble failed: " + value);
            return defaultValue;
        }
    }

    /**
     * "true" or "false" in any case; anything else gives the default.
     */
    public static Boolean parseBoolean(String value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String trimmed = value.trim();
        if ("true".equalsIgnoreCase(trimmed)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(trimmed)) {
            return Boolean.FALSE;
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        return parseBoolean(value, Boolean.valueOf(defaultValue));
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < DOUBLE_EPSILON;
    }

    public static boolean biggerOrEqual(float a, float b) {
        return a > b || isEqual(a, b);
    }

    public static boolean biggerOrEqual(double a, double b) {
        return a > b || isEqual(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static int getMaxNumber(int a, int b) {
        return Math.max(a, b);
    }

    public static int getMinNumber(int a, int b) {
        return Math.min(a, b);
    }

    /**
     * Clamps value into [min, max].
     */
    public static float constrain(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }
}
