/*
 * Each read calls beforeRead with the requested length, delegates to the wrapped stream, and then
 * calls afterRead with the count. The hooks run inside the same try blocks, so their IOExceptions
 * also reach handleIOException. If an override of the handler returns instead of throwing, the
 * failing call falls back to -1 for reads and 0 for available and skip. mark and markSupported
 * delegate to the wrapped stream without this handling.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A FilterInputStream that passes its IOExceptions to handleIOException,
 * which re-throws them by default.
 */
public abstract class ThrowingInputStream extends FilterInputStream {

    public ThrowingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    public void handleIOException(IOException exception) throws IOException {
        throw exception;
    }

    @Override
    public int available() throws IOException {
        try {
            // super.available delegates to the wrapped stream; only the failure path differs.
            return super.available();
        } catch (IOException exception) {
            handleIOException(exception);
            return 0;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            in.close();
        } catch (IOException exception) {
            handleIOException(exception);
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            beforeRead(1);
            int c = in.read();
            // End of stream reaches afterRead as -1 and a single byte read as 1, matching the
            // counts the array reads pass.
            afterRead(c != -1 ? 1 : -1);
            return c;
        } catch (IOException exception) {
            handleIOException(exception);
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            in.reset();
        } catch (IOException exception) {
            handleIOException(exception);
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return in.skip(byteCount);
        } catch (IOException exception) {
            handleIOException(exception);
            return 0L;
        }
    }

    // Hook called after each read with the number of bytes read, or -1 at end of stream
    public void afterRead(int read) throws IOException {
    }

    // Hook called before each read with the requested length
    public void beforeRead(int readLength) throws IOException {
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            // Calls in.read(buffer) directly rather than the three-argument read, so the hooks run
            // once per call. A null buffer reports 0 to beforeRead.
            beforeRead(buffer != null ? buffer.length : 0);
            int count = in.read(buffer);
            afterRead(count);
            return count;
        } catch (IOException exception) {
            handleIOException(exception);
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        try {
            // The requested length is reported before the read; the actual count, or -1 at end of
            // stream, is reported after it.
            beforeRead(readLength);
            int read = in.read(buffer, offset, readLength);
            afterRead(read);
            return read;
        } catch (IOException exception) {
            handleIOException(exception);
            return -1;
        }
    }
}
