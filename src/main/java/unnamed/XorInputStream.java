/*
 * Wraps another stream and XORs each value returned by read() with an int key. The key is the
 * default, or one given to the constructor or setKey. close() closes the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 异或加密输入流
 */

public class XorInputStream extends InputStream {

    public InputStream source;

    public int key = 20160624;

    public XorInputStream(InputStream source) {
        if (source == null) {
            throw new NullPointerException("输入流不能为空！");
        }

        this.source = source;
    }

    public XorInputStream(InputStream source, int key) {
        this(source);

        this.key = key;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * {@link InputStream#read()}
     */
    @Override
    public int read() throws IOException {
        // A -1 from the wrapped stream is returned untouched, so its end still ends this stream.
        int c = source.read();
        if (c != -1) {
            c = c ^ key;
        }
        return c;
    }
}
