/*
 * Reads a 16-byte PMGL block header from the file's current position into four 32-bit fields. The
 * magic is not read from the file.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * PMGL块头
 */
public class PmglHeaderReader {
    public static final String MAGIC = "PMGL";

    public static final int HEADER_SIZE = 16; // PMGL块头16字节

    public static final int ENTRY_SIZE = 20;

    public String magic = new String(MAGIC);

    public int version = 0;

    public int entryCount = 0;
    // 数据位置所在偏移
    public int dataOffset = 0;
    // 数据大小
    public int dataLength = 0;

    public boolean read(RandomAccessFile randomAccessFile) {
        byte[] buffer = new byte[16];
        try {
            // On success the file pointer moves 16 bytes forward. On IOException no field is
            // changed, an error with code 1 is recorded, and false is returned.
            randomAccessFile.readFully(buffer, 0, 16);
            this.version = ByteUtils.toInt32(buffer, 0);
            this.entryCount = ByteUtils.toInt32(buffer, 4);
            this.dataOffset = ByteUtils.toInt32(buffer, 8);
            this.dataLength = ByteUtils.toInt32(buffer, 12);
            return true;
        } catch (IOException e) {
            ErrorInfo3.getInstance().set(1, MAGIC, "read", e.getLocalizedMessage());
            return false;
        }
    }
}
