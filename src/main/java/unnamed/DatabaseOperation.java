package unnamed;

/**
 * The DbTask under the name that the chapter download table uses.
 */
public abstract class DatabaseOperation extends DbTask {
    public DatabaseOperation(PlaybackOrderCallback callback, String operationType) {
        super(callback, operationType);
    }
}
