package unnamed;

/**
 * A tailer listener that also wants to know each time the tailer has read to the end of the
 * file.
 */
public interface EofListener {
    void endOfFileReached();
}
