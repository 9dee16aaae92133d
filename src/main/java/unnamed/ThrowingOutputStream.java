/*
 * An output stream that fails on every write, flush and close by throwing one stored IOException,
 * the same instance each time.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ThrowingOutputStream extends OutputStream {

    private static final String BROKEN_MSG = "Broken output stream";

    public final IOException e;

    public ThrowingOutputStream() {
        this(new IOException(BROKEN_MSG));
    }

    public ThrowingOutputStream(IOException e) {
        this.e = e;
    }

    @Override
    public void write(int oneByte) throws IOException {
        throw e;
    }

    @Override
    public void close() throws IOException {
        throw e;
    }

    @Override
    public void flush() throws IOException {
        throw e;
    }
}
