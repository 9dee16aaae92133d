/*
 * Base for one-dimensional barcode writers. A subclass turns the contents into a boolean bar
 * pattern, and this class checks the input, chooses the side margin and scales the pattern into a
 * BitMatrix. The four-argument encode delegates with null hints. appendPattern helps subclasses
 * build the pattern one run at a time.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.WriterException;

import java.util.Map;

public abstract class BaseOneDimensionalWriter implements BarcodeWriter {
    public int getDefaultMargin() {
        return 10;
    }

    /**
     * Returns one boolean per module, where true means a dark bar. The margin passed to
     * renderBarcode is added to this length.
     */
    public abstract boolean[] encode(String contents);

    @Override
    public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat toEncode, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + 'x' + height);
        } else {
            int sidesMargin = getDefaultMargin();
            if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
                // The MARGIN hint replaces the default of 10. Its value is parsed from toString(),
                // so a non-numeric value throws NumberFormatException.
                sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            return renderBarcode(encode(contents), width, height, sidesMargin);
        }
    }

    // scales the bars to the requested width and centers them horizontally
    public static BitMatrix renderBarcode(boolean[] code, int width, int height, int sidesMargin) {
        int inputWidth = code.length;
        int fullWidth = inputWidth + sidesMargin;
        int outputWidth = Math.max(width, fullWidth);
        // A height of 0 still gives a one-row matrix.
        int outputHeight = Math.max(1, height);
        // Integer scale factor. For example, 67 modules plus margin 10 give fullWidth 77; a width
        // of 200 gives multiple 2 and leftPadding (200 - 134) / 2 = 33. A width below 77 makes
        // outputWidth 77 with multiple 1.
        int multiple = outputWidth / fullWidth;
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputX = 0;
        int outputX = leftPadding;
        while (inputX < inputWidth) {
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
            inputX++;
            outputX += multiple;
        }
        return output;
    }

    /**
     * Writes each run of the pattern, alternating colours and starting with startColor, and
     * returns the total number of modules written. pos only advances locally, so the caller must
     * add the return value itself. target must have room for the whole run, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
        int length = 0;
        boolean color = startColor;
        for (int i : pattern) {
            for (int j = 0; j < i; j++) {
                target[pos] = color;
                length++;
                pos++;
            }
            color = !color;
        }
        return length;
    }
}
