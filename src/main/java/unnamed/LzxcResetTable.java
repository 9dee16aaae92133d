/*
 * Parses a reset table from a byte block: a 40-byte header of version, three 32-bit fields and
 * three 64-bit fields, followed by 64-bit entry offsets filling the rest.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LzxcResetTable {

    public static final int HEADER_SIZE = 40;
    public int version = 0;
    public int unitCount = 0;
    public int unitSize = 0;
    public int flags = 0;
    public long compressedLength = 0;
    public long uncompressedLength = 0;
    public long dataOffset = 0;
    public long[] entryOffsets = null;

    public boolean read(RandomAccessFile stream, int contentLen) {

        // A length below the header size is raised to 40, so the buffer always has room for the
        // header.
        if (contentLen < HEADER_SIZE) {
            contentLen = HEADER_SIZE;
        }
        byte[] buffer = new byte[contentLen];
        try {
            stream.read(buffer, 0, contentLen);
        } catch (IOException e) {
            ErrorInfo3.getInstance().set(1, "LZXCResetTable", "read", e.getLocalizedMessage());
            return false;
        }

        return read(buffer);
    }

    public boolean read(byte[] data) {

        version = ByteUtils.toInt32(data, 0x00);
        // Only version 2 is accepted; on a mismatch the other fields keep their previous values.
        if (version != 2) {
            ErrorInfo3.getInstance().set(1, "LZXCResetTable", "read", "version error:" + version);
            return false;
        }
        unitCount = ByteUtils.toInt32(data, 0x04);
        unitSize = ByteUtils.toInt32(data, 0x08);
        flags = ByteUtils.toInt32(data, 0x0C);
        compressedLength = ByteUtils.toInt64(data, 0x10);
        uncompressedLength = ByteUtils.toInt64(data, 0x18);
        dataOffset = ByteUtils.toInt64(data, 0x20);

        int offset = HEADER_SIZE;
        // Entries fill whatever follows the header in whole 8-byte steps; e.g. a 60-byte block
        // gives (60 - 40) / 8 = 2 entries, and the last 4 bytes are ignored.
        int len = (data.length - HEADER_SIZE) / 8;
        entryOffsets = new long[len];
        for (int i = 0; i < len; i++, offset += 8) {
            entryOffsets[i] = ByteUtils.toInt64(data, offset);
        }

        return true;
    }

}
