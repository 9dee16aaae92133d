package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements BarcodeReader {

    /**
     * The sampled grid is 30 modules wide and 33 rows high.
     */
    public static final int matrixWidth = 30;
    public static final int matrixHeight = 33;
    /**
     * No result points are reported; every result shares this empty array.
     */
    public static final PatternPoint[] emptyPoints = new PatternPoint[0];

    public final Decoder decoder = new Decoder();

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return the result of decoding the MaxiCode
     * @throws NotFoundException if a MaxiCode cannot be found
     * @throws FormatException if a MaxiCode cannot be decoded
     * @throws ChecksumException if error correction fails
     */
    @Override
    public Result2 decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    /**
     * Treats the bounding box of all black pixels as the code itself, so stray marks outside the
     * code distort the sampling.
     */
    public static BitMatrix sampleMatrix(BitMatrix image) throws NotFoundException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Samples the centre of each row; for example height 330 and y 0 give (0 + 165) / 33 =
            // 5, so the sample is taken at top + 5.
            int iy = top + (y * height + height / 2) / matrixHeight;
            // Example: with width 300 and x 0, an even row samples column 5 and an odd row samples
            // column 10.
            for (int x = 0; x < matrixWidth; x++) {
                // odd rows are shifted right by half a module
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / matrixWidth;
                if (image.get(ix, iy)) {
                    matrix.set(x, y);
                }
            }
        }
        return matrix;
    }

    /**
     * 识别
     * 解码MaxiCode，仅支持PURE_BARCODE
     */
    @Override
    public Result2 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // Without the PURE_BARCODE hint this always throws, even when a code is present.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }

        BitMatrix bits = sampleMatrix(image.getBlackMatrix());
        DecoderResult decoderResult = decoder.decode(bits, hints);

        Result2 result = new Result2(decoderResult.getText(),
                decoderResult.getRawBytes(),
                emptyPoints,
                BarcodeFormat.MAXICODE);
        String ecLevel = decoderResult.getECLevel();
        // Error correction level metadata is added only when the decoder reports one.
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

}
