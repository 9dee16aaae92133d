/*
 * Wraps a Reader so that at most limit characters are read through it, then reports end of stream.
 * position counts the reads passed to the wrapped reader. mark and reset save and restore position
 * together with the wrapped reader's own mark.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public class LimitedReader extends Reader {
    public static final int END_OF_STREAM = -1;
    public final int limit;
    public int readAheadLimit;
    public final Reader reader;
    public int position = 0;
    public int markPosition = -1;

    public LimitedReader(Reader reader, int limit) throws IOException {
        this.reader = reader;
        this.limit = limit;
    }

    @Override // java.io.Reader
    public int read() throws IOException {
        int pos = this.position;
        if (pos >= this.limit) {
            return END_OF_STREAM;
        }
        // after mark(), no more than the read-ahead limit may be read
        int mark = this.markPosition;
        if (mark >= 0 && pos - mark >= this.readAheadLimit) {
            return END_OF_STREAM;
        }
        // The count rises before the wrapped read, so an end of stream from the wrapped reader
        // still uses up one place.
        this.position++;
        return this.reader.read();
    }

    @Override // java.io.Reader, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.reader.close();
    }

    @Override // java.io.Reader
    public void mark(int readAheadLimit) throws IOException {
        int pos = this.position;
        // Stores the remaining read-ahead budget relative to the current position. For example,
        // mark(30) at position 10 stores 20, so reads stop once position reaches 30.
        this.readAheadLimit = readAheadLimit - pos;
        this.markPosition = pos;
        this.reader.mark(readAheadLimit);
    }

    @Override // java.io.Reader
    public void reset() throws IOException {
        this.position = this.markPosition;
        this.reader.reset();
    }

    @Override // java.io.Reader
    public int read(char[] buffer, int offset, int length) throws IOException {
        for (int index = 0; index < length; index++) {
            int read = read();
            if (read == END_OF_STREAM) {
                // Returns -1 only when nothing was copied, otherwise the partial count. A zero
                // length returns 0 without reading.
                return index == 0 ? END_OF_STREAM : index;
            }
            buffer[offset + index] = (char) read;
        }
        return length;
    }
}
