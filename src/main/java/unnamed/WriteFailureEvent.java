package unnamed;

import java.io.OutputStream;

/**
 * What a counted stream reports when it ends: the stream, the bytes written through it, and the exception that
 * ended it (null when it closed normally).
 */
public class WriteFailureEvent {
    public final OutputStream stream;

    public final long bytesWritten;

    public final Exception exception;

    public WriteFailureEvent(OutputStream stream, long bytesWritten, Exception exception) {
        this.stream = stream;
        this.bytesWritten = bytesWritten;
        this.exception = exception;
    }
}
