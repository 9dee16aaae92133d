/*
 * Wraps an input stream and stops reading after limit bytes; a negative limit, as set by the
 * one-argument constructor, means no cap. position counts the bytes taken through reads and skips
 * and is checked against limit on each call, while mark and reset save and restore it together
 * with the wrapped stream. Closing reaches the wrapped stream only while propagateClose is true.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    public final long limit;
    public long position = 0;
    public long markedPosition = -1;
    /**
     * Set to false to close this wrapper while leaving the wrapped stream open.
     */
    public boolean propagateClose = true;

    public LimitedInputStream(InputStream wrapped) {
        this(wrapped, -1);
    }

    public LimitedInputStream(InputStream wrapped, long limit) {
        this.limit = limit;
        this.wrapped = wrapped;
    }

    @Override
    public int available() throws IOException {
        if (limit >= 0 && position >= limit)
            return 0;
        else
            return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        if (propagateClose)
            wrapped.close();
    }

    public boolean isPropagateClose() {
        return propagateClose;
    }

    @Override
    public synchronized void mark(int readlimit) {
        wrapped.mark(readlimit);
        markedPosition = position;
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        if (limit >= 0 && position >= limit)
            return -1;
        int c = wrapped.read();
        position++;
        return c;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (limit >= 0 && position >= limit)
            return -1;
        // Example: limit 100 and position 90 cut a 50-byte request to 10; the cast cannot overflow
        // because the result is at most len.
        if (limit >= 0)
            len = (int) Math.min(len, limit - position);
        int sz = wrapped.read(b, off, len);
        // The end of the wrapped stream leaves position unchanged.
        if (sz == -1)
            return -1;
        position += sz;
        return sz;
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
        position = markedPosition;
    }

    public void setPropagateClose(boolean propagateClose) {
        this.propagateClose = propagateClose;
    }

    @Override
    public long skip(long n) throws IOException {
        // At the limit n becomes 0, so nothing is skipped.
        if (limit >= 0)
            n = Math.min(n, limit - position);
        long sk = wrapped.skip(n);
        position += sk;
        return sk;
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }
}
