/*
 * Closes the wrapped stream as soon as afterRead sees -1, then swaps in an empty stream so later
 * reads and closes no longer touch the closed one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读到流末尾时自动关闭的输入流
 */
public class EofClosingInputStream extends ThrowingInputStream {

    public EofClosingInputStream(InputStream delegate) {
        super(delegate);
    }

    @Override
    public void close() throws IOException {
        in.close();
        in = new EmptyInputStream();
    }

    @Override
    public void afterRead(int n) throws IOException {
        if (n == -1)
            close();
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

}
