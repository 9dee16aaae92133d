/*
 * Header record of six unsigned 16-bit fields read in sequence from a DataInput; getCharset picks
 * the string encoding from encodingId.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public final class TableHeader {

    /**
     * 字符串编码方式
     */
    public int encodingId;

    public int platformSpecificId;

    public int languageId;

    public int nameId;

    public int stringLength;

    public int stringOffset;

    public TableHeader() {
    }

    public final String getCharset() {
        // encodingId 1 maps to ISO-8859-1; any other value, such as 0 or 3, falls back to
        // UTF-16BE.
        if (1 == encodingId) {
            return "ISO-8859-1";
        }
        return "UTF-16BE";
    }

    /**
     * DataInput reads big-endian, so the field order here fixes a 12-byte layout.
     */
    public void read(DataInput in) throws IOException {
        // readShort sign-extends and the mask keeps the low 16 bits, so a raw 0x8000 becomes 32768.
        encodingId = in.readShort() & 0xffff;
        platformSpecificId = in.readShort() & 0xffff;
        languageId = in.readShort() & 0xffff;
        nameId = in.readShort() & 0xffff;
        stringLength = in.readShort() & 0xffff;
        stringOffset = in.readShort() & 0xffff;
    }
}
