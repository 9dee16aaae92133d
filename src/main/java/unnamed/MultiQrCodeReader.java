/*
 * Finds every QR code in an image and decodes each on its own, turning decoded data and corner
 * points into results carrying byte segments, error-correction level and structured-append
 * sequence and parity. ZxingBridge converts hints and points between ZXing and local types; a
 * symbol that fails to decode is skipped without affecting the others. If any result has a
 * structured-append sequence, mergeStructuredAppend keeps all results and adds one combined result
 * built from those parts in sequence order.
 */
package unnamed;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.multi.qrcode.detector.MultiDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MultiQrCodeReader extends QrCodeReader implements MultiBarcodeReader {
    /**
     * Shared empty arrays: the first is returned when nothing decodes, the second serves as the
     * point list of a merged result, which spans several symbols.
     */
    public static final Result2[] EMPTY_RESULTS = new Result2[0];
    public static final PatternPoint[] EMPTY_PATTERN_POINTS = new PatternPoint[0];

    /**
     * Delegates with null hints.
     */
    @Override
    public Result2[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }

    /**
     * Detection runs on the image's black matrix; each detected symbol goes through the inherited
     * decoder with the same hints.
     */
    @Override
    public Result2[] decodeMultiple(BinaryBitmap image,
            Map<DecodeHintType,?> hints) throws NotFoundException {
        List<Result2> results = new ArrayList<>();

        MultiDetector detector = new MultiDetector(image.getBlackMatrix());
        for (com.google.zxing.common.DetectorResult found : detector.detectMulti(ZxingBridge.toZxingHints(hints))) {
            try {
                DetectorResult detectorResult =
                        new DetectorResult(found.getBits(), ZxingBridge.toPatternPoints(found.getPoints()));
                DecodeResult decoderResult = getDecoder().decode(detectorResult.getBits(), hints);
                PatternPoint[] points = detectorResult.getPoints();
                // 镜像识别时修正定位点
                if (decoderResult.getOther() instanceof MirrorCorrectable) {
                    ((MirrorCorrectable) decoderResult.getOther()).applyMirroredCorrection(points);
                }
                // By here a mirrored reading has already corrected the points in place, so the
                // result stores the adjusted corner points.
                Result2 result = new Result2(decoderResult.getText(),
                        decoderResult.getRawBytes(),
                        points,
                        BarcodeFormat.QR_CODE);
                List<byte[]> byteSegments = decoderResult.getByteSegments();
                if (byteSegments != null) {
                    result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
                }
                String ecLevel = decoderResult.getECLevel();
                if (ecLevel != null) {
                    result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
                }
                if (decoderResult.hasStructuredAppend()) {
                    result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                        decoderResult.getStructuredAppendSequenceNumber());
                    result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
                        decoderResult.getStructuredAppendParity());
                }
                results.add(result);
            } catch (ReaderException re) {
                // ignore and continue
            }
        }

        // No decoded symbols returns the shared empty array rather than throwing.
        if (results.isEmpty()) {
            return EMPTY_RESULTS;
        } else {
            results = mergeStructuredAppend(results);
            return results.toArray(new Result2[results.size()]);
        }
    }

    /**
     * Example: parts with sequence 1 text "BC" and sequence 0 text "A" give merged text "ABC" with
     * raw bytes joined in the same order, and the output list holds both parts in detection order
     * followed by the merged result. Parity is not checked, so every structured-append part in the
     * list joins one result. With no such part the input list itself is returned.
     */
    public static List<Result2> mergeStructuredAppend(List<Result2> results) {
        boolean hasSA = false;
        for (Result2 result : results) {
            if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
                hasSA = true;
                break;
            }
        }
        if (!hasSA) {
            return results;
        }

        List<Result2> newResults = new ArrayList<>();
        List<Result2> saResults = new ArrayList<>();
        for (Result2 result : results) {
            newResults.add(result);
            if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
                saResults.add(result);
            }
        }
        Collections.sort(saResults, new SequenceComparator());

        // The first pass sums lengths so the arrays are sized exactly; the second copies at
        // running offsets in the same sorted order.
        StringBuilder concatedText = new StringBuilder();
        int rawBytesLen = 0;
        int byteSegmentLength = 0;
        for (Result2 saResult : saResults) {
            concatedText.append(saResult.getText());
            rawBytesLen += saResult.getRawBytes().length;
            if (saResult.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
                for (byte[] segment : (Iterable<byte[]>) saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
                    byteSegmentLength += segment.length;
                }
            }
        }
        byte[] newRawBytes = new byte[rawBytesLen];
        byte[] newByteSegment = new byte[byteSegmentLength];
        int newRawBytesIndex = 0;
        int byteSegmentIndex = 0;
        for (Result2 saResult : saResults) {
            System.arraycopy(saResult.getRawBytes(), 0, newRawBytes, newRawBytesIndex, saResult.getRawBytes().length);
            newRawBytesIndex += saResult.getRawBytes().length;
            if (saResult.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
                for (byte[] segment : (Iterable<byte[]>) saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
                    System.arraycopy(segment, 0, newByteSegment, byteSegmentIndex, segment.length);
                    byteSegmentIndex += segment.length;
                }
            }
        }
        Result2 newResult = new Result2(concatedText.toString(), newRawBytes, EMPTY_PATTERN_POINTS, BarcodeFormat.QR_CODE);
        // All byte segments of all parts become one array, added as a one-element list only when
        // the total length is positive.
        if (byteSegmentLength > 0) {
            Collection<byte[]> byteSegmentList = new ArrayList<>();
            byteSegmentList.add(newByteSegment);
            newResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegmentList);
        }
        newResults.add(newResult);
        return newResults;
    }

    /**
     * Orders results by their structured-append sequence number; it unboxes that metadata, so it
     * suits only results that carry it, as every result in the sorted list does.
     */
    public static final class SequenceComparator implements Serializable, Comparator<Result2> {
        @Override
        public int compare(Result2 a, Result2 b) {
            return Integer.compare((int) a.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE),
                    (int) b.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE));
        }
    }

}
