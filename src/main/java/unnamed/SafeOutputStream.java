/*
 * Wraps an output stream and passes each write, flush and close straight to it. Any IOException
 * goes through handleIoError, which rethrows it here. beforeWrite and afterWrite receive the byte
 * count of each write and do nothing here, so subclasses can override them to count or limit
 * output.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SafeOutputStream extends FilterOutputStream {
    
    
    public SafeOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Closes the wrapped stream directly, without the flush that FilterOutputStream.close performs
     * first.
     */
    public void close() throws IOException {
        try {
            this.out.close();
        } catch (IOException e) {
            this.handleIoError(e);
        }

    }

    public void handleIoError(IOException e) throws IOException {
        throw e;
    }

    public void flush() throws IOException {
        try {
            this.out.flush();
        } catch (IOException e) {
            this.handleIoError(e);
        }

    }

    public void write(int b) throws IOException {
        try {
            this.beforeWrite(1);
            this.out.write(b);
            this.afterWrite(1);
        } catch (IOException e) {
            this.handleIoError(e);
        }

    }

    /**
     * Hands the array to the wrapped stream in one call instead of FilterOutputStream's
     * byte-at-a-time path. afterWrite runs only if the write did not throw. A null array is
     * reported to the hooks as 0 bytes.
     */
    public void write(byte[] b) throws IOException {
        int len = 0;

        try {
            len = b != null ? b.length : 0;
            this.beforeWrite(len);
            this.out.write(b);
            this.afterWrite(len);
        } catch (IOException e) {
            this.handleIoError(e);
        }

    }

    public void write(byte[] b, int off, int len) throws IOException {

        try {
            this.beforeWrite(len);
            this.out.write(b, off, len);
            this.afterWrite(len);
        } catch (IOException e) {
            this.handleIoError(e);
        }

    }

    public void beforeWrite(int n) throws IOException {
    }

    public void afterWrite(int n) throws IOException {
    }
}
