package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that turns a lone LF into CR/LF and, if requested,
 * ends the stream with CR/LF.
 */
public class CrlfInputStream extends InputStream {

    public final InputStream wrapped;
    public final boolean normalizeEol;

    public boolean lastWasCr = false;
    public boolean lastWasLf = false;
    public boolean pendingLf = false;
    public boolean endOfStream = false;

    public CrlfInputStream(InputStream inputStream, boolean normalizeEol) {
        this.wrapped = inputStream;
        this.normalizeEol = normalizeEol;
    }

    /**
     * Called only after the source has ended. Without normalizeEol this is plain EOF. Otherwise it
     * completes a missing line break: "ab" ends as "ab\r\n", "ab\r" gets only the LF, and an empty
     * source yields "\r\n". Later calls return -1.
     */
    private int nextSyntheticByte() {
        // Only synthesize if we're normalizing
        if (!this.normalizeEol) {
            return -1;
        }

        // The stream did not end with a line break -- synthesize a CR
        if (!this.lastWasLf && !this.lastWasCr) {
            // emit the synthetic CR
            this.lastWasCr = true;
            return 13;
        }

        // A CR was last -- synthesize a LF to complete the CR LF
        if (!this.lastWasLf) {
            this.lastWasCr = false;
            this.lastWasLf = true;
            return 10; // LF
        }

        // Already ended with LF; return EOF
        return -1;
    }

    /**
     * Reads a byte; doesn't handle end of stream details
     */
    private int readRaw() throws IOException {
        final int c = this.wrapped.read();
        // The flags change only on real bytes, so at the end they still describe the last byte.
        this.endOfStream = c == -1;
        if (!this.endOfStream) {
            this.lastWasCr = c == 13;
            this.lastWasLf = c == 10;
        }
        return c;
    }

    /*
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        super.close();
        wrapped.close();
    }

    /*
     * @see java.io.InputStream#mark(int)
     */
    @Override
    public synchronized void mark(int readlimit) {
        throw new UnsupportedOperationException("Mark not supported");
    }

    /*
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        // We've finished returning the regular bytes -- return any
        // synthesized bytes (which may be -1 indicating the EOS)
        if (endOfStream) {
            return nextSyntheticByte();
        }

        // A CR was sent in front of a lone LF -- now send that LF
        if (pendingLf) {
            pendingLf = false;
            return 10;
        }

        // Saved before readRaw overwrites it: "a\nb" reads as "a\r\nb", while "\r\n" passes
        // through unchanged.
        final boolean wasCr = lastWasCr;
        final int c = readRaw();

        // If we've reached the end -- best see if we can synthesize
        // anything to end the stream
        if (endOfStream) {
            return nextSyntheticByte();
        }

        // Anything other than a LF without a preceding CR is returned as is
        if (c != 10 || wasCr) {
            return c;
        }

        // Else -- we just read an LF when it wasn't preceeded by a CR
        // so we need to return a CR and then send the LF on the
        // next call to read()

        pendingLf = true;
        return 13;
    }
}
