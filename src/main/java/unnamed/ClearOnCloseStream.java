/*
 * Wraps an output stream so that close leaves the wrapped stream open and points out at a
 * NullOutputStream instead.
 */
package unnamed;

import java.io.OutputStream;

import org.apache.commons.io.output.NullOutputStream;

public class ClearOnCloseStream extends SafeOutputStream {
    public ClearOnCloseStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public void close() {
        out = new NullOutputStream();
    }
}
