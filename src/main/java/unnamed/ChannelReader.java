package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a connection's input one byte at a time, each byte as one char, without reading ahead: the
 * local wifi-transfer server reads the request head with it and the upload handler the multipart
 * head, and what follows stays in the stream for the body.
 */
public class ChannelReader extends Reader {
    private final InputStream in;

    public ChannelReader(InputStream in) {
        this.in = in;
    }

    /**
     * @return the next byte (0..255), or -1 at the end of the stream
     */
    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int count = 0;
        while (count < length) {
            int b = in.read();
            if (b == -1) {
                break;
            }
            buffer[offset + count] = (char) b;
            count++;
        }
        return count == 0 ? -1 : count;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
