/*
 * Reads a big-endian int or a sub-array out of a byte array, logging bad arguments and returning a
 * default.
 */
package unnamed;

/**
 * 描述：解析工具
 *
 */

public class BytesUtils {
    private static final String TAG = "ReaderCommon_Audio_Player_BytesUtils";

    /**
     * Convert byte array to Integer type data
     *
     * @param src    byte array
     * @param offset Start position
     * @return Integer type data
     */
    public static int bytesToInt32(byte[] src, int offset) {
        int val = 0;
        // Four bytes from offset must fit; otherwise 0 is returned, which a real value of 0 also
        // yields.
        if (src == null || src.length <= offset + 3 || offset < 0) {
            AppLog2.error5(TAG, "bytesToInt32: param is error");
            return val;
        }
        // Masking with 0xFF stops sign extension; for example bytes 01 02 03 04 give 0x01020304,
        // which is 16909060.
        val |= (src[offset] & 0xFF) << 24;
        val |= (src[offset + 1] & 0xFF) << 16;
        val |= (src[offset + 2] & 0xFF) << 8;
        val |= (src[offset + 3] & 0xFF);
        return val;
    }

    public static byte[] readBytes(byte[] parentBytes, int offset, int length) {
        // On bad arguments a zero-filled array of the requested length comes back, not null.
        if (parentBytes == null || parentBytes.length < offset + length || offset < 0 || length <= 0) {
            AppLog2.warn3(TAG, "readBytes:param is error ");
            return new byte[length];
        }
        byte[] bytes = new byte[length];
        System.arraycopy(parentBytes, offset, bytes, 0, length);
        return bytes;
    }

}
