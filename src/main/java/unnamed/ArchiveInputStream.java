/*
 * Base for archive readers. It keeps a running count of consumed bytes in bytesRead and builds the
 * single-byte read() on the subclass's bulk read. Subclasses step through entries with
 * getNextEntry.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class ArchiveInputStream extends InputStream {
    public final byte[] singleByte = new byte[1];
    public long bytesRead = 0;

    public void addCount(int i) {
        addCount((long) i);
    }

    public int getCount() {
        return (int) this.bytesRead;
    }

    public void addCount(long count) {
        // A count of -1, the end-of-stream result of read, is skipped so it cannot lower the
        // total.
        if (count != -1) {
            this.bytesRead += count;
        }
    }

    public void subtractCount(long count) {
        this.bytesRead -= count;
    }

    @Override
    public int read() throws IOException {
        int read = read(singleByte, 0, 1);
        return read != -1 ? singleByte[0] & 0xFF : -1;
    }

    public abstract FileInfo2 getNextEntry() throws IOException;
}
