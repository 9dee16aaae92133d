package unnamed;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A ByteArrayOutputStream that retrieves and releases the buffer to which output is written to the
 * buffer pool.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public static final int DEFAULT_SIZE = 256;

    public final ByteArrayPool pool;

    /**
     * Creates a new stream with an initial pooled buffer of 256 bytes.
     *
     * @param pool The pool
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    /**
     * Creates a new stream whose initial pooled buffer holds at least 256 bytes.
     *
     * @param pool         The pool
     * @param initialSize  The requested initial size of the buffer
     */
    public PooledByteArrayOutputStream(ByteArrayPool pool, int initialSize) {
        this.pool = pool;
        // Asks the pool for at least 256 bytes. For example, initialSize 100 requests 256, while
        // 1000 requests 1000.
        buf = pool.getBuf(Math.max(initialSize, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        // The buffer goes back to the pool and the field is cleared, so the stream must not be
        // written after close.
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    /**
     * Grows to twice the needed size. With 300 bytes written and 100 more, the pool is asked for
     * 800. The old buffer is returned only after copying.
     */
    private void ensureCapacity(int extra) {
        // Check if we need to increase the size of the buffer
        if (count + extra <= buf.length) {
            return;
        }

        // Copy the contents into a larger buffer from the pool
        byte[] newBuf = pool.getBuf((count + extra) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuf(buf);
        buf = newBuf;
    }
}
