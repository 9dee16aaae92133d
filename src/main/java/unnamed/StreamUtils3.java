/*
 * Helpers that copy one stream into another and fill part of an array from a stream. Both keep
 * reading until the end of the stream or until enough bytes have been read, and neither closes the
 * streams passed in.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils3 {

    /**
     * Uses a default buffer of 8024 bytes.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, 8024);
    }

    public static int readFully(InputStream in, byte[] buffer, int offset, int length)
            throws IOException {
        if (length < 0 || offset < 0 || (length + offset) > buffer.length) {
            throw new IndexOutOfBoundsException();
        }

        int result = 0;
        while (result != length) {
            int read = in.read(buffer, offset + result, length - result);
            // If the stream ends early, fewer bytes than asked are returned: asking for 10 with 4
            // left gives 4.
            if (read == -1) {
                break;
            }
            result += read;
        }
        return result;
    }

    public static long copy(InputStream in, OutputStream out, int buffersize) throws IOException {
        long count = 0;
        int n = 0;

        if (buffersize < 1) {
            throw new IOException("buffersize must be bigger than 0");
        }

        byte[] buffer = new byte[buffersize];
        // Each chunk read is written at once and added to the total until read returns -1, so the
        // result is the number of bytes copied.
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }


}
