package unnamed;

/**
 * A byte array together with a length value.
 */
public final class ByteChunk {

    /**
     * The byte array.
     */
    public byte[] data;

    /**
     * Length value.
     */
    public int length;

}
