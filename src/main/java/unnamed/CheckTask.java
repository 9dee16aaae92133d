package unnamed;

/**
 * A download-completeness check of a shelf book that CheckManager queues and starts.
 */
public interface CheckTask {

    /**
     * Starts the check in the background.
     */
    void execute();
}
