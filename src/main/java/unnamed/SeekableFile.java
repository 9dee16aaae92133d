/*
 * Abstracts a file that can be presized, positioned with seek, then written at that position.
 */
package unnamed;

import java.io.IOException;

public interface SeekableFile {
    void close() throws IOException;

    void createFile(long size) throws IOException;

    long length() throws IOException;

    void seek(long position) throws IOException;

    void write(byte[] buffer, int offset, int count) throws IOException;
}
