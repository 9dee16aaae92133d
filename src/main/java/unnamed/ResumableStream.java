package unnamed;

/**
 * The MediaStream that the book readers and the ad video cache serve to the local HTTP server:
 * it answers range requests, so a client can resume reading at any offset.
 */
public interface ResumableStream extends MediaStream {
}
