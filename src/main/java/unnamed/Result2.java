package unnamed;

import com.google.zxing.BarcodeFormat;
import java.util.EnumMap;
import java.util.Map;

/**
 * The result of decoding a barcode: its text, the raw bytes and their bit count, the points where
 * the code was found, its format, metadata by type, and the time it was decoded.
 */
public final class Result2 {
    private final String text;

    private final byte[] rawBytes;

    private final int numBits;

    private PatternPoint[] resultPoints;

    private final BarcodeFormat format;

    private Map<ResultMetadataType, Object> resultMetadata;

    private final long timestamp;

    public Result2(String text, byte[] rawBytes, PatternPoint[] resultPoints, BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    public Result2(String text, byte[] rawBytes, PatternPoint[] resultPoints, BarcodeFormat format,
            long timestamp) {
        this(text, rawBytes, rawBytes == null ? 0 : 8 * rawBytes.length, resultPoints, format, timestamp);
    }

    /**
     * @param numBits the number of valid bits in rawBytes (the last byte may be partly used)
     */
    public Result2(String text, byte[] rawBytes, int numBits, PatternPoint[] resultPoints,
            BarcodeFormat format, long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.numBits = numBits;
        this.resultPoints = resultPoints;
        this.format = format;
        this.timestamp = timestamp;
    }

    /**
     * The decoded text.
     */
    public String getText() {
        return text;
    }

    /**
     * The raw bytes of the code, or null when the format has none.
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }

    public int getNumBits() {
        return numBits;
    }

    /**
     * The points of the code in the image (finder patterns, corners, ends of a 1D code).
     */
    public PatternPoint[] getResultPoints() {
        return resultPoints;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    /**
     * The metadata put so far, or null when none was put.
     */
    public Map<ResultMetadataType, Object> getResultMetadata() {
        return resultMetadata;
    }

    public void putMetadata(ResultMetadataType type, Object value) {
        if (resultMetadata == null) {
            resultMetadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
        }
        resultMetadata.put(type, value);
    }

    public void putAllMetadata(Map<ResultMetadataType, Object> metadata) {
        if (metadata == null) {
            return;
        }
        if (resultMetadata == null) {
            resultMetadata = metadata;
        } else {
            resultMetadata.putAll(metadata);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return text;
    }
}
