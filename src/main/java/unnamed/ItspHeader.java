package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ItspHeader {

    public static final String SIGNATURE = "ITSP";

    public static final int VERSION = 1;

    public static final int HEADER_SIZE = 84;  // 84 Bytes

    public String signature;

    public int version;

    public int field08;

    public int field16;

    public int field20;

    public int field24;

    public int field28;

    public int field32;

    public int field36;

    public int field44;

    public int field48;

    /**
     * Reads one 84-byte header from the current file position. On a short read or a wrong signature
     * or version it records an error and returns false, leaving the later fields unset.
     */
    public boolean read(RandomAccessFile file) throws IOException {
        // read the itsp header
        byte bytes[] = new byte[HEADER_SIZE];
        int count = file.read(bytes, 0, HEADER_SIZE);
        if (count != HEADER_SIZE) {
            ErrorInfo3.getInstance().set(1, SIGNATURE, "read", "header size error:" + count);
            return false;
        }

        // bytes:0-3 signature
        signature = new String(bytes, 0, 4);
        if (!signature.equals(SIGNATURE)) {
            ErrorInfo3.getInstance().set(1, SIGNATURE, "read", "signature error:" + signature);
            return false;
        }

        // bytes:4-7 version
        version = ByteUtils.toInt32(bytes, 4);
        if (version != VERSION) {
            ErrorInfo3.getInstance().set(1, SIGNATURE, "read", "version error:" + version);
            return false;
        }

        // The fields sit at fixed little-integer offsets. Bytes 12-15 and 40-43 and everything
        // from 52 up to 83 are read but not kept.
        field08 = ByteUtils.toInt32(bytes, 8);
        field16 = ByteUtils.toInt32(bytes, 16);
        field20 = ByteUtils.toInt32(bytes, 20);
        field24 = ByteUtils.toInt32(bytes, 24);
        field28 = ByteUtils.toInt32(bytes, 28);
        field32 = ByteUtils.toInt32(bytes, 32);
        field36 = ByteUtils.toInt32(bytes, 36);
        field44 = ByteUtils.toInt32(bytes, 44);
        field48 = ByteUtils.toInt32(bytes, 48);

        return true;
    }
}
