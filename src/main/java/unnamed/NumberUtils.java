/*
 * Gathers static number helpers: locale-aware grouping, lenient parsing that returns a fallback
 * instead of throwing, float comparison, division, and a set of named float and int constants. The
 * String parsing overloads and isEqual delegate to an external MathUtils. doParseFloat catches its
 * own failures, and the Integer overload of parseInt only checks for null before unboxing.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

public class NumberUtils {
    /**
     * The number with the grouping of the device locale (12345 gives "12,345" in English).
     */
    public static String getNumberFormatString(long number) {
        // A NumberFormat is fetched on each call, so the locale in effect at call time applies and
        // no format instance is shared between callers.
        return java.text.NumberFormat.getInstance(java.util.Locale.getDefault()).format(number);
    }

    public static final float SCALE_MILLION_A = 9478440.0f;
    public static final float SCALE_HUNDRED_MILLION_B = 202800420.0f;
    public static final float SCALE_BILLION_C = 2.0990099E09f;
    public static final int DEFAULT_MODE_D = 1;
    public static final float SECONDS_PER_HOUR = 3600.0f;
    public static final float RATIO_F = 0.3f;
    public static final float RATIO_G = 0.6f;
    public static final float RATIO_H = 0.75f;
    public static final float RATIO_I = 0.9f;
    public static final float RATIO_J = 0.95f;
    public static final float RATIO_UNIT_K = 1.0f;
    public static final float SIZE_L = 16.0f;
    public static final float SIZE_M = 10.0f;
    public static final float SIZE_N = 32.0f;
    public static final float SIZE_O = 25.0f;
    public static final float SIZE_P = 17.0f;
    public static final float SIZE_Q = 13.0f;
    public static final float RATIO_R = 20.0f;
    public static final float SIZE_S = 10.0f;
    public static final float SIZE_T = 36.0f;
    /**
     * ZERO_U is the value doParseFloat returns when parsing fails.
     */
    public static final float ZERO_U = 0.0f;
    public static final float FACTOR_V = 2.0f;
    public static final float FACTOR_W = 7.0f;
    public static final float FACTOR_X = 13.0f;
    public static final float FACTOR_Y = 19.0f;
    public static final float FACTOR_Z = 22.0f;
    
    public static final int COUNT_A = 7;
    public static final int COUNT_A0 = 2;
    public static final float LIMIT_B = 35.0f;
    public static final int COUNT_B0 = 2;
    public static final float LIMIT_C = 45.0f;
    public static final int COUNT_C0 = 6;
    public static final float LIMIT_D = 25.0f;
    public static final int COUNT_D0 = 6;
    public static final float LIMIT_E = 60.0f;
    public static final int COUNT_E0 = 6;
    public static final float LIMIT_F = 30.0f;
    public static final float FACTOR_F0 = 1.5f;
    public static final float LIMIT_G = 15.0f;
    public static final float FACTOR_G0 = 1.2f;
    public static final float LIMIT_H = 30.0f;
    public static final float FACTOR_H0 = 1.5f;
    public static final float LIMIT_I = 30.0f;
    public static final float FACTOR_I0 = 1.2f;
    public static final float LIMIT_J = 10.0f;
    public static final int COUNT_J0 = 5;
    public static final float LIMIT_K = 20.0f;
    public static final float FACTOR_K0 = 3.0f;
    public static final float LIMIT_L = 27.0f;
    public static final float FACTOR_L0 = 4.0f;
    public static final float LIMIT_M = 79.0f;
    public static final int COUNT_M0 = 6;
    public static final float LIMIT_N = 227.0f;
    public static final float FACTOR_N0 = 1.0f;
    public static final float LIMIT_O = 508.0f;
    public static final float SIZE_O0 = 16.0f;
    public static final float LIMIT_P = 959.0f;
    public static final float SIZE_P0 = 40.0f;
    public static final float LIMIT_Q = 100000.0f;
    public static final float SIZE_Q0 = 50.0f;
    public static final float LIMIT_R = 83.0f;
    public static final float SIZE_R0 = 85.0f;
    public static final float LIMIT_S = 166.0f;
    public static final float SIZE_S0 = 40.0f;
    public static final float LIMIT_T = 287.0f;
    public static final float SIZE_T0 = 4.0f;
    public static final float LIMIT_U = 398.0f;
    public static final float SIZE_U0 = 7.0f;
    public static final float LIMIT_V = 460.0f;
    public static final float LIMIT_W = 5000.0f;
    public static final float LIMIT_X = 499140.0f;
    public static final float LIMIT_Y = 1488060.0f;
    public static final float LIMIT_Z = 4161960.0f;
    
    // 安全解析浮点数
    public static float doParseFloat(String str) {
        float result;
        try {
            // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3", "NaN"
            // and "Infinity". For example, " 1e3 " gives 1000.0f.
            result = Float.parseFloat(str);
        } catch (Exception e) {
            LOG.e(e);
            result = ZERO_U;
        }
        return result;
    }
    
    /** The int in str (trimmed), or defaultValue when str is null or not an int. */
    public static int parseInt(String str, int defaultValue) {
        return com.huawei.hvi.ability.util.MathUtils.parseInt(str, defaultValue);
    }

    /** The value, or defaultValue when it is null. */
    public static int parseInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static long parseLong(String str, long defaultValue) {
        // Delegates in the same way as the String parseInt, for a long.
        return com.huawei.hvi.ability.util.MathUtils.parseLong(str, defaultValue);
    }

    public static float parseFloat(String str, float defaultValue) {
        // Delegates in the same way as the String parseInt, for a float.
        return com.huawei.hvi.ability.util.MathUtils.parseFloat(str, defaultValue);
    }

    /** True when the two floats differ by less than 1e-6. */
    public static boolean isEqual(float a, float b) {
        return com.huawei.hvi.ability.util.MathUtils.isEqual(a, b);
    }

    // 除法运算
    public static float doDivision(float dividend, float divisor) {
        // A zero divisor does not throw. 1f / 0f gives Infinity, -1f / 0f gives -Infinity and 0f /
        // 0f gives NaN.
        return dividend / divisor;
    }
}
