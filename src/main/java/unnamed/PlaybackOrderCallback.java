package unnamed;

/**
 * Told the outcome of an asynchronous database operation of the history and download stores.
 */
public interface PlaybackOrderCallback {

    /**
     * @param result the operation's data and the caller's operation type
     */
    void onDatabaseSuccess(DatabaseResult result);

    /**
     * @param operationType the caller's operation type, or the cause of the failure
     */
    void onDatabaseFailure(String operationType);
}
