/*
 * Wraps another Writer and forwards every write, append, flush and close to it, calling
 * beforeWrite and afterWrite around each call that carries characters, with the number of
 * characters involved. Any IOException raised inside the try, whether from the wrapped writer or
 * from either hook, goes to handleIoException, which rethrows by default. A subclass can override
 * the three hooks to count characters, check them or absorb failures. afterWrite runs only when
 * the forwarded call returned normally.
 */
package unnamed;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class ExceptionHookWriter extends FilterWriter {
    public ExceptionHookWriter(Writer out) {
        super(out);
    }

    /**
     * Does nothing here; it is called with the character count before data is forwarded, and an
     * IOException thrown from it skips the write and goes to handleIoException.
     */
    public void beforeWrite(int count) throws IOException {
    }

    public void afterWrite(int count) throws IOException {
    }

    /**
     * What this does decides the caller's outcome: rethrowing, the default, passes the failure on,
     * while returning normally makes the write, flush or close appear to succeed and lets append
     * return this.
     */
    public void handleIoException(IOException e) throws IOException {
        throw e;
    }

    @Override
    public void write(int c) throws IOException {
        try {
            this.beforeWrite(1);
            this.out.write(c);
            this.afterWrite(1);
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }

    @Override
    public void write(char[] chars) throws IOException {
        try {
            int count = chars != null ? chars.length : 0;
            this.beforeWrite(count);
            this.out.write(chars);
            this.afterWrite(count);
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
        try {
            this.beforeWrite(length);
            this.out.write(chars, offset, length);
            this.afterWrite(length);
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }

    @Override
    public void write(String str) throws IOException {
        try {
            int count = str != null ? str.length() : 0;
            this.beforeWrite(count);
            this.out.write(str);
            this.afterWrite(count);
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }

    @Override
    public void write(String str, int offset, int length) throws IOException {
        try {
            this.beforeWrite(length);
            this.out.write(str, offset, length);
            this.afterWrite(length);
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }

    @Override
    public Writer append(char c) throws IOException {
        try {
            this.beforeWrite(1);
            this.out.append(c);
            this.afterWrite(1);
        } catch (IOException e) {
            this.handleIoException(e);
        }

        return this;
    }

    @Override
    public Writer append(CharSequence sequence) throws IOException {
        try {
            int count = sequence != null ? sequence.length() : 0;
            this.beforeWrite(count);
            this.out.append(sequence);
            this.afterWrite(count);
        } catch (IOException e) {
            this.handleIoException(e);
        }

        return this;
    }

    @Override
    public Writer append(CharSequence sequence, int start, int end) throws IOException {
        // The count is computed before the try from the half-open range, so append(seq, 2, 5)
        // reports 3 characters to both hooks.
        int count = end - start;

        try {
            this.beforeWrite(count);
            this.out.append(sequence, start, end);
            this.afterWrite(count);
        } catch (IOException e) {
            this.handleIoException(e);
        }

        return this;
    }

    /**
     * flush and close carry no characters, so neither hook is called and only their failures go
     * through handleIoException.
     */
    @Override
    public void flush() throws IOException {
        try {
            this.out.flush();
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }

    @Override
    public void close() throws IOException {
        try {
            this.out.close();
        } catch (IOException e) {
            this.handleIoException(e);
        }

    }
}
