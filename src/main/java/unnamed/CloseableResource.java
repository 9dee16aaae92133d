package unnamed;

import com.huawei.reader.common.player.model.PlayerException;

import java.io.IOException;

/**
 * A file that the audio player caches a chapter into: made at its full length, filled piece by piece
 * at given offsets, then closed.
 */
public interface CloseableResource {

    /**
     * Makes the file, sized for the whole content.
     */
    void createFile(long contentLength) throws IOException, PlayerException;

    /**
     * Writes length bytes of data at offset.
     */
    void append(byte[] data, long offset, int length) throws PlayerException;

    /**
     * @return the file's length
     */
    long length() throws PlayerException;

    void close() throws PlayerException;
}
