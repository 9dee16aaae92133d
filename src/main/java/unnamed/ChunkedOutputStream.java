/*
 * Wraps another output stream and passes each array write through as a series of writes of at most
 * chunkSize bytes, without flushing or closing anything in between.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ChunkedOutputStream extends FilterOutputStream {
    public static final int DEFAULT_CHUNK_SIZE = 4096;

    public final int chunkSize;

    /**
     * A chunk size of zero or less is rejected, because a zero size would never shorten length and
     * the write loop would not end.
     */
    public ChunkedOutputStream(OutputStream outs, int chunkSize) {
        super(outs);
        if (chunkSize <= 0) {
            throw new IllegalArgumentException();
        }
        this.chunkSize = chunkSize;
    }

    public ChunkedOutputStream(OutputStream outs) {
        this(outs, DEFAULT_CHUNK_SIZE);
    }

    /**
     * For example, 10000 bytes with the 4096 default go out as writes of 4096, 4096 and 1808. A
     * length of zero or less writes nothing.
     */
    @Override public void write(byte[] buffer, int offset, int length) throws IOException {
        //Segmented write, without closing and refreshing
        while (length > 0) {
            int size = Math.min(length, chunkSize);
            out.write(buffer, offset, size);
            length -= size;
            offset += size;
        }
    }
}
