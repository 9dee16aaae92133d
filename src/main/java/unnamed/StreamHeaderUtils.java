/*
 * Two byte helpers: one splits an eight-byte header into six integer fields, and the other reads a
 * known number of bytes from a stream into an array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Helper class for stream header/ body operation
 *
 */
public class StreamHeaderUtils {
    private static final String TAG = "ReaderCommon_TTSHandleUtils";

    /**
     * 获取解码头信息
     *
     * @param header 头信息
     * @param startIndex 起始值
     * @return 解码头信息
     */
    public static int[] decodeHeader(byte[] header, int startIndex) {
        // Bad input yields an empty array rather than null. Otherwise eight bytes are read, from
        // startIndex through startIndex + 7.
        if (header == null || startIndex >= header.length || header.length < 8) {
            Logger.e(TAG, "decodeHeader Assertion failed");
            return new int[0];
        }

        int[] headerInfo = new int[6];
        // >> binds tighter than &, so the high nibble is shifted down and the sign bits are masked
        // off. For example, byte 0x5A gives 5 here and 10 on the next line.
        int b0 = header[startIndex] >> 4 & 0x0F;
        int b1 = header[startIndex] & 0x0F;
        // Field 2 combines byte 1, byte 2 and the top six bits of byte 3 into a 22-bit value, and
        // the low two bits of byte 3 become field 3. For example, bytes 0x01, 0x02 and 0xFF give
        // 16384 + 128 + 63 = 16575 for field 2 and 3 for field 3.
        int b2 = ((header[startIndex + 1] & 0x000000FF) << 14) + ((header[startIndex + 2] & 0x000000FF) << 6);
        int b3 = (header[startIndex + 3] & 0x000000FF) >> 2;
        int b4 = header[startIndex + 3] & 0x03;
        int b5 = ((header[startIndex + 4] & 0x000000FF) << 8) + (header[startIndex + 5] & 0x000000FF);
        int b6 = ((header[startIndex + 6] & 0x000000FF) << 8) + (header[startIndex + 7] & 0x000000FF);

        headerInfo[0] = b0;
        headerInfo[1] = b1;
        headerInfo[2] = b2 + b3;
        headerInfo[3] = b4;
        headerInfo[4] = b5;
        headerInfo[5] = b6;

        return headerInfo;
    }

    /**
     * 获取InputStream中byte数据
     *
     * @param inputStream inputStream
     * @param contentLength inputstream内容长度
     * @return byte数据
     */
    public static byte[] readBytesFromInputStream(InputStream inputStream, int contentLength) throws IOException {
        if (inputStream == null || contentLength <= 0) {
            Logger.e(TAG, "readBytesFromInputStream inputStream is null");
            return new byte[0];
        }
        byte[] bytes = new byte[contentLength];

        long resultLen;
        long offset = 0L;
        long nums = bytes.length;
        int cur = 0;
        // Reads until the array is full or the stream ends. If the stream ends early, the rest of
        // the array stays zero and the full-length array is still returned.
        while ((cur = inputStream.read(bytes, (int)offset, (int)nums)) != -1) {
            resultLen = cur;
            nums = nums - resultLen;
            if (nums == 0) {
                break;
            }
            offset = offset + resultLen;
        }

        return bytes;
    }
}
