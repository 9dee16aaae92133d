package unnamed;

import java.io.IOException;

/**
 * Reads byte arrays from a data source.
 */
public interface ByteReader {

    /**
     * Reads up to len bytes of data into an array of bytes.
     *
     * @param buf            The buffer into which the data will be read.
     * @param off            The start offset in array at which data is written.
     * @param len            The maximum number of bytes to be read.
     * @return The number of bytes read.
     * @throws IOException if an error occurs while reading.
     */
    int read(byte[] buf, int off, int len) throws IOException;

    /**
     * close current reader,release resources.
     */
    void close();
}
