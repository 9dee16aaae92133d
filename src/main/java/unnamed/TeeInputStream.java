/*
 * Input stream wrapper that copies bytes returned by its read methods into an output stream, so
 * reading the input also produces a copy. Each read forwards to the superclass and writes only the
 * bytes actually returned, skipping end of stream. Closing closes the input and, only when
 * requested at construction, the output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 通过读取来拷贝数据
 */
public class TeeInputStream extends ThrowingInputStream
{
    public final OutputStream output;
    public final boolean closeOutput;

    public TeeInputStream(InputStream input, OutputStream output)
    {
        this(input, output, false);
    }

    public TeeInputStream(InputStream input, OutputStream output, boolean closeOutput)
    {
        super(input);
        this.output = output;
        this.closeOutput = closeOutput;
    }

    @Override
    public void close() throws IOException
    {
        try
        {
            super.close();
        }
        finally
        {
            // Runs in finally so the output is still closed when closing the input throws.
            if (closeOutput)
            {
                output.close();
            }
        }
    }

    @Override
    public int read() throws IOException
    {
        int ch = super.read();
        if (ch != -1)
        {
            output.write(ch);
        }
        return ch;
    }

    @Override
    public int read(byte[] bts, int st, int end) throws IOException
    {
        // Writes exactly n bytes from offset st, so a short read copies only what arrived.
        int n = super.read(bts, st, end);
        if (n != -1)
        {
            output.write(bts, st, n);
        }
        return n;
    }

    @Override
    public int read(byte[] bts) throws IOException
    {
        int n = super.read(bts);
        if (n != -1)
        {
            output.write(bts, 0, n);
        }
        return n;
    }
}
