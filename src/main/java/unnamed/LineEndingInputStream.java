package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns every "\r" and "\r\n" into a single "\n". With appendEol set, it also adds one "\n" at end
 * of stream when the data did not already end with a line break.
 */
public class LineEndingInputStream extends InputStream {
    public boolean atEnd = false;
    public final boolean appendEol;
    public final InputStream in;
    public boolean lastWasCr = false;
    public boolean lastWasNewline = false;

    public LineEndingInputStream(final InputStream in, boolean appendEol) {
        this.in = in;
        this.appendEol = appendEol;
    }

    /**
     * Handles the EOF condition.
     * @param overrideAppendEol allows local override of the {@link #appendEol} setting
     * @return a trailing newline if one is to be appended, or -1 otherwise
     */
    private int eofNewline(final boolean overrideAppendEol) {
        if (!overrideAppendEol && appendEol && !lastWasNewline) {
            lastWasNewline = true;
            return (int)'\n';
        } else {
            return -1;
        }
    }

    private int readRaw() throws IOException {
        final int c = in.read();
        // At end of stream the last-character flags are left as they were, so the EOF handling
        // still sees the final real character.
        atEnd = c == -1;
        if (atEnd) {
            return c;
        }
        lastWasNewline = c == '\n';
        lastWasCr = c == '\r';
        return c;
    }

    @Override
    public void close() throws IOException {
        super.close();
        in.close();
    }

    @Override
    public synchronized void mark(final int readlimit) {
        // Mark is never supported; the stream tracks state from one character to the next.
        throw new UnsupportedOperationException("Mark notsupported");
    }

    @Override
    public int read() throws IOException {
        // whether the previously read character was a \r
        final boolean eofAtCr = lastWasCr;

        // at end of stream: return -1, or a final \n if one is to be appended
        if (atEnd) {
            // A trailing "\r" was already returned as "\n", so it counts as a final newline.
            // Without this override, "abc\r" would get an extra "\n", because readRaw clears
            // lastWasNewline on "\r".
            return eofNewline(eofAtCr);
        }

        final int c = readRaw();

        // at end of stream: return -1, or a final \n if one is to be appended
        if (atEnd) {
            return eofNewline(eofAtCr);
        }

        // a \r is returned as \n
        if (lastWasCr) {
            return '\n';
        }

        // skip the \n of a \r\n pair, the \r was already returned as \n
        if (eofAtCr && lastWasNewline) {
            // Reads one character further. After the skipped "\n", lastWasCr is false, so "\r\n\n"
            // still yields two newlines.
            return read();
        }

        // return the character as read
        return c;

    }
}
