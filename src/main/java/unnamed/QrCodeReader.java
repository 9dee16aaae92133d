package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

import java.util.List;
import java.util.Map;

/**
 * Reads QR codes either by sampling a "pure" image directly or through MatrixDetector, then
 * decodes the bits with the one decoder.
 */
public class QrCodeReader implements BarcodeReader {

    /**
     * Zero-length, so a single instance can serve every pure-image result.
     */
    public static final PatternPoint[] NO_POINTS = new PatternPoint[0];

    public final QrDecoder decoder = new QrDecoder();

    public final QrDecoder getDecoder() {
        return decoder;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public Result2 decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        // A null hint map sends every image through the detector path.
        return decode(image, null);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public final Result2 decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        DecodeResult decoderResult;
        PatternPoint[] points;
        // Only the key's presence is checked, so a PURE_BARCODE hint mapped to false still takes
        // the direct-sampling path.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = extractPureBits(image.getBlackMatrix());
            decoderResult = decoder.decode(bits, hints);
            // Direct sampling locates no finder patterns, so the result carries no points.
            points = NO_POINTS;
        } else {
            DetectorResult detectorResult = new MatrixDetector(image.getBlackMatrix()).detect(hints);
            decoderResult = decoder.decode(detectorResult.getBits(), hints);
            points = detectorResult.getPoints();
        }

        // If the code was mirrored, correct the result points.
        if (decoderResult.getOther() instanceof MirrorCorrectable) {
            ((MirrorCorrectable) decoderResult.getOther()).applyMirroredCorrection(points);
        }

        // Created only after the mirror step, which is handed this same points array.
        Result2 result = new Result2(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        // Byte segments and the EC level are attached only when the decoder supplied them.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // The sequence number and parity are always stored together.
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                    decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
                    decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    /**
     * The only field is the final decoder, so there is nothing here to clear.
     */
    @Override
    public void reset() {
        // do nothing
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it. This is a specialized method that works exceptionally fast in this special
     * case.
     */
    public static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        // A missing corner means there is nothing to sample.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Measured from the top-left black pixel, which must sit on the corner finder pattern.
        float moduleSize = measureModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (bottom - top != right - left) {
            // Special case, where bottom-right module wasn't black so we found something else in the last row
            // Assume it's a square, so use height as the width
            right = left + (bottom - top);
            if (right >= image.getWidth()) {
                // Abort if that would not fit in the image
                throw NotFoundException.getNotFoundInstance();
            }
        }

        // Worked example: left 10, right 93 and moduleSize 4 give round(84 / 4) = 21 modules, the
        // size of a version 1 code.
        int matrixWidth  = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            // Only possibly decode square regions
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = (int) (moduleSize / 2.0f);
        // With moduleSize 4 the nudge is 2, so sampling starts at pixel 12 and then steps by 4.
        top += nudge;
        left += nudge;

        // But careful that this does not sample off the edge
        // "right" is the farthest-right valid pixel location -- right+1 is not necessarily
        // This is positive by how much the inner x loop below would be too large
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        // Continuing the example: 12 + (int)(20 * 4) - 93 = -1, so the last sample at 92 fits and
        // nothing moves.
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                // Neither way fits; abort
                throw NotFoundException.getNotFoundInstance();
            }
            // Pulling back by at most nudge keeps the first sample at or right of the code's left
            // edge.
            left -= nudgedTooFarRight;
        }
        // See logic above
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                // Neither way fits; abort
                throw NotFoundException.getNotFoundInstance();
            }
            top -= nudgedTooFarDown;
        }

        // Now just read off the bits
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Each row offset is computed from zero rather than accumulated, so a fractional
            // module size cannot drift across rows.
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + (int) (x * moduleSize), iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Walks down the diagonal from the top-left black pixel through the corner finder pattern.
     * That pattern's 1:1:3:1:1 bands span 7 modules, and the fifth colour change marks its far
     * edge.
     */
    public static float measureModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.get(x, y)) {
                // Worked example with 4-pixel modules: the colour changes at offsets 4, 8, 20, 24
                // and 28, so the walk stops at 28 and 28 / 7 gives 4.
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching an edge means fewer than five changes were seen, so the pattern is incomplete.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }

        return (x - leftTopBlack[0]) / 7f;
    }

}
