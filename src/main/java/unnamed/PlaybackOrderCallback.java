package unnamed;

/**
 * Told the outcome of an asynchronous database operation of the history and download stores: a
 * DatabaseCallback2 whose results are DatabaseResults.
 */
public interface PlaybackOrderCallback extends DatabaseCallback2 {

    /**
     * @param result the operation's data and the caller's operation type
     */
    void onDatabaseSuccess(DatabaseResult result);

    @Override
    default void onDatabaseSuccess(OperationData result) {
        onDatabaseSuccess((DatabaseResult) result);
    }
}
