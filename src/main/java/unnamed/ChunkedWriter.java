/*
 * Splits each char-array write into pieces of at most chunkSize chars and passes them to the
 * wrapped writer in order; other write overloads keep FilterWriter's behaviour.
 */
package unnamed;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class ChunkedWriter extends FilterWriter {
    public static final int DEFAULT_CHUNK_SIZE = 4096;
    public final int chunkSize;

    public ChunkedWriter(Writer out) {
        this(out, DEFAULT_CHUNK_SIZE);
    }

    public ChunkedWriter(Writer out, int chunkSize) {
        super(out);

        // A size of zero would stop the write loop from ever advancing, so zero and negative sizes
        // are rejected.
        if (chunkSize <= 0) {
            throw new IllegalArgumentException();
        }
        this.chunkSize = chunkSize;
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        while (len > 0) {
            // For example, len 10000 with chunkSize 4096 gives calls of 4096, 4096 and 1808.
            int chunk = Math.min(len, chunkSize);
            out.write(cbuf, off, chunk);
            len -= chunk;
            off += chunk;
        }
    }
}
