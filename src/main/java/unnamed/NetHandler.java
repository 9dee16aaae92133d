package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerException;

import java.io.InterruptedIOException;

/**
 * A network source of one audio file (AudioNetDataSource): opened at a byte offset, read in buffers, closed; it
 * keeps the file's cache record (url, lengths) up to date.
 */
public interface NetHandler {
    void open(long offset) throws PlayerException;

    /**
     * Opens the byte range offset..end; an end of -1 reads to the end of the file.
     */
    void open(long offset, long end) throws PlayerException, InterruptedIOException;

    int read(byte[] buffer) throws PlayerException, InterruptedIOException;

    long length();

    void close();

    CacheInfo getCacheInfo();
}
