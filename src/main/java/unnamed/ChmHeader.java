/*
 * Parses the fixed-size header at the start of a file whose first four bytes must read "ITSF". It
 * validates the signature and version, then records the offsets and the language id. read must be
 * called first; getCharset and getLength then derive their values from the stored languageId and
 * version. Errors are reported through ErrorInfo3 and a false return, never by throwing for bad
 * content.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class ChmHeader {
    public static final String SIGNATURE = "ITSF";
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int HEADER_SIZE_V2 = 88;
    public static final int HEADER_SIZE_V3 = 96;

    public String signature;
    public int version;
    public int headerLength;
    public int directoryOffset;
    public int languageId;
    public long contentOffset;
    public long indexOffset;
    public long dataOffset;
    public String charset;

    public ChmHeader() {
        // Default charset, which read replaces with the one mapped from the language id.
        charset = new String("iso-8859-1");
    }

    // Maps the header's Windows language id to a charset name.
    public String getCharset() {
        switch (languageId) {
            case 1025:
                return "iso-8859-6";
            case 1032:
                return "ISO-8859-7";
            case 1037:
                return "ISO-8859-8";
            case 1049:
                return "ISO-8859-5";
            case 1055:
                return "ISO-8859-9";
            case 2052:
                return "gbk";
            case 3076:
            case 1028:
                return "big5";
            case 1029:
                return "ISO-8859-2";
            case 1041:
                return "euc-jp";
            case 1042:
                return "euc-kr";
            // Any id not listed falls back to iso-8859-1, including 0 before read has run.
            default:
                return "iso-8859-1";
        }
    }

    /**
     * Returns the fixed header size for versions 2 and 3, or 0 for any other version, including
     * before read.
     */
    public int getLength() {
        if (version == VERSION_2) {
            return HEADER_SIZE_V2;
        } else if (version == VERSION_3) {
            return HEADER_SIZE_V3;
        } else {
            return 0;
        }
    }

    public boolean read(RandomAccessFile raf) throws IOException {
        byte[] buffer = new byte[HEADER_SIZE_V2];
        raf.read(buffer, 0, HEADER_SIZE_V2);

        signature = new String(buffer, 0, 4);
        if (!signature.equals(SIGNATURE)) {
            ErrorInfo3.getInstance().set(
                    1, SIGNATURE, "read", "signature error:" + signature);
            return false;
        }

        version = ByteUtils.toInt32(buffer, 4);
        if (version != VERSION_2 && version != VERSION_3) {
            ErrorInfo3.getInstance().set(
                    1, SIGNATURE, "read", "version error:" + version);
            return false;
        }

        headerLength = ByteUtils.toInt32(buffer, 8);

        directoryOffset = ByteUtils.toInt32(buffer, 16);
        languageId = ByteUtils.toInt32(buffer, 20);
        charset = getCharset();

        contentOffset = ByteUtils.toInt64(buffer, 72);
        indexOffset = ByteUtils.toInt64(buffer, 80);
        // Version 3 carries an extra 8-byte data offset right after the 88-byte block. It is read
        // from the current file position into the start of the reused buffer. Version 2 derives
        // the data offset instead: contentOffset 120 and indexOffset 4096 give 4216.
        if (version == VERSION_3) {
            raf.read(buffer, 0, 8);
            dataOffset = ByteUtils.toInt64(buffer, 0);
        } else {
            dataOffset = contentOffset + indexOffset;
        }

        return true;
    }
}
