/*
 * An OutputStream that forwards write, flush and close to the stream bound to the current thread,
 * and does nothing while no stream is bound. bindStream returns the previous binding so callers
 * can restore it. Because the binding is inheritable, threads started later begin with their
 * parent's stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ThreadLocalOutputStream extends OutputStream {

    public final InheritableThreadLocal<OutputStream> threadLocalStream = new InheritableThreadLocal<>();

    public OutputStream bindStream(OutputStream newStream) {
        OutputStream previousStream = threadLocalStream.get();
        threadLocalStream.set(newStream);
        return previousStream;
    }

    @Override
    public void close() throws IOException {
        OutputStream stream = threadLocalStream.get();
        if (stream != null) {
            stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        OutputStream stream = threadLocalStream.get();
        if (stream != null) {
            stream.flush();
        }
    }

    /**
     * Only single-byte writes are overridden, so array writes reach the bound stream one byte at a
     * time through OutputStream's defaults.
     */
    @Override
    public void write(int i) throws IOException {
        OutputStream stream = threadLocalStream.get();
        if (stream != null) {
            stream.write(i);
        }
    }
}
