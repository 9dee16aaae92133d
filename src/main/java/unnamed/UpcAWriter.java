/*
 * Encodes UPC-A barcodes by turning the contents into an EAN-13 value with a leading zero and
 * letting ZXing's EAN13Writer render it.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import com.google.zxing.WriterException;

import java.util.Map;

/**
 * This object renders a UPC-A code as a {@link BitMatrix}.
 *
 */
public final class UpcAWriter implements Writer {

    public final EAN13Writer ean13Writer = new EAN13Writer();

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) throws WriterException {

        // Any other format is rejected with IllegalArgumentException rather than WriterException.
        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
        }
        String upcaContent = String.valueOf(contents);
        // The char '0' plus a String concatenates, so twelve digits become a thirteen-digit EAN-13
        // value starting with 0; String.valueOf turns null contents into the text "null", which
        // the EAN-13 writer then receives.
        return ean13Writer.encode('0' + upcaContent, BarcodeFormat.EAN_13, width, height, hints);
    }

}
