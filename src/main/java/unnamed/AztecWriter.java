/*
 * Encodes a string as an Aztec symbol and scales it into a bit matrix at least as large as the
 * requested size. The hint-aware encode overload picks the charset, error-correction level and
 * layer count, with defaults when no hints are given. encodeAztec turns the text into bytes and
 * hands them to AztecEncoder. renderMatrix then enlarges each module by one whole-number factor
 * and centres the result with padding.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * This object renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements BarcodeWriter {

    public static BitMatrix encodeAztec(String contents,
                                        BarcodeFormat format,
                                        int width,
                                        int height,
                                        Charset charset,
                                        int ecLevel,
                                        int layers) {
        // Only AZTEC is accepted; any other format throws before any encoding work is done.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        // Characters the charset cannot represent are replaced by String.getBytes with the
        // charset's replacement bytes, not rejected.
        EncodeResult aztec = AztecEncoder.encode(contents.getBytes(charset), ecLevel, layers);
        return renderMatrix(aztec, width, height);
    }

    public static BitMatrix renderMatrix(EncodeResult aztec, int width, int height) {
        BitMatrix code = aztec.getMatrix();
        if (code == null) {
            throw new IllegalStateException();
        }
        int codeWidth = code.getWidth();
        int codeHeight = code.getHeight();
        // The output is never smaller than the symbol itself, so a requested size of 0 gives the
        // bare symbol at scale 1.
        int outputWidth = Math.max(width, codeWidth);
        int outputHeight = Math.max(height, codeHeight);

        // A single factor keeps modules square; e.g. a 15x15 symbol in 100x80 gives min(6,5)=5,
        // drawn as 75x75 with left padding (100-75)/2=12 and top padding (80-75)/2=2.
        int multiple = Math.min(outputWidth / codeWidth, outputHeight / codeHeight);
        int leftPadding = (outputWidth - (codeWidth * multiple)) / 2;
        int topPadding = (outputHeight - (codeHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < codeHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < codeWidth; inputX++, outputX += multiple) {
                if (code.get(inputX, inputY)) {
                    // Each dark module becomes a filled multiple-by-multiple square; light modules
                    // stay unset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Null hints make the full overload use its defaults.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) {
        // Defaults apply when hints are null or lack a key: ISO-8859-1, level 33, layers 0.
        Charset charset = StandardCharsets.ISO_8859_1;
        int ecLevel = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // The value is read through toString, so both a Charset and a name string work; an
                // unknown name makes Charset.forName throw.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // Both String and Integer values work here; non-numeric text throws
                // NumberFormatException.
                ecLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, ecLevel, layers);
    }
}
