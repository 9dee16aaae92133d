package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Tool class for converting between byte arrays and strings.
 */
public final class ByteStringUtil {
    public static final String TAG = "StringUtil";

    public static final char REPLACEMENT_CHAR = 0xfffd;

    /**
     * Convert a UTF-8 byte array into a string.
     *
     * @param utf8Bytes UTF-8 Byte array
     * @return UTF-16 string
     */
    public static String utf8BytesToString(byte[] utf8Bytes) {
        char[] chars = new char[utf8Bytes.length];
        int byteIndex = 0;
        int charIndex = 0;
        int byteEnd = byteIndex + utf8Bytes.length;
        while (byteIndex < byteEnd) {
            byte leadByte = utf8Bytes[byteIndex++];
            if ((leadByte & 0x80) == 0) {
                // Valid first byte of a 1-byte character: 0XXX XXXX
                chars[charIndex++] = (char) (leadByte & 0x7f);
            } else if (isUtf8LeadByte(leadByte)) {
                int len = utf8SequenceLength(leadByte);
                if (byteIndex + len > byteEnd) {
                    // Sequence extends beyond input
                    chars[charIndex++] = REPLACEMENT_CHAR;
                    continue;
                }
                int mask = 0x7f >> len;
                int codePoint = leadByte & mask;
                for (int i = 0; i < len; i++) {
                    leadByte = utf8Bytes[byteIndex++];
                    if ((leadByte & 0xC0) == 0x80) {
                        // Valid follow byte
                        codePoint = (codePoint << 6) | (leadByte & 0x3f);
                    } else {
                        // Sequence is not a scalar value. Replace with Unicode replacement character and
                        // continue from the offending byte
                        byteIndex = byteIndex - 1;
                        codePoint = REPLACEMENT_CHAR;
                        break;
                    }
                }
                if (codePoint == REPLACEMENT_CHAR) {
                    chars[charIndex++] = REPLACEMENT_CHAR;
                } else {
                    if (isInvalidSurrogate(len, codePoint)) {
                        codePoint = REPLACEMENT_CHAR;
                    } else if (codePoint > 0x10ffff) {
                        codePoint = REPLACEMENT_CHAR;
                    }
                    if (codePoint < 0x10000) {
                        // Character IS representable as a single UTF-16 code.
                        chars[charIndex++] = (char) codePoint;
                    } else {
                        // Character IS represented as a surrogate pair.
                        charIndex = charIndex + Character.toChars(codePoint, chars, charIndex);
                    }
                }
            } else {
                // Not a valid first byte
                chars[charIndex++] = REPLACEMENT_CHAR;
            }
        }
        if (charIndex != chars.length) {
            chars = Arrays.copyOf(chars, charIndex);
        }
        String resultEncryptString = new String(chars);
        Arrays.fill(chars, '\u0000');
        return resultEncryptString;
    }

    /**
     * Convert byte array into hexadecimal string.
     *
     * @param bytes Byte array
     * @return Hex String
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Convert a string to UTF-8 bytes.
     *
     * @param string Characters
     * @return UTF-8 Bytes
     */
    public static byte[] stringToUtf8Bytes(String string) {
        byte[] utf8Bytes = new byte[0];
        if (string != null) {
            try {
                utf8Bytes = string.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                String error = "convert error:" + e.toString();
            }
        }
        return utf8Bytes;
    }

    /**
     * Convert Hex string to byte.
     *
     * @param hexs Hex string
     * @return Byte
     */
    public static byte[] hexStringToBytes(String hexs) {
        if (hexs == null) {
            return null;
        }
        int length = hexs.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int pos = 2 * i;
            if (length < pos + 2) {
                break;
            }
            try {
                bytes[i] = (byte) Integer.parseInt(hexs.substring(pos, pos + 2), 16);
            } catch (NumberFormatException e) {
                // An unparsable pair leaves this byte as zero
            }
        }
        return bytes;
    }

    public static boolean isUtf8LeadByte(byte b) {
        return (b & 0xE0) == 0xC0
                || (b & 0xF0) == 0xE0
                || (b & 0xF8) == 0xF0
                || (b & 0xFC) == 0xF8
                || (b & 0xFE) == 0xFC;
    }

    public static boolean isInvalidSurrogate(int continuationCount, int codePoint) {
        return continuationCount != 2 && (codePoint >= 0xD800 && codePoint <= 0xDFFF);
    }

    // Number of continuation bytes that follow the lead byte
    public static int utf8SequenceLength(byte b) {
        int len = 1;
        if ((b & 0xF0) == 0xE0) {
            len = 2;
        } else if ((b & 0xF8) == 0xF0) {
            len = 3;
        } else if ((b & 0xFC) == 0xF8) {
            len = 4;
        } else if ((b & 0xFE) == 0xFC) {
            len = 5;
        }
        return len;
    }
}
