/*
 * Models one entry of a binary directory listing and decodes it from a byte buffer. read fills
 * path, flags, section, offset and size from one record and returns the index just past it, so a
 * caller can walk consecutive records by passing each result back in as the next offset. The flag
 * bits it sets are what the is* predicates test.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChmEntry {
    public static final byte FLAG_NONE = 0;
    public static final byte FLAG_NORMAL = 1;
    public static final byte FLAG_META = 2;
    public static final byte FLAG_DIR = 16;
    public static final byte FLAG_FILE = 8;
    public static final byte FLAG_NORMAL_PATH = 1;
    public static final byte FLAG_SPECIAL = 4;
    /**
     * Covers the five low bits 1, 2, 4, 8 and 16; the HTML (32) and HHC (64) bits lie outside it.
     */
    public static final byte MASK_ALL = 31;

    public byte flags;

    public byte section;

    public int offset;

    public int size;

    public String path;
    public static final byte FLAG_HTML = 32;
    public static final byte FLAG_HHC = 64;

    /**
     * Value 9: an entry counts as a file only when both FILE and NORMAL are set, whatever the HTML
     * or HHC bits hold.
     */
    public static final byte MASK_FILE = (byte) (ChmEntry.FLAG_FILE | ChmEntry.FLAG_NORMAL);

    /**
     * Returns everything before the last slash, e.g. "/dir/a.htm" gives "/dir" and "/a.htm" gives
     * ""; a null path or one without a slash also gives "".
     */
    public String getDirPath() {
        if (null != path) {
            int end = path.lastIndexOf('/');
            if (-1 != end) {
                return path.substring(0, end);
            }
        }
        return "";
    }

    /**
     * Returns the text after the last slash, e.g. "/dir/a.htm" gives "a.htm"; unlike getDirPath, a
     * null path or one without a slash gives null.
     */
    public String getFileName() {
        if (null != path) {
            int start = path.lastIndexOf('/');
            if (-1 != start) {
                return path.substring(start + 1);
            }
        }
        return null;
    }

    public boolean isDir() {
        // Exact match on 17 (DIR plus NORMAL), so a directory also marked SPECIAL (20) or META
        // (18) is not counted.
        return flags == (ChmEntry.FLAG_DIR + ChmEntry.FLAG_NORMAL);
    }

    public boolean isFile() {
        return (flags & MASK_FILE) == MASK_FILE;
    }

    public boolean isHHCFile(){
        return (flags & FLAG_HHC) == FLAG_HHC;
    }

    public boolean isHtmlFile(){
        return (flags & FLAG_HTML) == FLAG_HTML;
    }

    public boolean isMe(String file) {
        if (null == path || null == file) {
            return false;
        }

        // When file is exactly one character longer than path, its first character is dropped
        // whatever it is, so "/a/b.htm" matches path "a/b.htm"; the comparison then ignores case.
        if (file.length() - path.length() == 1) {
            file = file.substring(1);
        }
        return path.equalsIgnoreCase(file);
    }

    public boolean isMeta() {
        return (flags & FLAG_META) == FLAG_META;
    }

    public boolean isSpecial() {
        return (flags & FLAG_SPECIAL) == FLAG_SPECIAL;
    }

    /**
     * Reads one record at off: a variable-length name length, that many UTF-8 name bytes, then
     * section, offset and size as the same variable-length integers. Each integer is big-endian in
     * 7-bit groups with the high bit marking another byte, e.g. bytes 0x81 0x05 give (1 << 7) | 5
     * = 133.
     */
    public int read(byte[] buff, int off, String encoding) throws UnsupportedEncodingException {
        int cur = off;
        long len = 0; // 7 bits per byte, high bit marks continuation
        do {
            len <<= 7;
            len |= buff[cur] & 0x7F;
        } while ((buff[cur++] & 0x80) == 0x80);

        // cur already points past the length bytes, so the name starts here.
        path = new String(buff, cur, (int) len, "utf8");
        cur += (int) len;
        flags = 0;
        // Tests the last byte of the name: a trailing slash marks a directory.
        if (buff[cur - 1] == '/') {
            flags |= FLAG_DIR;
        } else {
            flags |= FLAG_FILE;
            // Matches ".htm" anywhere in the path, so ".html" counts too; HTML is checked first,
            // so at most one of HTML or HHC is set.
            if (-1 != path.lastIndexOf(".htm") || -1 != path.lastIndexOf(".HTM")) {
                flags |= FLAG_HTML;
            } else if (-1 != path.lastIndexOf(".hhc") || -1 != path.lastIndexOf(".HHC")) {
                flags |= FLAG_HHC;
            }
        }
        // Requires a non-empty name, since charAt(0) is read unconditionally. Paths starting with
        // "/#" or "/$" are SPECIAL, other rooted paths NORMAL, unrooted ones META.
        if (path.charAt(0) == '/') {
            if (path.length() > 1 && (path.charAt(1) == '#' || path.charAt(1) == '$')) {
                flags |= FLAG_SPECIAL;
            } else {
                flags |= FLAG_NORMAL;
            }
        } else {
            flags |= FLAG_META;
        }
        len = 0;
        do {
            len <<= 7;
            len |= buff[cur] & 0x7F;
        } while ((buff[cur++] & 0x80) == 0x80);

        // The cast keeps only the low 8 bits, so section values above 127 turn negative.
        section = (byte) len;

        len = 0;
        do {
            len <<= 7;
            len |= buff[cur] & 0x7F;
        } while ((buff[cur++] & 0x80) == 0x80);

        // Values beyond the int range keep only their low 32 bits, here and for size.
        offset = (int) len;

        len = 0;
        do {
            len <<= 7;
            len |= buff[cur] & 0x7F;
        } while ((buff[cur++] & 0x80) == 0x80);

        size = (int) len;

        return cur;
    }
}
