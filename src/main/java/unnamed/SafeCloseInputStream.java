/*
 * Wraps a source stream; close swaps the delegate for an EmptyInputStream instead of closing it.
 */
package unnamed;

import java.io.InputStream;

/**
 * 安全关闭的输入流，不管关闭了多少次都不会抛出异常
 */
public class SafeCloseInputStream extends ThrowingInputStream {
    public SafeCloseInputStream(InputStream source) {
        super(source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        // The original source is never closed here.
        super.in = new EmptyInputStream();
    }
}
