package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream that writes the output to the main stream and to a branch stream.
 *
 */
public class TeeOutputStream extends SafeOutputStream {

    /**
     * The branch stream. It is closed together with this stream.
     */
    public OutputStream branch;

    /**
     * Create a tee stream.
     *
     * @param out    the main stream
     * @param branch the branch (copy)
     */
    public TeeOutputStream(OutputStream out, OutputStream branch) {
        super(out);
        this.branch = branch;
    }

    @Override
    public void close() throws IOException {
        // The branch is closed even when closing the main stream throws. If both throw, the
        // exception from the branch close is the one that propagates.
        try {
            super.close();
        } finally {
            branch.close();
        }
    }

    @Override
    public void flush() throws IOException {
        // If the main flush throws, the branch is not flushed.
        super.flush();
        branch.flush();
    }

    @Override
    public synchronized void write(byte[] bytes) throws IOException {
        // Synchronized so that concurrent writes reach both streams in the same order. The branch
        // is written only after the main write succeeds.
        super.write(bytes);
        branch.write(bytes);
    }

    @Override
    public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
        super.write(bytes, offset, length);
        branch.write(bytes, offset, length);
    }

    @Override
    public synchronized void write(int i) throws IOException {
        super.write(i);
        branch.write(i);
    }


}
