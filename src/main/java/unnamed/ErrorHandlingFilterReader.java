package unnamed;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

/**
 * This class provides a framework for filter readers which need to close and handle I/O errors.
 */
public abstract class ErrorHandlingFilterReader extends FilterReader {

    /**
     * Instantiates a new ErrorHandling filter reader.
     */
    public ErrorHandlingFilterReader(final Reader delgate) {
        super(delgate);
    }

    @Override
    public void close() throws IOException {
        // Close errors also go through handleIoError, so an override that returns normally makes
        // close fail silently.
        try {
            in.close();
        } catch (final IOException e) {
            handleIoError(e);
        }
    }

    /**
     * This method processes IOExceptions that occur while reading the source data.
     *
     * @param exception the exception that occurred.
     * @throws IOException the exception unless overridden by subclassers.
     */
    public void handleIoError(final IOException exception) throws IOException {
        // Rethrowing keeps plain FilterReader behaviour. An override that returns normally makes
        // each method return its fallback: -1 for reads, false for ready and 0 for skip.
        throw exception;
    }

    /**
     * Mark the current position in this reader. This implementation marks the <a
     * href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> stream.
     *
     * @param readAheadLimit the maximum limit of bytes that can be read before the mark
     *                       position becomes invalid.
     * @throws IOException if an error occurs attempting to mark this reader.
     */
    @Override
    public synchronized void mark(final int readAheadLimit) throws IOException {
        try {
            in.mark(readAheadLimit);
        } catch (final IOException e) {
            handleIoError(e);
        }
    }

    /**
     * This method calls the <a href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> markSupported() method.
     *
     * @return the marked state of the underlying stream.
     */
    @Override
    public boolean markSupported() {
        // Not routed through handleIoError, since markSupported declares no IOException.
        return in.markSupported();
    }

    /**
     * Invoked before requested bytes are read from the stream. The default implementation ignores the
     * parameter. This can be overridden to fill the buffer or other implementation specific action.
     *
     * @param n the minimum number of bytes required.
     * @throws IOException if the filter cannot read more bytes.
     */
    public void onReadRequest(final int n) throws IOException {
        // The default implementation ignores the parameter
    }

    /**
     * Invoked after bytes have been read from the stream. The default implementation ignores the parameter.
     *
     * @param n the number of bytes that have been read or -1 if the end of stream has been reached
     * @throws IOException if the filter cannot process the bytes successfully.
     */
    public void onBytesRead(final int n) throws IOException {
        // The default implementation ignores the parameter
    }

    /**
     * Read the next byte. This method delegates to the <a
     * href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> stream.
     *
     * @throws IOException if the underlying stream does.
     */
    @Override
    public int read() throws IOException {
        // The hooks run inside the try, so an IOException from onReadRequest or onBytesRead also
        // reaches handleIoError.
        try {
            onReadRequest(1);
            final int b = in.read();
            // The hook gets a count, 1 or -1, never the character value that is returned.
            onBytesRead(b == -1 ? -1 : 1);
            return b;
        } catch (final IOException e) {
            handleIoError(e);
        }
        // Reached only when handleIoError returns normally. It reports end of stream so callers
        // stop reading.
        return -1;
    }

    /**
     * Tells whether or not this reader is ready to be read without blocking.
     *
     * @return true if, and only if, this reader's receive buffer is not empty
     * @throws IOException if an I/O error occurs
     */
    @Override
    public boolean ready() throws IOException {
        try {
            return in.ready();
        } catch (final IOException e) {
            handleIoError(e);
        }
        return false;
    }

    /**
     * Reset the stream to the most recent mark. This implementation resets the <a
     * href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> stream.
     *
     * @throws IOException if an error occurs attempting to reset this reader.
     */
    @Override
    public synchronized void reset() throws IOException {
        try {
            in.reset();
        } catch (final IOException e) {
            handleIoError(e);
        }
    }

    /**
     * Skips the requested number of characters in the stream. This method delegates to the <a
     * href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> stream.
     *
     * @param charsToSkip the number of characters to be skipped
     * @return the number of characters actually skipped
     * @throws IOException if an error occurs attempting to skip characters.
     */
    @Override
    public long skip(final long charsToSkip) throws IOException {
        try {
            return in.skip(charsToSkip);
        } catch (final IOException e) {
            handleIoError(e);
        }
        // The fallback reports that nothing was skipped.
        return 0;
    }

    /**
     * Fills the specified buffer with characters read from the stream. This method delegates to the <a
     * href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> stream.
     *
     * @return the number of chars read or -1 if the end of stream is reached.
     * @throws IOException if an error occurs attempting to read.
     */
    @Override
    public int read(final char[] buf) throws IOException {
        // A null buffer is reported to onReadRequest as a request of 0.
        try {
            // Invoke onReadRequest with buf's length
            onReadRequest(buf != null ? buf.length : 0);
            // Reads from the delegate directly rather than through read(char[], int, int), so each
            // hook fires once per call.
            final int n = in.read(buf);
            // n can be -1 at end of stream or fewer than requested, and it is passed on unchanged.
            onBytesRead(n);
            return n;
        } catch (final IOException e) {
            handleIoError(e);
        }
        return -1;
    }

    /**
     * Reads a maximum of {@code len} characters into the specified subarray {@code buf} starting at {@code
     * offset}. This method delegates to the <a
     * href="http://docs.oracle.com/javase/7/docs/api/java/io/FilterReader.html#in">underlying</a> stream.
     *
     * @return the number of chars read or -1 if the end of stream is reached.
     * @throws IOException if an error occurs attempting to read.
     */
    @Override
    public int read(final char[] buf, final int start, final int length) throws IOException {
        try {
            onReadRequest(length); // Invoke onReadRequest with the requested length
            final int n = in.read(buf, start, length);
            // n can be -1 or fewer than length, and onBytesRead receives it as is.
            onBytesRead(n);
            return n;
        } catch (final IOException e) {
            handleIoError(e);
        }
        return -1;
    }

    /**
     * Attempts to read characters into the target CharBuffer starting at the CharBuffer's position.
     *
     * @return the number of characters read or -1 if the end of stream is reached.
     * @throws IOException if an error occurs attempting to read.
     */
    @Override
    public int read(final CharBuffer target) throws IOException {
        try {
            // length() is the characters remaining after the position. For example, position 40
            // with limit 100 requests 60. A null target is reported as 0.
            onReadRequest(target != null ? target.length() : 0);
            final int n = in.read(target);
            onBytesRead(n);
            return n;
        } catch (final IOException e) {
            handleIoError(e);
        }
        return -1;
    }
}
