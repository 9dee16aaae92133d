/*
 * Decodes an Aztec symbol from a binary bitmap in up to two passes over the same AztecDetector:
 * detect(false) first, then detect(true) only if the first pass produced no decode result. If both
 * passes fail, the first pass's error is rethrown in preference to the second's. On success the
 * corner points go to an optional callback taken from the hints, and a Result2 is built with the
 * AZTEC format, the current time and any byte-segment or error-correction metadata.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

public final class AztecReader implements BarcodeReader {

    @Override
    public Result2 decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public final Result2 decode(BinaryBitmap image,
                                Map<DecodeHintType,?> hints) throws NotFoundException, FormatException {

        // First-pass exceptions are kept so that a second-pass failure can rethrow the earlier,
        // original cause.
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        DecodeResult decoderResult = null;
        PatternPoint[] points = null;
        AztecDetector detector = new AztecDetector(image.getBlackMatrix());
        try {
            LayeredLayout detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            AztecDecoder decoder = new AztecDecoder();
            decoderResult = decoder.decode(detectorResult);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }
        // A first pass that detected but failed to decode also lands here, so both outcomes get
        // the detect(true) retry.
        if (decoderResult == null) {
            try {
                LayeredLayout detectorResult =  detector.detect(true);
                points = detectorResult.getPoints();
                AztecDecoder decoder = new AztecDecoder();
                decoderResult = decoder.decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                // Priority on double failure: first-pass NotFoundException, then first-pass
                // FormatException, and only then the second pass's own exception.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }

        if (hints != null) {
            ResultPointListener rpcl = (ResultPointListener)hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcl != null) {
                // Here points is never null, because it is assigned before decode in whichever
                // pass produced decoderResult.
                for (PatternPoint point : points) {
                    rpcl.foundPossibleResultPoint(new ScanPoint(point.getX(), point.getY()));
                }
            }
        }

        Result2 result = new Result2(decoderResult.getText(), decoderResult.getRawBytes(),
                decoderResult.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());

        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    /**
     * There is no per-decode state to clear.
     */
    @Override
    public void reset() {
    }

}
