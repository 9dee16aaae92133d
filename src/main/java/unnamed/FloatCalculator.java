/*
 * Float arithmetic done through BigDecimal operands built from each float's decimal string, with
 * each result converted back to float. Division rounds to a given scale and rounding mode; the
 * shorter overloads default to two places, half-even.
 */
package unnamed;

import java.math.BigDecimal;

public class FloatCalculator {
    public static final int DEFAULT_SCALE = 2;
    /**
     * Equals the value of BigDecimal.ROUND_HALF_UP and can be passed as roundMode; the shorter
     * divide overloads use ROUND_HALF_EVEN instead.
     */
    public static final int HALF_UP_ROUNDING = 4;

    public FloatCalculator() {
    }

    public static float add(float v1, float v2) {
        // Float.toString gives the shortest decimal form, so 0.1f becomes exactly 0.1 rather than
        // the long binary expansion that new BigDecimal(float) would produce.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }

    public static float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    public static float multi(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.multiply(b2).floatValue();
    }

    public static float divide(float v1, float v2) {
        // Uses two places, half-even: 1f / 3f gives 0.33.
        return divide(v1, v2, DEFAULT_SCALE);
    }

    public static float divide(float v1, float v2, int scale) {
        return divide(v1, v2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    public static float divide(float v1, float v2, int scale, int roundMode) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        // Throws ArithmeticException when v2 is zero; for example, 2f / 3f at scale 2 half-even
        // yields 0.67.
        return b1.divide(b2, scale, roundMode).floatValue();
    }
}
