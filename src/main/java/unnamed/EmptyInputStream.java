/*
 * A stream that is always at its end: read returns -1, and EMPTY is shared.
 */
package unnamed;

import java.io.InputStream;

public class EmptyInputStream extends InputStream {
    public static final EmptyInputStream EMPTY = new EmptyInputStream();

    @Override  // java.io.InputStream
    public int read() {
        return -1;
    }
}
