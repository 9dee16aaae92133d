package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * Base of the UPC/EAN readers (EAN-13, EAN-8, UPC-A, UPC-E): finds the start guard with its quiet
 * zone, lets the subclass read the digits between the guards, checks the end guard, its quiet zone
 * and the check digit. Each digit is four runs (space, bar, space, bar) of seven modules in all.
 */
public abstract class UpcEanBaseReader extends OneDReader {

    /**
     * Average variance a guard or digit may show against its pattern and still match.
     */
    public static final float MAX_AVG_VARIANCE = 0.48f;

    /**
     * Largest variance of one run, in modules, before a pattern is rejected.
     */
    public static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;

    /**
     * Start and end guard: bar, space, bar of one module each.
     */
    public static final int[] START_END_PATTERN = {1, 1, 1};

    /**
     * Middle guard: space, bar, space, bar, space of one module each.
     */
    public static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};

    /**
     * The "L" (odd parity) runs of the digits 0 to 9.
     */
    public static final int[][] L_PATTERNS = {
        {3, 2, 1, 1},
        {2, 2, 2, 1},
        {2, 1, 2, 2},
        {1, 4, 1, 1},
        {1, 1, 3, 2},
        {1, 2, 3, 1},
        {1, 1, 1, 4},
        {1, 3, 1, 2},
        {1, 2, 1, 3},
        {3, 1, 1, 2}
    };

    /**
     * The L patterns at indexes 0 to 9, then the "G" (even parity) patterns of the digits 0 to 9
     * at indexes 10 to 19; a G pattern is its L pattern read backwards.
     */
    public static final int[][] L_AND_G_PATTERNS = new int[20][];

    static {
        for (int digit = 0; digit < 10; digit++) {
            int[] lPattern = L_PATTERNS[digit];
            L_AND_G_PATTERNS[digit] = lPattern;
            int[] gPattern = new int[lPattern.length];
            for (int i = 0; i < lPattern.length; i++) {
                gPattern[i] = lPattern[lPattern.length - 1 - i];
            }
            L_AND_G_PATTERNS[digit + 10] = gPattern;
        }
    }

    /**
     * Reused by each decodeRow call, so one reader must not decode two rows at the same time.
     */
    public final StringBuilder decodeRowStringBuffer = new StringBuilder(20);

    /**
     * Finds the start guard whose left quiet zone (white, as wide as the guard) lies in the row.
     *
     * @return start and end offset of the guard
     */
    public static int[] findStartGuard(BitArray row) throws NotFoundException {
        int nextStart = 0;
        int[] counters = new int[START_END_PATTERN.length];
        while (true) {
            int[] startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
            int start = startRange[0];
            nextStart = startRange[1];
            int quietStart = start - (nextStart - start);
            if (quietStart >= 0 && row.isRange(quietStart, start, false)) {
                return startRange;
            }
        }
    }

    /**
     * @param whiteFirst whether the pattern starts with a space (else with a bar)
     * @return start and end offset of the first run of the row from rowOffset on that matches the pattern
     */
    public static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws NotFoundException {
        return findGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
    }

    private static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern,
            int[] counters) throws NotFoundException {
        int width = row.getSize();
        int patternLength = pattern.length;
        for (int i = 0; i < patternLength; i++) {
            counters[i] = 0;
        }
        int offset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
        int counterPosition = 0;
        int patternStart = offset;
        boolean isWhite = whiteFirst;
        for (int x = offset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
                continue;
            }
            if (counterPosition == patternLength - 1) {
                if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                    return new int[] {patternStart, x};
                }
                // Slide the window on by one bar and one space and keep counting.
                patternStart += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                counters[patternLength - 2] = 0;
                counters[patternLength - 1] = 0;
                counterPosition--;
            } else {
                counterPosition++;
            }
            counters[counterPosition] = 1;
            isWhite = !isWhite;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Reads the four runs at rowOffset into counters and returns the index of the best matching
     * pattern.
     */
    public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return bestMatch;
    }

    /**
     * The mod-10 check of UPC/EAN: from the right, the check digit weighs 1, then the digits weigh
     * 3 and 1 in turn; the sum must be a multiple of ten.
     *
     * @throws FormatException if the string holds anything but digits
     */
    public static boolean checkStandardUPCEANChecksum(CharSequence digits) throws FormatException {
        int length = digits.length();
        if (length == 0) {
            return false;
        }
        int sum = 0;
        for (int i = length - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += ((length - 1 - i) % 2 == 1) ? digit * 3 : digit;
        }
        return sum % 10 == 0;
    }

    @Override
    public Result2 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return decodeRow(rowNumber, row, findStartGuard(row), hints);
    }

    /**
     * Decodes the code whose start guard is already known (several readers share one search).
     */
    public Result2 decodeRow(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        Object callback = hints == null ? null : hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        ResultPointListener listener = callback instanceof ResultPointListener ? (ResultPointListener) callback : null;
        if (listener != null) {
            listener.foundPossibleResultPoint(new ScanPoint((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
        }

        StringBuilder result = decodeRowStringBuffer;
        result.setLength(0);
        int endStart = decodeMiddle(row, startGuardRange, result);
        if (listener != null) {
            listener.foundPossibleResultPoint(new ScanPoint(endStart, rowNumber));
        }

        int[] endRange = findEndGuard(row, endStart);
        if (listener != null) {
            listener.foundPossibleResultPoint(new ScanPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
        }

        // The white after the end guard must be at least as wide as the guard.
        int end = endRange[1];
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
            throw NotFoundException.getNotFoundInstance();
        }

        String resultString = result.toString();
        // UPC-E, the shortest, has eight digits with its number system and check digit.
        if (resultString.length() < 8) {
            throw FormatException.getFormatInstance();
        }
        if (!validateChecksum(resultString)) {
            throw ChecksumException.getChecksumInstance();
        }

        float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
        float right = (endRange[1] + endRange[0]) / 2.0f;
        return new Result2(resultString,
                null, // no natural byte representation for these barcodes
                new PatternPoint[] {new PatternPoint(left, rowNumber), new PatternPoint(right, rowNumber)},
                getBarcodeFormat());
    }

    /**
     * @return whether the last digit is the right check digit of the others
     */
    public boolean validateChecksum(String s) throws FormatException {
        return checkStandardUPCEANChecksum(s);
    }

    /**
     * Finds the end guard from where the digits end.
     */
    public int[] findEndGuard(BitArray row, int endStart) throws NotFoundException {
        return findGuardPattern(row, endStart, false, START_END_PATTERN);
    }

    /**
     * Reads the digits between the start and end guards into result.
     *
     * @return the row offset just past the last digit
     */
    public abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
            throws NotFoundException;

    /**
     * The format this reader decodes.
     */
    public abstract BarcodeFormat getBarcodeFormat();
}
