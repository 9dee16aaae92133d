package unnamed;

/**
 * <p>Interface for processing <i>FileTailer</i> events.
 */
public interface LogFileListener {
    /**
     * Called with the <i>FileTailer</i> before it starts tailing.
     * @param tailer The <i>FileTailer</i> implementation.
     */
    void init(FileTailer tailer);

    /**
     * Called if the tailed file is not found.
     */
    void fileNotFound();

    /**
     * Called if a rotation is detected.
     */
    void fileRotated();

    /**
     * Handles a line from a FileTailer.
     * @param line The line of input.
     */
    void handle(String line);

    /**
     * Handles an Exception .
     * @param ex The Exception.
     */
    void handle(Exception ex);

}
