/*
 * Wraps another OutputStream, passes every write, flush and close through to it, and keeps a
 * running count of bytes. When the wrapped stream throws, it posts a failure event to resultSlot
 * and then rethrows. After a successful close it posts a start notification carrying the count and
 * a null exception. Both notifications are skipped once resultSlot reports it is cancelled.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public final OutputStream out;
    /**
     * Grows only after the wrapped write returns, so bytes from a write that threw are not
     * counted.
     */
    public long bytesWritten = 0;
    public final CompletionSignal resultSlot = new CompletionSignal();

    public CountingOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * The event records the count as it stood before the failing call, together with the
     * exception.
     */
    public final void reportFailure(Exception e) {
        if (resultSlot.isCancelled()) return;
        resultSlot.notifyStop(new WriteFailureEvent(this, bytesWritten,e));
    }

    @Override
    public void close() throws IOException {
        try {
            out.close();
            if (!resultSlot.isCancelled()){
                // The event is built with a null exception, so its count alone gives the total
                // written.
                resultSlot.notifyStart(new WriteFailureEvent(this, bytesWritten,null));
            }
        } catch (IOException e) {
            this.reportFailure(e);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            out.flush();
        } catch (IOException e) {
            this.reportFailure(e);
            throw e;
        }
    }

    @Override
    public void write(int i) throws IOException {
        try {
            out.write(i);
            bytesWritten += 1L;
        }catch (IOException e) {
            this.reportFailure(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        try {
            out.write(bytes);
            bytesWritten += bytes.length;
        }catch (IOException e) {
            this.reportFailure(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        try {
            out.write(bytes, off, len);
            // Adds len rather than bytes.length, so writing 10 bytes at offset 4 of a 100-byte
            // array counts 10.
            this.bytesWritten += len;
            }catch (IOException e) {
                this.reportFailure(e);
            throw e;
        }
    }

}
