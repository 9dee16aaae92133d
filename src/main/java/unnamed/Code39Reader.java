/*
 * Decodes one row of a Code 39 barcode from a BitArray of bar and space pixels. decodeRow first
 * finds the leading asterisk with findAsteriskPattern. It then records nine run widths at a time,
 * turns each set into a wide/narrow bit mask with toNarrowWidePattern, and maps the mask to a
 * character with patternToChar, until a second asterisk appears. Next it checks the trailing quiet
 * zone, optionally verifies and strips a mod 43 check character, and optionally expands full ASCII
 * shift pairs with decodeExtendedFullAscii. The counters array and StringBuilder fields are shared
 * by every call on an instance and are reset at the start of decodeRow.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

import java.util.Arrays;
import java.util.Map;

public final class Code39Reader
        extends OneDReader {

    /**
     * 定义可用的字符集
     */
    public static final String ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
    /**
     * 编码后的条形码字符集
     */
    public static final int[] CHARACTER_ENCODINGS = {
            0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064, // 0-9
            0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C, // A-J
            0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016, // K-T
            0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x0A8, // U-$
            0x0A2, 0x08A, 0x02A // /-%
    };
    /**
     * 起止符*的pattern值
     */
    public static final int ASTERISK_ENCODING = 148;
    /**
     * When true, decodeRow treats the last decoded character as a mod 43 check character, rejects
     * the row if it does not match, and removes it from the text.
     */
    public final boolean usingCheckDigit;
    /**
     * When true, the decoded text goes through decodeExtendedFullAscii, so shift pairs such as +A
     * become single characters.
     */
    public final boolean extendedMode;
    /**
     * Reused text buffer for decodeRow; it is cleared at the start of each call and ends up
     * holding the characters between the asterisks.
     */
    public final StringBuilder decodeRowBuffer;
    /**
     * Nine run widths, one per bar or space of a character, filled by findAsteriskPattern and
     * recordPattern and read by toNarrowWidePattern.
     */
    public final int[] counters;

    /**
     * Defaults to no check character and no full ASCII expansion.
     */
    public Code39Reader() {
        this(false);
    }

    public Code39Reader(boolean usingCheckDigit) {
        this(usingCheckDigit, false);
    }

    public Code39Reader(boolean usingCheckDigit, boolean extendedMode) {
        this.usingCheckDigit = usingCheckDigit;
        this.extendedMode = extendedMode;
        // Capacity 20 is only the starting size; the builder grows for longer rows.
        decodeRowBuffer = new StringBuilder(20);
        counters = new int[9];
    }

    /**
     * Scans left to right; each of +, $, % and / consumes the following character as a pair and
     * emits one character, while every other character is copied unchanged. A shift character in
     * the last position, or one followed by a letter outside its allowed range, throws
     * FormatException. Example: "+H+I/A" becomes "hi!".
     */
    public static String decodeExtendedFullAscii(CharSequence encoded) throws FormatException {
        int length = encoded.length();
        StringBuilder decoded = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = encoded.charAt(i);
            if (c == '+' || c == '$' || c == '%' || c == '/') {
                if (i + 1 >= length) {
                    throw FormatException.getFormatInstance();
                }
                char next = encoded.charAt(i + 1);
                char decodedChar = '\0';
                switch (c) {
                    case '+':
                        // +A to +Z map to a to z
                        if (next >= 'A' && next <= 'Z') {
                            // Adding 32 moves upper case to lower case, e.g. 'Q' (81) becomes 'q'
                            // (113).
                            decodedChar = (char) (next + 32);
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case '$':
                        // $A to $Z map to control codes SH to SB
                        if (next >= 'A' && next <= 'Z') {
                            // Subtracting 64 gives codes 1 to 26, e.g. $M (77) becomes 13.
                            decodedChar = (char) (next - 64);
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case '%':
                        // %A to %E map to control codes ESC to US
                        if (next >= 'A' && next <= 'E') {
                            // The five ranges use different offsets because their targets are not
                            // contiguous: %A (65) becomes 27, %F (70) becomes 59 ';', %K (75)
                            // becomes 91 '[' and %P (80) becomes 123 '{'.
                            decodedChar = (char) (next - 38);
                        } else if (next >= 'F' && next <= 'J') {
                            decodedChar = (char) (next - 11);
                        } else if (next >= 'K' && next <= 'O') {
                            decodedChar = (char) (next + 16);
                        } else if (next >= 'P' && next <= 'T') {
                            decodedChar = (char) (next + 43);
                        } else if (next == 'U') {
                            // %U yields the NUL character, and %X, %Y and %Z all yield 127.
                            decodedChar = 0;
                        } else if (next == 'V') {
                            decodedChar = '@';
                        } else if (next == 'W') {
                            decodedChar = '`';
                        } else if (next == 'X' || next == 'Y' || next == 'Z') {
                            decodedChar = 127;
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case '/':
                        // /A to /O map to ! to / and /Z maps to :
                        if (next >= 'A' && next <= 'O') {
                            // /A (65) becomes 33 '!' and /O (79) becomes 47 '/'.
                            decodedChar = (char) (next - 32);
                        } else if (next == 'Z') {
                            decodedChar = ':';
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                }
                decoded.append(decodedChar);
                // Skips the second character of the pair, which was consumed above.
                i++;
            } else {
                decoded.append(c);
            }
        }
        return decoded.toString();
    }

    /**
     * Returns the start pixel and the exclusive end pixel of the first asterisk pattern that has a
     * white quiet zone before it. Runs are tracked from the first set bit, so run 0 is always a
     * bar. The counters must be all zero on entry because the first run is counted by
     * incrementing. Throws NotFoundException if the row ends without a match.
     */
    public static int[] findAsteriskPattern(BitArray row, int[] counters) throws NotFoundException {
        int width = row.getSize();
        // 过滤左边的空白区域
        int rowOffset = row.getNextSet(0);

        int counterPosition = 0;
        int patternStart = rowOffset;
        int patternLength = counters.length;
        // isWhite is the colour of the current run; starting at false makes the first counted run
        // the bar found by getNextSet.
        boolean isWhite = false;

        for (int x = rowOffset; x < width; x++) {
            // A set bit is a bar, so a pixel unequal to isWhite extends the current run and an
            // equal one means the colour flipped.
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                // 存储的pattern与目标pattern匹配的开始标签
                if (counterPosition == patternLength - 1) {
                    // Reached once all nine runs are complete, with x as the first pixel of the
                    // next run. A match also needs white for half the pattern width before
                    // patternStart, clipped at 0. Example: a pattern from 30 to 70 needs pixels 10
                    // to 29 white.
                    int pattern = toNarrowWidePattern(counters);
                    // 判断找到的是否为起始符*，并且其前方的静默区为白色
                    if (pattern == ASTERISK_ENCODING && row.isRange(Math.max(0, patternStart - (x - patternStart) / 2), patternStart, false)) {
                        return new int[]{
                                patternStart,
                                x
                        };
                    }

                    // No match: slide the window by one bar and one space so it still begins on a
                    // bar. patternStart moves past those two runs, runs 2 to 8 shift down to 0 to
                    // 6, and position 7 then receives the run just starting.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The pixel at x is the first of the new run, hence 1 rather than 0.
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Linear search of CHARACTER_ENCODINGS; index i maps to ALPHABET_STRING.charAt(i), and both
     * hold 43 entries. The asterisk is checked only after the table, and any other mask throws
     * NotFoundException.
     */
    public static char patternToChar(int pattern) throws NotFoundException {
        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == pattern) {
                return ALPHABET_STRING.charAt(i);
            }
        }
        if (pattern == ASTERISK_ENCODING) {
            return '*';
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Classifies each run as narrow or wide and returns a mask with bit (n-1-i) set for each wide
     * run i, or -1 when no threshold gives exactly three wide runs. Example: {1,1,3,1,3,1,1,3,1}
     * gives threshold 1, wide runs at indexes 2, 4 and 7, and mask 64+16+2 = 82.
     */
    public static int toNarrowWidePattern(int[] counters) {
        int numCounters = counters.length;
        int maxNarrowCounter = 0;
        int wideCounters;
        // Each pass raises the threshold to the next larger distinct width, so at least one fewer
        // run is wide than in the pass before; the loop repeats only while more than three runs
        // are wide.
        do {

            int minCounter = Integer.MAX_VALUE;
            // Picks the smallest width strictly above the previous threshold; zero widths never
            // qualify because the threshold starts at 0.
            for (int counter : counters) {
                if (counter < minCounter && counter > maxNarrowCounter) {
                    minCounter = counter;
                }
            }
            maxNarrowCounter = minCounter;
            wideCounters = 0;
            int totalWideCountersWidth = 0;
            int pattern = 0;
            for (int i = 0; i < numCounters; i++) {
                int counter = counters[i];
                if (counter > maxNarrowCounter) {
                    pattern |= 1 << (numCounters - 1 - i);
                    wideCounters++;
                    totalWideCountersWidth += counter;
                }
            }
            // With three wide runs, none may be at least half their total width. Example: wide
            // widths 3, 3 and 3 sum to 9 and each doubled (6) is below 9, while 2, 2 and 8 fail
            // because 16 >= 12.
            if (wideCounters == 3) {
                for (int i = 0; i < numCounters && wideCounters > 0; i++) {
                    int counter = counters[i];
                    if (counter > maxNarrowCounter) {
                        wideCounters--;
                        if ((counter << 1) >= totalWideCountersWidth) {
                            return -1;
                        }
                    }
                }
                return pattern;
            }
        } while (wideCounters > 3);
        // Reached when fewer than three runs are wide at the current threshold.
        return -1;
    }

    /**
     * Decodes the characters between the start and stop asterisks, then applies the quiet zone
     * check, the optional check character and the optional full ASCII step before building the
     * result.
     */
    @Override
    public Result2 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int[] theCounters = counters;
        // The shared counters must be zero before findAsteriskPattern, which counts its first run
        // by incrementing.
        Arrays.fill(theCounters, 0);
        StringBuilder result = decodeRowBuffer;
        result.setLength(0);

        int[] start = findAsteriskPattern(row, theCounters);
        // Skips the gap after the start pattern so the first character begins on a bar.
        int nextStart = row.getNextSet(start[1]);
        int end = row.getSize();
        char decodedChar;
        int lastStart;
        int pattern;
        while (true) {
            OneDReader.recordPattern(row, nextStart, theCounters);
            pattern = toNarrowWidePattern(theCounters);
            // A negative mask means the nine runs were not a valid wide/narrow pattern.
            if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            decodedChar = patternToChar(pattern);
            result.append(decodedChar);
            // lastStart keeps where the latest character began, which after the loop is the stop
            // asterisk's start.
            lastStart = nextStart;
            for (int counter : theCounters) {
                nextStart += counter;
            }

            // Moves past the gap between characters to the next bar, or to the row size when no
            // bar remains.
            nextStart = row.getNextSet(nextStart);
            if (decodedChar == '*') {
                break;
            }
        }

        // Drops the stop asterisk; the start asterisk was never appended because decoding began
        // after it.
        result.setLength(result.length() - 1);
        int lastPatternSize = 0;
        for (int counter : theCounters) {
            lastPatternSize += counter;
        }
        // Width of the white run after the stop pattern.
        int whiteSpaceAfterEnd = nextStart - lastStart - lastPatternSize;
        // Unless the bars reach the row end, that white run must be at least half the stop pattern
        // width. Example: a stop pattern 40 wide followed by 15 white pixels fails because 30 <
        // 40.
        if (nextStart != end && (whiteSpaceAfterEnd << 1) < lastPatternSize) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (usingCheckDigit) {
            // The check character is the sum of the other characters' ALPHABET_STRING indices mod
            // 43. Example: for "AB" the sum is 10 + 11 = 21, so the last character must be 'L'.
            int max = result.length() - 1;
            int total = 0;
            for (int i = 0; i < max; i++) {
                total += ALPHABET_STRING.indexOf(decodeRowBuffer.charAt(i));
            }
            if (result.charAt(max) != ALPHABET_STRING.charAt(total % 43)) {
                throw ChecksumException.getChecksumInstance();
            }
            result.setLength(max);
        }

        // Rejects rows holding only the two asterisks, or only a check character once it has been
        // stripped.
        if (result.length() == 0) {
            throw NotFoundException.getNotFoundInstance();
        }

        String resultString;
        if (extendedMode) {
            resultString = decodeExtendedFullAscii(result);
        } else {
            resultString = result.toString();
        }
        // left is the midpoint of the start pattern and right is the midpoint of the stop pattern,
        // both on this row's y coordinate.
        float left = (start[1] + start[0]) / 2.0f;
        float right = lastStart + lastPatternSize / 2.0f;
        return new Result2(
                resultString,
                null,
                new PatternPoint[]{
                        new PatternPoint(left, (float) rowNumber),
                        new PatternPoint(right, (float) rowNumber)},
                BarcodeFormat.CODE_39);
    }
}
