/*
 * Float and int helpers for division, tolerant comparison, null-safe unboxing and rounding to
 * whole or half values.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class MathUtils2 {
    /**
     * Divides with BigDecimal at the given scale using rounding mode 4 (half-up); a scale of zero or less
     * falls back to 7 digits. A zero divisor throws ArithmeticException.
     */
    public static float divide(float dividend, float divisor, int scale) {
        if (scale <= 0) {
            scale = 7;
        }
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Returns null for a zero divisor; otherwise the float quotient is formatted with "0.00", e.g.
     * 1 and 3 give "0.33" and 7 and 2 give "3.50".
     */
    public static String divideLeavingTwoDecimal(int dividend, int divisor) {
        if (divisor == 0) {
            AppLog2.e("ReaderUtils_HRMathUtils", "divisor is 0");
            return null;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(((float) dividend) / ((float) divisor));
    }

    /**
     * Equality goes through FloatUtils.isEqual rather than ==, so values it treats as equal pass
     * both this and lessOrEqual.
     */
    public static boolean greaterOrEqual(float value, float other) {
        return value > other || FloatUtils.isEqual(value, other);
    }

    public static boolean lessOrEqual(float value, float other) {
        return value < other || FloatUtils.isEqual(value, other);
    }

    public static long parseLong(Long value, long defaultValue) {
        return value != null ? value.longValue() : defaultValue;
    }

    /**
     * Rounds to one decimal and keeps that when the decimal is 0 or 5, otherwise rounds to the
     * nearest integer: 2.46 becomes 2.5 and 2.3 becomes 2.0, while 2.5 is returned unchanged by
     * the string check.
     */
    public static float roundToIntegerOrHalf(float value) {
        if (String.valueOf(value).endsWith(".5")) {
            return value;
        }
        double round = ((double) Math.round(value * 10.0f)) / 10.0d;
        return (float) ((10.0d * round) % 5.0d != 0.0d ? (int) Math.round(round) : round);
    }
}
