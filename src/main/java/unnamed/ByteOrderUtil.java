package unnamed;

/**
 * byteOrder工具类
 */
public final class ByteOrderUtil {

    /**
     * A long holds at most eight bytes, so larger counts are rejected. A negative count is not
     * rejected and simply reads nothing.
     */
    public static final void checkByteCount(int byteCount) {
        if (byteCount > 8) {
            throw new IllegalArgumentException("can not read more than eight bytes");
        }
    }

    /**
     * read long little endian value.
     *
     * @param src byte array[]
     * @param offsetBytes offsetBytes
     * @param byteCount byteCount
     * @return long little endian value
     */
    public static long fromLittleEndian(byte[] src, int offsetBytes, int byteCount) {
        checkByteCount(byteCount);
        long result = 0L;
        for (int i = 0; i < byteCount; ++i) {
            // Masking with 0xFFL stops sign extension. For example, bytes {0x34, 0x12} give
            // 0x1234.
            result |= (src[offsetBytes + i] & 0xFFL) << (i * 8);
        }
        return result;
    }

    /**
     * convert long value to little endian bytes array.
     *
     * @param dest byte array[]
     * @param v long value
     * @param offsetBytes offsetBytes
     * @param byteCount byteCount
     */
    public static void toLittleEndian(byte[] dest, long v, int offsetBytes, int byteCount) {
        // The count is not checked here. Past eight bytes, the arithmetic shift writes 0x00, or
        // 0xFF for negative v.
        for (int i = 0; i < byteCount; i++) {
            dest[offsetBytes + i] = (byte) (v & 0xFFL);
            v >>= 8;
        }
    }
}
