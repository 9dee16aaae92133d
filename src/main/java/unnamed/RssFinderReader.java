/*
 * Shared scratch state and static checks for RSS-style finder patterns, built on OneDReader. Each
 * instance owns fixed arrays: eight run counters, four odd and four even counts, four data
 * counters and four odd and even rounding errors. The getters return those arrays themselves, so
 * callers fill and reuse them in place. The static helpers do three jobs: they move a count by one
 * at the index of the smallest or largest rounding error, test the run ratio, and pick the first
 * finder pattern that matches.
 */
package unnamed;
import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.NotFoundException;

public abstract class RssFinderReader extends OneDReader {

    public static final float MAX_AVG_VARIANCE = 0.20f;
    public static final float MAX_INDIVIDUAL_VARIANCE = 0.45f;

    public static final float MIN_FINDER_PATTERN_RATIO =  9.5f / 12.0f;
    public static final float MAX_FINDER_PATTERN_RATIO = 0.89285713f;

    public final int[] dataCounters;
    public final int[] counters;
    public final float[] oddRoundingErrors;
    public final float[] evenRoundingErrors;
    public final int[] oddCounts;
    public final int[] evenCounts;

    @Deprecated
    public static int sum(int[] count) {
        return MathUtils.sum(count);
    }

    public RssFinderReader() {
        dataCounters = new int[4];
        counters = new int[8];
        oddRoundingErrors = new float[4];
        evenRoundingErrors = new float[4];
        // Sized from counters, so the odd and even halves together give one slot per counter.
        oddCounts = new int[(counters.length / 2)];
        evenCounts = new int[(counters.length / 2)];
    }

    public final int[] getDataCounters() {
        return dataCounters;
    }

    public final int[] getCounters() {
        return counters;
    }

    public final float[] getOddRoundingErrors() {
        return oddRoundingErrors;
    }

    public final float[] getEvenRoundingErrors() {
        return evenRoundingErrors;
    }

    public final int[] getOddCounts() {
        return oddCounts;
    }

    public final int[] getEvenCounts() {
        return evenCounts;
    }

    public static void decrementSmallestError(int[] error, float[] roundingError) {
        int minIndex = 0;
        float minError = roundingError[0];
        // A strict comparison keeps the lowest index on ties; roundingError {0.3, 0.1, 0.1, 0.4}
        // decrements error[1]. roundingError must be at least as long as error.
        for (int i = 1; i < error.length; i++) {
            if (roundingError[i] < minError) {
                minError = roundingError[i];
                minIndex = i;
            }
        }
        error[minIndex] -= 1;
    }

    public static void incrementLargestError(int[] error, float[] roundingError) {
        int maxIndex = 0;
        float maxError = roundingError[0];
        for (int i = 1; i < error.length; i++) {
            if (roundingError[i] > maxError) {
                maxError = roundingError[i];
                maxIndex = i;
            }
        }
        error[maxIndex] += 1;
    }

    public static boolean isValidRatio(int[] counters) {
        // left covers the first two runs and right the first four. For {5, 4, 1, 1} the ratio is
        // 9/11 ≈ 0.82, which is in range, and max 5 < 10 × min 1, so the result is true. Four zero
        // runs give NaN, which fails both bounds and returns false.
        int left = counters[0] + counters[1];
        int right = left + counters[2] + counters[3];
        float ratio = (float) left / (float) right;
        if (ratio >= MIN_FINDER_PATTERN_RATIO && ratio <= MAX_FINDER_PATTERN_RATIO) {
            int minCounter = Integer.MAX_VALUE;
            int maxCounter = Integer.MIN_VALUE;
            // This spread check covers every element of counters, not only the four used in the
            // ratio.
            for (int counter : counters) {
                if (counter > maxCounter) {
                    maxCounter = counter;
                }
                if (counter < minCounter) {
                    minCounter = counter;
                }
            }
            return maxCounter < 10 * minCounter;
        }
        return false;
    }

    // Returns the index of the first pattern whose variance is below the threshold.
    public static int findBestPatternIndex(int[] counters, int[][] finderPatterns) throws NotFoundException {
        for (int i = 0; i < finderPatterns.length; i++) {
            // When several patterns fall under MAX_AVG_VARIANCE, earlier entries win.
            // MAX_INDIVIDUAL_VARIANCE goes to OneDReader's patternMatchVariance as its third
            // argument.
            if (patternMatchVariance(counters, finderPatterns[i], MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

}
