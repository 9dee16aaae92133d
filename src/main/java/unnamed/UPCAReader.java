package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * Reads UPC-A codes: a UPC-A code is an EAN-13 code whose implied first digit is 0, so the EAN-13
 * reader decodes it and the leading 0 is dropped. Other EAN-13 codes are not UPC-A and fail.
 */
public final class UPCAReader extends UpcEanBaseReader {

    public final Ean13Reader ean13Reader = new Ean13Reader();

    @Override
    public Result2 decodeRow(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return toUpcA(ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints));
    }

    @Override
    public int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException {
        return ean13Reader.decodeMiddle(row, startRange, result);
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_A;
    }

    private static Result2 toUpcA(Result2 result) throws FormatException {
        String text = result.getText();
        if (text.charAt(0) != '0') {
            throw FormatException.getFormatInstance();
        }
        Result2 upcA = new Result2(text.substring(1), null, result.getResultPoints(), BarcodeFormat.UPC_A);
        upcA.putAllMetadata(result.getResultMetadata());
        return upcA;
    }
}
