/*
 * Encodes text into a barcode BitMatrix by choosing a writer for the requested BarcodeFormat and
 * delegating to it with the same contents, size and hints. A new writer instance is created on
 * every call, so no writer state carries over between calls. Formats outside the thirteen listed
 * cases are rejected with IllegalArgumentException before any encoding starts.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.WriterException;

import java.util.Map;

public final class MultiFormatEncoder implements BarcodeWriter {

    /**
     * Passes null hints to the five-argument form, so the chosen writer's own handling of null
     * hints applies.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        final Writer writer;
        // A null format makes this switch throw NullPointerException rather than the
        // IllegalArgumentException below.
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UpcAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new Pdf417Writer();
                break;
            case CODABAR:
                writer = new CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            // Reached for BarcodeFormat values with no case here, such as MAXICODE, RSS_14 or
            // UPC_EAN_EXTENSION.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // The writer receives the same format it was chosen for; any WriterException it throws
        // reaches the caller unchanged.
        return writer.encode(contents, format, width, height, hints);
    }
}
