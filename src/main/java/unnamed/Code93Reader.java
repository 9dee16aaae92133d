/*
 * Decodes one scanned row as a Code 93 barcode. decodeRow finds the start asterisk with
 * findStartPattern, then reads six bar and space widths at a time, turning them into a bit pattern
 * with toPattern and a character with patternToChar until the stop asterisk appears. It then
 * requires a closing bar, verifies the two check characters with checkChecksums, strips them and
 * expands the a to d shift pairs with decodeExtended. The counters array and decodeBuffer are
 * reused on every call, so two rows decoded at the same time on one instance would overwrite each
 * other's state.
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

/**
 * <p>This class implements a one-dimensional barcode reader for the Code 93 format.</p>
 *
 */
public final class Code93Reader extends OneDReader {

    /**
     * A character's index here is its value in the checksums; a to d are shift characters expanded
     * by decodeExtended, and '*' at index 47 marks start and stop.
     */
    public static final String ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*";
    public static final char[] ALPHABET = ALPHABET_STRING.toCharArray();

    /**
     * 每个字符对应的条空模式。
     */
    public static final int[] CHARACTER_ENCODINGS = {
            0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10A, // 0-9
            0x1A8, 0x1A4, 0x1A2, 0x194, 0x192, 0x18A, 0x168, 0x164, 0x162, 0x134, // A-J
            0x11A, 0x158, 0x14C, 0x146, 0x12C, 0x116, 0x1B4, 0x1B2, 0x1AC, 0x1A6, // K-T
            0x196, 0x19A, 0x16C, 0x166, 0x136, 0x13A, 0x12E, 0x1D4, 0x1D2, 0x1CA, // U-$
            0x16E, 0x176, 0x1AE, 0x126, 0x1DA, 0x1D6, 0x132, 0x15E, // /+%abcd*
    };
    /**
     * Entry i belongs to ALPHABET[i], so index 47 is the pattern for '*', which findStartPattern
     * searches for.
     */
    public static final int ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];

    public final StringBuilder decodeBuffer;
    /**
     * Widths of one character's six runs, bar first; findStartPattern and decodeRow both reuse
     * this array.
     */
    public final int[] counters;

    /**
     * Creates a reader that can be used to read Code 93 barcodes.
     */
    public Code93Reader() {
        decodeBuffer = new StringBuilder(20);
        counters = new int[6];
    }

    @Override
    public Result2 decodeRow(int rowNumber, BitArray row,
                                Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int[] start = findStartPattern(row);
        // start[1] is the first pixel after the start pattern, so reading begins at the next bar
        // and the start '*' never enters the result.
        int nextStart = row.getNextSet(start[1]);
        int end = row.getSize();

        int[] theCounters = counters;
        Arrays.fill(theCounters, 0);
        StringBuilder result = decodeBuffer;
        result.setLength(0);

        char decodedChar;
        int lastStart;
        do {
            recordPattern(row, nextStart, theCounters);
            int pattern = toPattern(theCounters);
            // toPattern gives -1 when any run rounds outside 1 to 4 of 9 modules, which ends the
            // attempt on this row.
            if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            decodedChar = patternToChar(pattern);
            result.append(decodedChar);
            // After the loop this still points at the stop '*', which the right end point needs.
            lastStart = nextStart;
            for (int counter: theCounters) {
                nextStart += counter;
            }
            nextStart = row.getNextSet(nextStart);
        } while (decodedChar != '*');
        result.deleteCharAt(result.length() - 1); // remove asterisk

        int lastPatternSize = 0;
        for (int counter: theCounters) {
            lastPatternSize += counter;
        }

        // Should be at least one more black module
        if (nextStart == end || !row.get(nextStart)) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (result.length() < 2) {
            // false positive -- need at least 2 checksum digits
            throw NotFoundException.getNotFoundInstance();
        }

        // The last two characters are the check characters; a mismatch throws ChecksumException.
        checkChecksums(result);
        // Remove checksum digits
        result.setLength(result.length() - 2);

        String resultString = decodeExtended(result);

        // With start = [10, 19] left is 14.5; with lastStart 100 and a stop pattern 9 wide, right
        // is 104.5, the middle of each pattern.
        float left = (start[1] + start[0]) / 2.0f;
        float right = lastStart + lastPatternSize / 2.0f;

        PatternPoint[] points = new PatternPoint[]
                { new PatternPoint(left, rowNumber), new PatternPoint(right, rowNumber) };
        return new Result2(resultString,
                null, // no natural byte representation for these barcodes
                points, BarcodeFormat.CODE_93);
    }

    private int[] findStartPattern(BitArray row) throws NotFoundException {
        int width = row.getSize();
        // Scanning from the first bar means counters[0], and every even index, measures a bar.
        int rowOffset = row.getNextSet(0);

        Arrays.fill(counters, 0);
        int[] theCounters = counters;
        int patternStart = rowOffset;
        boolean isWhite = false;
        int patternLength = theCounters.length;

        int counterPosition = 0;
        for (int i = rowOffset; i < width; i++) {
            if (row.get(i) != isWhite) {
                theCounters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    // When the sixth run ends the window is tested; a match returns its first
                    // pixel and i, the first pixel after it.
                    if (toPattern(theCounters) == ASTERISK_ENCODING) {
                        return new int[]{patternStart, i};
                    }
                    // Otherwise the first bar and space are dropped and the other four runs
                    // shifted left, so the window keeps starting on a bar.
                    patternStart += theCounters[0] + theCounters[1];
                    System.arraycopy(theCounters, 2, theCounters, 0, patternLength - 2);
                    theCounters[patternLength - 2] = 0;
                    theCounters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                theCounters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    public static int toPattern(int[] counters) {
        // Each run is scaled to a share of 9 modules and rounded; bars add 1 bits and spaces 0
        // bits. Example: runs 3,3,3,3,3,3 sum to 18, each 9*3/18 = 1.5 rounds to 2, giving
        // 110011001100, i.e. 0xCCC. Runs 1,1,1,1,1,10 sum to 15 and the last gives 9*10/15 = 6,
        // above 4, so the result is -1.
        int sum = 0;
        for (int counter : counters) {
            sum += counter;
        }
        int pattern = 0;
        int max = counters.length;
        for (int i = 0; i < max; i++) {
            int scaledShifted = Math.round(9.0f * counters[i] / sum);
            if (scaledShifted <= 0 || scaledShifted > 4) {
                return -1;
            }
            if ((i & 0x01) == 0) {
                for (int j = 0; j < scaledShifted; j++) {
                    pattern = (pattern << 1) | 0x01;
                }
            } else {
                pattern <<= scaledShifted;
            }
        }
        return pattern;
    }

    public static char patternToChar(int pattern) throws NotFoundException {
        // Linear search; the matching index picks the ALPHABET character, and no match throws
        // NotFoundException.
        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == pattern) {
                return ALPHABET[i];
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    public static String decodeExtended(CharSequence encoded) throws FormatException {
        // Each of a to d takes the next character as a pair and emits one char for both; all other
        // characters are copied. A shift as the last character, or a pair outside the listed
        // ranges, throws FormatException. Example: "dH" gives 'h', since 'H' is 72 and 72 + 32 =
        // 104.
        int length = encoded.length();
        StringBuilder decoded = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = encoded.charAt(i);
            if (c >= 'a' && c <= 'd') {
                if (i >= length - 1) {
                    throw FormatException.getFormatInstance();
                }
                char next = encoded.charAt(i + 1);
                char decodedChar = '\0';
                switch (c) {
                    case 'd':
                        // +A to +Z map to a to z
                        if (next >= 'A' && next <= 'Z') {
                            decodedChar = (char) (next + 32);
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case 'a':
                        // $A to $Z map to control codes SH to SB
                        if (next >= 'A' && next <= 'Z') {
                            decodedChar = (char) (next - 64);
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case 'b':
                        if (next >= 'A' && next <= 'E') {
                            // %A to %E map to control codes ESC to USep
                            decodedChar = (char) (next - 38);
                        } else if (next >= 'F' && next <= 'J') {
                            // %F to %J map to ; < = > ?
                            decodedChar = (char) (next - 11);
                        } else if (next >= 'K' && next <= 'O') {
                            // %K to %O map to [ \ ] ^ _
                            decodedChar = (char) (next + 16);
                        } else if (next >= 'P' && next <= 'S') {
                            // %P to %S map to { | } ~
                            decodedChar = (char) (next + 43);
                        } else if (next == 'U') {
                            // %U maps to NUL
                            decodedChar = 0;
                        } else if (next == 'V') {
                            // %V maps to @
                            decodedChar = '@';
                        } else if (next == 'W') {
                            // %W maps to `
                            decodedChar = '`';
                        } else if (next >= 'T' && next <= 'Z') {
                            // %T and %X to %Z map to DEL (127)
                            decodedChar = 127;
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case 'c':
                        // /A to /O map to ! to / and /Z maps to :
                        if (next >= 'A' && next <= 'O') {
                            decodedChar = (char) (next - 32);
                        } else if (next == 'Z') {
                            decodedChar = ':';
                        } else {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                }
                decoded.append(decodedChar);
                // bump up i again since we read two characters
                i++;
            } else {
                decoded.append(c);
            }
        }
        return decoded.toString();
    }

    public static void checkChecksums(CharSequence result) throws ChecksumException {
        // The first check character covers the data alone with weights up to 20; the second covers
        // the data plus the first check character with weights up to 15.
        int length = result.length();
        checkChecksum(result, length - 2, 20);
        checkChecksum(result, length - 1, 15);
    }

    public static void checkChecksum(CharSequence result, int checkPosition, int weightMax)
            throws ChecksumException {
        // Weights start at 1 next to the check position and rise leftwards, wrapping to 1 after
        // weightMax. Example: data "AB" with the check at index 2 gives 11*1 + 10*2 = 31, so the
        // check must be ALPHABET[31], 'V'.
        int weight = 1;
        int total = 0;
        for (int i = checkPosition - 1; i >= 0; i--) {
            total += weight * ALPHABET_STRING.indexOf(result.charAt(i));
            if (++weight > weightMax) {
                weight = 1;
            }
        }
        if (result.charAt(checkPosition) != ALPHABET[total % 47]) {
            throw ChecksumException.getChecksumInstance();
        }
    }

}
