/*
 * Renders text as a Code 93 barcode, producing a boolean module array in which true is a bar. The
 * BitMatrix encode only checks the format and passes everything on to the superclass. The string
 * encode writes a start pattern, one pattern per character, two check characters and a stop
 * pattern, nine modules each, then one closing bar. computeChecksum yields the table index of each
 * check character, and setPatternBits turns a table entry into the nine module values that
 * writePattern copies.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.WriterException;

import java.util.Map;

public class Code93Writer extends BaseOneDimensionalWriter {

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) throws WriterException {
        if (format != BarcodeFormat.CODE_93) {
            throw new IllegalArgumentException("Can only encode CODE_93, but got " + format);
        }
        return super.encode(contents, format, width, height, hints);
    }

    @Override
    public boolean[] encode(String contents) {
        int length = contents.length();
        // Exactly 80 characters is still accepted.
        if (length > 80) {
            throw new IllegalArgumentException(
                    "Requested contents should be less than 80 digits long, but got " + length);
        }

        int[] widths = new int[9];
        // start, contents, two check characters and stop, nine modules each, plus the termination bar
        int codeWidth = (contents.length() + 2 + 2) * 9 + 1;

        // Index 47 is '*' in the alphabet string, used here as the start pattern and again below
        // as the stop pattern.
        setPatternBits(Code93Reader.CHARACTER_ENCODINGS[47], widths);
        // E.g. "AB" needs (2 + 4) * 9 + 1 = 55 modules.
        boolean[] result = new boolean[codeWidth];
        // Returns 9, so pos starts at the first content module.
        int pos = appendPattern(result, 0, widths, true);

        for (int i = 0; i < length; i++) {
            char indexInString = contents.charAt(i);
            // A character's position in this 48-character alphabet is its table index; a character
            // outside it gives -1 and the table lookup throws.
            int indexOfPattern = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(indexInString);
            setPatternBits(Code93Reader.CHARACTER_ENCODINGS[indexOfPattern], widths);
            pos += appendPattern(result, pos, widths, true);
        }

        // Compute checksums
        int check = computeChecksum(contents, 20);
        // The first check character weighs only the contents, with weights cycling 1 to 20.
        setPatternBits(Code93Reader.CHARACTER_ENCODINGS[check], widths);
        pos += appendPattern(result, pos, widths, true);

        // The second check character weighs the contents plus the first check character, with
        // weights cycling 1 to 15.
        contents += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".charAt(check);
        check = computeChecksum(contents, 15);
        setPatternBits(Code93Reader.CHARACTER_ENCODINGS[check], widths);
        pos += appendPattern(result, pos, widths, true);

        setPatternBits(Code93Reader.CHARACTER_ENCODINGS[47], widths);
        pos += appendPattern(result, pos, widths, true);

        // pos now equals codeWidth - 1, so this sets the final termination bar.
        result[pos] = true;

        return result;
    }

    /**
     * Sums each character's alphabet index times a weight that starts at 1 on the last character
     * and rises toward the first, wrapping to 1 after maxWeight, then takes the total modulo 47.
     * E.g. "AB": 11 * 1 + 10 * 2 = 31, so the check index is 31.
     */
    public static int computeChecksum(String contents, int maxWeight) {
        int weight = 1;
        int total = 0;

        for(int i = contents.length() - 1; i >= 0; i--) {
            int indexInString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i));
            total += weight * indexInString;
            weight++;
            if (weight > maxWeight) weight = 1;
        }

        return total % 47;
    }


    /**
     * Writes the low nine bits of bitPattern most significant first, one 0 or 1 per module; e.g.
     * binary 100101000 gives {1,0,0,1,0,1,0,0,0}. widths needs at least nine slots.
     */
    public static void setPatternBits(int bitPattern, int[] widths) {
        int bit;
        for (bit = 0; bit < 9; bit++) {
            widths[bit] = (bitPattern & (1 << (8 - bit))) == 0 ? 0 : 1;
        }
    }


    @Deprecated
    public static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
        return writePattern(target, pos, pattern);
    }

    /**
     * Stores true for each nonzero entry from pos on; the return is fixed at 9, the module count
     * of one character, matching the nine-entry arrays this class passes.
     */
    public static int writePattern(boolean[] target, int pos, int[] pattern) {
        int size = pattern.length;

        int index = pos;
        for (int i = 0; i < size; i++) {
            target[index++] = pattern[i] != 0;
        }
        return 9;
    }

}
