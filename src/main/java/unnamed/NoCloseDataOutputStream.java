package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 不支持关闭的DataOutputStream
 *
 */
public class NoCloseDataOutputStream extends DataOutputStream
{
    /**
     * Creates a new data output stream to write data to the specified underlying output stream. The counter {@code written} is set to zero.
     *
     * @param out the underlying output stream, to be saved for later use.
     */
    public NoCloseDataOutputStream(OutputStream out)
    {
        super(out);
    }

    /**
     * This is the only method that really closes: DataOutputStream.close flushes and then closes
     * the wrapped stream.
     */
    public void closeStream() throws IOException{
        super.close();
    }
    /**
     * Code that closes this wrapper, such as try-with-resources, leaves the underlying stream open
     * and writable.
     */
    @Override
    public void close()
    {
        // 不关闭底层流，需通过 closeStream 关闭
    }
}
