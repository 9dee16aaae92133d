package com.huawei.reader.common.player.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Ratios for the player's buffering rules.
 */
public final class PercentUtils {
    private static final int SCALE = 6;

    private PercentUtils() {
    }

    /**
     * numerator / denominator, rounded up at the sixth decimal; 0 when the denominator is 0.
     * Callers scale the numerator by 100 themselves when they want a percentage, e.g.
     * calcPresentUp(30 * 100, 120) gives 25.
     */
    public static double calcPresentUp(long numerator, long denominator) {
        if (denominator == 0) {
            return 0;
        }
        return BigDecimal.valueOf(numerator)
            .divide(BigDecimal.valueOf(denominator), SCALE, RoundingMode.UP)
            .doubleValue();
    }
}
