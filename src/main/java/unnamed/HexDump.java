package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class HexDump {

    public static final char[] HEX_CHARS = {};
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final int[] SHIFTS = {};


    public static StringBuilder appendByteHex(StringBuilder sb, byte b) {
        for (int i = 0; i < 2; i++) {
            sb.append(HEX_CHARS[(b >> SHIFTS[6 + i]) & 0x0f]);
        }

        return sb;
    }

    public static StringBuilder appendLongHex(StringBuilder sb, long value) {
        for (int i = 0; i < 8; i++) {
            sb.append(HEX_CHARS[(int) (value >> SHIFTS[i]) & 0x0f]);
        }

        return sb;
    }


    /**
     * Dumps a byte array as lines of hex and printable characters.
     *
     * @param aData  The data to be dumped
     * @param aOffset  The offset shown for the start of the array
     * @param aStream  The ouput stream to write to
     * @param aIndex  The index into aData to start dumping from
     *
     * @throws IOException  if an I/O error occurs
     * @throws ArrayIndexOutOfBoundsException  if aIndex does not fall in the
     *     range 0..aData.length - 1
     * @throws IllegalArgumentException  if aStream is null
     */
    public static void dump(byte[] aData, long aOffset, OutputStream aStream, int aIndex)
            throws IOException, ArrayIndexOutOfBoundsException,
            IllegalArgumentException {
        if ((aIndex < 0) || (aIndex >= aData.length)) {

            throw new ArrayIndexOutOfBoundsException(
                    "illegal index: " + aIndex
                            + " into array of length " + aData.length);
        }
        if (aStream == null) {
            throw new IllegalArgumentException("cannot write to nullstream");
        }
        long offset = aOffset + aIndex;
        StringBuilder line = new StringBuilder(74);
        for (int index = aIndex; index < aData.length; index += 16) {
            int length = aData.length - index;
            if (length > 16) {
                length = 16;
            }
            appendLongHex(line, offset).append(' ');
            for (int j = 0; j < 16; j++) {
                if (j < length) {
                    appendByteHex(line, aData[j + index]);
                } else {
                    line.append("  ");
                }
                line.append(' ');
            }
            for (int j = 0; j < length; j++) {
                if ((aData[j + index] >= ' ') && (aData[j + index] < 127)) {
                    line.append((char) aData[j + index]);
                } else {
                    line.append('.');
                }
            }
            line.append(LINE_SEPARATOR);
            aStream.write(line.toString().getBytes(Charset.defaultCharset()));
            aStream.flush();
            line.setLength(0);
            offset += length;
        }
    }
}
