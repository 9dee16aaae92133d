/*
 * Writes each byte to the wrapped stream after translating it through a char lookup table; close
 * and flush pass straight through.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class WrappedOutputStream extends OutputStream {

    public char[] buffer = {};
    public OutputStream out;

    public WrappedOutputStream(OutputStream out) {
        if (out == null) {
            throw new NullPointerException();
        }
        this.out = out;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        // Masking with 0xff turns negative byte values into indexes 0 to 255 (for example, -1
        // becomes 255), so the table needs 256 entries.
        out.write(buffer[b & 0xff]);
    }
}
