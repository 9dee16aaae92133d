package unnamed;

import java.io.InputStream;

/**
 *         A stream of bytes, that cyclicly (i.e. it loops) returns
 *         the bytes it is given.
 */
public class CyclicByteStream extends InputStream {

    public final byte[] data;
    public int position = -1; // the first read advances to index 0

    public CyclicByteStream(byte[] data) {
        this.data = data;
    }

    @Override
    public int read() {
        int next = position + 1;
        byte[] data = this.data;
        // Wraps to index 0 after the last byte, so -1 never occurs; & 0xFF gives 0..255. Empty
        // data throws ArithmeticException.
        return data[position = next % data.length] & 0xFF;
    }
}
