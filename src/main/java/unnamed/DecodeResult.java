package unnamed;

import java.util.List;

/**
 * What a 2D decoder read from the sampled bits of a code: the raw bytes and their bit count, the
 * text, the byte segments, the error correction level, the structured-append sequence number and
 * parity (-1 when the code is not part of a sequence), and an optional extra object (such as a
 * {@link MirrorCorrectable}).
 */
public final class DecodeResult {
    private final byte[] rawBytes;
    private int numBits;
    private final String text;
    private final List<byte[]> byteSegments;
    private final String ecLevel;
    private final int structuredAppendSequenceNumber;
    private final int structuredAppendParity;
    private Object other;

    public DecodeResult(byte[] rawBytes, String text, List<byte[]> byteSegments, String ecLevel,
            int saSequence, int saParity) {
        this.rawBytes = rawBytes;
        this.numBits = rawBytes == null ? 0 : 8 * rawBytes.length;
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
        this.structuredAppendSequenceNumber = saSequence;
        this.structuredAppendParity = saParity;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * The number of valid bits in the raw bytes (the last byte may be partly used).
     */
    public int getNumBits() {
        return numBits;
    }

    public void setNumBits(int numBits) {
        this.numBits = numBits;
    }

    public String getText() {
        return text;
    }

    public List<byte[]> getByteSegments() {
        return byteSegments;
    }

    public String getECLevel() {
        return ecLevel;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public boolean hasStructuredAppend() {
        return structuredAppendParity >= 0 && structuredAppendSequenceNumber >= 0;
    }

    public int getStructuredAppendSequenceNumber() {
        return structuredAppendSequenceNumber;
    }

    public int getStructuredAppendParity() {
        return structuredAppendParity;
    }
}
