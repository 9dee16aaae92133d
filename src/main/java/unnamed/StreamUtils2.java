/*
 * Stream helpers plus a small binary format: ints and longs are little-endian, strings are an
 * 8-byte length followed by UTF-8 bytes, and string maps are an int count followed by key and
 * value strings. Each write method has a read counterpart expecting this exact layout, so reads
 * must follow the order of the writes. Other helpers close streams, test strings and bitmaps,
 * inspect header maps and inflate gzip bytes.
 */
package unnamed;

import android.graphics.Bitmap;

import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class StreamUtils2 {

    public static final int DEFAULT_TIMEOUT = 1000;
    public static final int VERSION = 4;
    public static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Ignores null and logs an IOException instead of throwing it.
     */
    public static final void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.e(e);
            }
        }
    }

    public static final String getMemCachKey(String md5, int offset, int length) {
        // Joins the parts with no separator, e.g. "abc", 12, 3 gives "abc123".
        StringBuilder sb = new StringBuilder(1024);
        sb.append(md5).append(offset).append(length);
        return sb.toString();
    }

    public static final boolean isEmpty(String key) {
        if (key == null) {
            return true;
        }
        // Null, "" and any casing of the text "null" all count as empty.
        return key.equalsIgnoreCase("null") || key.length() == 0;
    }

    public static boolean isGZip(Map<String, String> mHeaders) {
        if (mHeaders != null && !mHeaders.isEmpty()) {
            // Looks up the lowercase key content-encoding, so the map needs lowercased keys; any
            // value containing gzip matches.
            String headerValue = mHeaders.get("Content-Encoding".toLowerCase());
            return headerValue != null && headerValue.indexOf("gzip") >= 0;
        }
        return false;
    }

    public static final boolean isRecycled(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return true;
        }
        return false;
    }

    public static String parseCharset(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            // Unlike isGZip, this key is matched in its usual mixed case.
            String contentType = (String) headers.get("Content-Type");
            if (contentType != null) {
                String[] params = contentType.split(";");
                // Starts at 1 to skip the media type. E.g. "text/html; charset=UTF-8" returns
                // UTF-8, and without a charset parameter ISO-8859-1 is returned.
                for (int i = 1; i < params.length; ++i) {
                    String[] pair = params[i].trim().split("=");
                    if (pair.length == 2 && pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return "ISO-8859-1";
    }

    public static int read(InputStream is) throws IOException {
        int b = is.read();
        // End of stream raises EOFException, so multi-byte reads never mix -1 into their result.
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    public static final int readInt(InputStream is) throws IOException {
        // Reads the least significant byte first: bytes 04 03 02 01 read as 0x01020304.
        return (((read(is) & 0xff) << 0) | ((read(is) & 0xff) << 8) | ((read(is) & 0xff) << 16) | ((read(is) & 0xff) << 24));
    }

    public static final long readLong(InputStream is) throws IOException {
        // Each byte is widened to long before the shift, so shifts of 32 and more keep their bits.
        return ((long) (read(is) & 0xff) << 0) | ((long) (read(is) & 0xff) << 8) | ((long) (read(is) & 0xff) << 16) | ((long) (read(is) & 0xff) << 24) |
                ((long) (read(is) & 0xff) << 32) | ((long) (read(is) & 0xff) << 40) | ((long) (read(is) & 0xff) << 48) | ((long) (read(is) & 0xff) << 56);
    }

    public static final String readString(InputStream is) throws IOException {
        // The 8-byte length is narrowed to int before that exact number of bytes is read.
        int s = (int) readLong(is);
        byte[] bbuf = streamToBytes(is, s);
        return new String(bbuf, "UTF-8");
    }

    public static final Map<String, String> readStringStringMap(InputStream cis) throws IOException {
        int size = readInt(cis);
        // A count of 0 returns Collections.emptyMap, which rejects puts; keys and values are
        // interned.
        Map<String, String> result = (size == 0) ? Collections.<String, String>emptyMap() : new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = readString(cis).intern();
            String value = readString(cis).intern();
            result.put(key, value);
        }
        return result;
    }

    public static final byte[] streamToBytes(InputStream in, int length)
            throws IOException {
        byte[] bytes = new byte[length];
        int count;
        int pos = 0;
        // read may return fewer bytes than asked, so this loops until the length is filled or the
        // stream ends.
        while (pos < length && ((count = in.read(bytes, pos, length - pos)) != -1)) {
            pos += count;
        }
        // A short stream fails here instead of returning a partly filled array.
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    /**
     * 解压 gzip 数据
     */
    public static final byte[] unGZip(byte[] gZipDatas) {
        // Returns null, after logging, when the data is not valid gzip or reading fails.
        byte[] destDatas = null;
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(gZipDatas);
            GZIPInputStream gi = new GZIPInputStream(bi);
            byte[] tmp = new byte[1024];
            int recordnum;
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            while ((recordnum = gi.read(tmp, 0, tmp.length)) != -1) {
                o.write(tmp, 0, recordnum);
            }
            destDatas = o.toByteArray();
            o.flush();
            o.close();
            gi.close();
            bi.close();
        } catch (Exception e) {
            LOG.e(e);
        }
        return destDatas;
    }

    public static final void writeInt(OutputStream os, int v)
            throws IOException {
        // Writes the low byte first, matching readInt.
        os.write((v >> 0) & 0xff);
        os.write((v >> 8) & 0xff);
        os.write((v >> 16) & 0xff);
        os.write((v >> 24) & 0xff);
    }

    public static final void writeLong(OutputStream os, long v)
            throws IOException {
        os.write((byte) (v >>> 0));
        os.write((byte) (v >>> 8));
        os.write((byte) (v >>> 16));
        os.write((byte) (v >>> 24));
        os.write((byte) (v >>> 32));
        os.write((byte) (v >>> 40));
        os.write((byte) (v >>> 48));
        os.write((byte) (v >>> 56));
    }

    public static final void writeString(OutputStream os, String v)
            throws IOException {
        byte[] b = v.getBytes("UTF-8");
        // E.g. "ab" becomes 02 00 00 00 00 00 00 00 followed by the two bytes a and b.
        writeLong(os, b.length);
        os.write(b, 0, b.length);
    }

    public static final void writeStringStringMap(Map<String, String> map, OutputStream os) throws IOException {
        if (map != null) {
            writeInt(os, map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                writeString(os, entry.getKey());
                writeString(os, entry.getValue());
            }
        } else {
            // A null map is written as count 0, so it reads back as an empty map.
            writeInt(os, 0);
        }
    }
}
