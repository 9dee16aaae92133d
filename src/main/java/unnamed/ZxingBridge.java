package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.util.EnumMap;
import java.util.Map;

/**
 * Converts between the barcode classes of this project and those of the zxing core library, whose
 * readers, detectors and decoders do the work the project's readers hand on to them.
 */
public final class ZxingBridge {

    private ZxingBridge() {
    }

    public static PatternPoint[] toPatternPoints(ResultPoint[] points) {
        if (points == null) {
            return null;
        }
        PatternPoint[] converted = new PatternPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            ResultPoint point = points[i];
            converted[i] = point == null ? null : new PatternPoint(point.getX(), point.getY());
        }
        return converted;
    }

    public static ResultPoint[] toResultPoints(PatternPoint[] points) {
        if (points == null) {
            return null;
        }
        ResultPoint[] converted = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            PatternPoint point = points[i];
            converted[i] = point == null ? null : new ResultPoint(point.getX(), point.getY());
        }
        return converted;
    }

    /**
     * The same result as a {@link Result2}, with its points and metadata.
     */
    public static Result2 toResult2(Result result) {
        Result2 converted = new Result2(result.getText(), result.getRawBytes(), result.getNumBits(),
                toPatternPoints(result.getResultPoints()), result.getBarcodeFormat(), result.getTimestamp());
        Map<com.google.zxing.ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            for (Map.Entry<com.google.zxing.ResultMetadataType, Object> entry : metadata.entrySet()) {
                converted.putMetadata(ResultMetadataType.valueOf(entry.getKey().name()), entry.getValue());
            }
        }
        return converted;
    }

    /**
     * The same decoder result as a {@link DecodeResult}; the QR decoder's mirror note becomes a
     * {@link MirrorCorrectable}.
     */
    public static DecodeResult toDecodeResult(DecoderResult result) {
        DecodeResult converted = new DecodeResult(result.getRawBytes(), result.getText(), result.getByteSegments(),
                result.getECLevel(), result.getStructuredAppendSequenceNumber(), result.getStructuredAppendParity());
        converted.setNumBits(result.getNumBits());
        Object other = result.getOther();
        if (other instanceof QRCodeDecoderMetaData) {
            other = new MirrorCorrectable(((QRCodeDecoderMetaData) other).isMirrored());
        }
        converted.setOther(other);
        return converted;
    }

    /**
     * The hints for a zxing reader: a {@link ResultPointListener} given as the result point
     * callback is handed the points zxing finds; other hints pass unchanged.
     */
    public static Map<DecodeHintType, ?> toZxingHints(Map<DecodeHintType, ?> hints) {
        Object callback = hints == null ? null : hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (!(callback instanceof ResultPointListener)) {
            return hints;
        }
        final ResultPointListener listener = (ResultPointListener) callback;
        Map<DecodeHintType, Object> converted = new EnumMap<>(DecodeHintType.class);
        converted.putAll(hints);
        converted.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                listener.foundPossibleResultPoint(new ScanPoint(point.getX(), point.getY()));
            }
        });
        return converted;
    }
}
