package unnamed;

import java.io.Writer;

/**
 * Writer that discards everything. Every method ignores its arguments, so null or out-of-range
 * input never throws.
 */
public class NullWriter extends Writer {

    /**
     * A singleton instance to share.
     */
    public static final NullWriter INSTANCE = new NullWriter();

    /**
     * @see java.io.Writer#append(char)
     */
    @Override
    public Writer append(final char c) {
        // Returning this keeps chained append calls working.
        return this;
    }

    /**
     * @see java.io.Writer#append(java.lang.CharSequence)
     */
    @Override
    public Writer append(final CharSequence csq) {
        return this;
    }

    /**
     * @see java.io.Writer#append(java.lang.CharSequence, int, int)
     */
    @Override
    public Writer append(final CharSequence csq, final int start, final int end) {
        return this;
    }

    /**
     * @see java.io.Writer#close()
     */
    @Override
    public void close() {
        // noop
    }

    /**
     * @see java.io.Writer#flush()
     */
    @Override
    public void flush() {
        // noop
    }

    /**
     * @see java.io.Writer#write(int)
     */
    @Override
    public void write(final int c) {
        // noop
    }

    /**
     * @see java.io.Writer#write(char[])
     */
    @Override
    public void write(final char[] cbuf) {
        // noop
    }

    /**
     * @see java.io.Writer#write(char[], int, int)
     */
    @Override
    public void write(final char[] cbuf, final int off, final int len) {
        // noop
    }

    /**
     * @see java.io.Writer#write(java.lang.String)
     */
    @Override
    public void write(final String str) {
        // noop
    }

    /**
     * @see java.io.Writer#write(java.lang.String, int, int)
     */
    @Override
    public void write(final String str, final int off, final int len) {
        // noop
    }

}
