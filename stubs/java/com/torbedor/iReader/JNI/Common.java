/*
 * Stand-in for the native helper library com.torbedor.iReader.JNI.Common: the app's small data
 * files with a check sum (the data followed by its 2-byte CRC-16), and the reversible scrambling
 * of stored data with a numeric key (XOR with a key stream from the key).
 */
package com.torbedor.iReader.JNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {

    /** Writes len bytes of data and their CRC-16; answers 0, or -1 on failure. */
    public static int FileSaveDataCRC(String path, byte[] data, int len) {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(f)) {
            int crc = crc16(data, len);
            out.write(data, 0, len);
            out.write(crc >> 8);
            out.write(crc & 0xff);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Reads len data bytes into buf and checks their CRC-16; answers len, or -1 on a bad file. */
    public static int FileLoadDataCRC(String path, byte[] buf, int len) {
        File f = new File(path);
        if (f.length() != len + 2L) {
            return -1;
        }
        try (InputStream in = new FileInputStream(f)) {
            int read = 0;
            while (read < len) {
                int n = in.read(buf, read, len - read);
                if (n < 0) {
                    return -1;
                }
                read += n;
            }
            int crc = (in.read() << 8) | in.read();
            return crc == crc16(buf, len) ? len : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void DataEncode(byte[] data, int len, int key) {
        scramble(data, len, key);
    }

    public static void DataDecode(byte[] data, int len, int key) {
        scramble(data, len, key);
    }

    /** XOR with a linear congruential key stream seeded by key: applying it twice restores the data. */
    private static void scramble(byte[] data, int len, int key) {
        int state = key;
        for (int i = 0; i < len && i < data.length; i++) {
            state = state * 1103515245 + 12345;
            data[i] ^= (byte) (state >>> 16);
        }
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF). */
    private static int crc16(byte[] data, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xffff : (crc << 1) & 0xffff;
            }
        }
        return crc;
    }
}
