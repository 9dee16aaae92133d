package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Input stream which can attach an actual runtime input stream. The actual runtime input stream is be
 * bound to a thread, and only be used in this thread.
 */
public class BindableInputStream extends InputStream
{
    /**
     * Inheritable, so a thread started after binding begins with its parent's stream. Both threads
     * then read the same underlying stream.
     */
    public final InheritableThreadLocal<InputStream> streamHolder = new InheritableThreadLocal<>();

    /**
     * Bind an input stream with this stream in current thread, so that this thread  will use the bounded input
     * stream as a real stream. If the thread has a previously bounded stream, this method will replaced it using the
     * [stream] and return the previous bindStream.
     *
     * @param stream The input stream to bound.
     * @return The input stream bounded to this thread before this operation, or null if there isn't one.
     */
    public InputStream bindStream(InputStream stream)
    {
        InputStream preStream = streamHolder.get();
        // Binding null unbinds this thread.
        streamHolder.set(stream);
        return preStream;
    }

    /**
     * Closes this BindableInputStream. In this method, the stream bound to current thread will be closed first.
     */
    @Override
    public void close() throws IOException
    {
        // Closes only the calling thread's stream and leaves it bound.
        InputStream stream = streamHolder.get();
        if (stream != null)
        {
            stream.close();
        }
    }

    @Override
    public int read() throws IOException
    {
        // Only the single-byte read is overridden. The inherited bulk reads call it once per byte.
        InputStream stream = streamHolder.get();
        if (stream != null)
        {
            return stream.read();
        }
        else
        {
            // With no stream bound, the stream reports end of input at once.
            return -1;
        }
    }
}
