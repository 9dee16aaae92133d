package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class MathUtils2 {
    /**
     * Divides with BigDecimal at scale i using rounding mode 4 (half-up); a scale of zero or less
     * falls back to 7 digits. A zero divisor throws ArithmeticException.
     */
    public static float divide(float f, float f2, int i) {
        if (i <= 0) {
            i = 7;
        }
        return new BigDecimal(f).divide(new BigDecimal(f2), i, 4).floatValue();
    }

    /**
     * Returns null for a zero divisor; otherwise two decimals, e.g. 1 and 3 give "0.33".
     */
    public static String divideLeavingTwoDecimal(int i, int i2) {
        if (i2 == 0) {
            AppLog2.e("ReaderUtils_HRMathUtils", "divisor is 0");
            return null;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(((float) i) / ((float) i2));
    }

    public static boolean greaterOrEqual(float f, float f2) {
        return f > f2 || FloatUtils.isEqual(f, f2);
    }

    public static boolean lessOrEqual(float f, float f2) {
        return f < f2 || FloatUtils.isEqual(f, f2);
    }

    public static long parseLong(Long l, long j) {
        return l != null ? l.longValue() : j;
    }

    public static float roundToIntegerOrHalf(float f) {
        // Values already printing as "x.5" are returned untouched.
        if (String.valueOf(f).endsWith(".5")) {
            return f;
        }
        // Rounds to one decimal and keeps it only if it is a whole or half step; e.g. 2.46 gives
        // 2.5 and stays, 2.26 gives 2.3 and becomes 2.
        double round = ((double) Math.round(f * 10.0f)) / 10.0d;
        return (float) ((10.0d * round) % 5.0d != 0.0d ? (int) Math.round(round) : round);
    }
}
