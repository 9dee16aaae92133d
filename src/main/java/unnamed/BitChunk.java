package unnamed;

import com.google.zxing.common.BitArray;

/**
 * One link of an encoder's output chain: each chunk knows the chunk before it and appends its own
 * bits to the output.
 */
public abstract class BitChunk {
    public final BitChunk previous;

    protected BitChunk(BitChunk previous) {
        this.previous = previous;
    }

    /**
     * Appends this chunk's bits; text is the whole input the chain encodes.
     */
    public abstract void appendTo(BitArray bitArray, byte[] text);
}
