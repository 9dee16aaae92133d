/*
 * Hashes bytes with MD5 and formats any byte array as lowercase hex.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Returns null for null or empty input and when the digest cannot be computed, so callers must
     * check for null.
     */
    public static String md5Hex(byte[] source) {
        if (source == null || source.length == 0) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source);
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            return null;
        }
    }
    public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }

        int offset = 0;
        int length = bytes.length;

        if (offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        int end = offset + length;
        char buffer[] = new char[(end - offset) * 2];
        int cursor = 0;

        for (int i = offset; i < end; i++) {
            // Masking with 0xff makes the byte unsigned; the high and low nibbles index
            // HEX_DIGITS, e.g. byte -1 gives ff and byte 10 gives 0a.
            int value = bytes[i] & 0xff;

            buffer[cursor++] = HEX_DIGITS[value >> 4];
            buffer[cursor++] = HEX_DIGITS[value & 0x0f];
        }

        return new String(buffer, 0, cursor);
    }
}
