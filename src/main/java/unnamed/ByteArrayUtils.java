package unnamed;

/**
 * Byte array helpers: an empty array, and the reading of a 2-byte little-endian value (as zip
 * headers store their short fields, e.g. the general purpose flags).
 */
public final class ByteArrayUtils {

    private static final byte[] EMPTY = new byte[0];

    private static final int BYTE_MASK = 0xFF;

    private static final int BYTE_SHIFT = 8;

    private ByteArrayUtils() {
    }

    /**
     * @return an empty byte array
     */
    public static byte[] createEmpty() {
        return EMPTY;
    }

    /**
     * Reads an unsigned 2-byte little-endian value.
     *
     * @param bytes  the bytes
     * @param offset offset of the low byte
     * @return the value (0..65535)
     * @throws ArrayIndexOutOfBoundsException when fewer than 2 bytes follow the offset
     */
    public static int getValue(byte[] bytes, int offset) {
        int value = (bytes[offset + 1] << BYTE_SHIFT) & (BYTE_MASK << BYTE_SHIFT);
        value += bytes[offset] & BYTE_MASK;
        return value;
    }

    /**
     * Reads an unsigned 2-byte little-endian value at the start of the array.
     */
    public static int getValue(byte[] bytes) {
        return getValue(bytes, 0);
    }
}
