package unnamed;

/**
 * A DatabaseTask whose result goes to a PlaybackOrderCallback (the play history and download
 * tables of the listen module): onDatabaseSuccess with the DatabaseResult, or onDatabaseFailure
 * with the operation type.
 */
public abstract class DbTask extends DatabaseTask {
    public final PlaybackOrderCallback playbackCallback;

    public DbTask(PlaybackOrderCallback callback, String operationType) {
        super(null, operationType);
        this.playbackCallback = callback;
    }

    @Override
    public abstract DatabaseResult operationDB() throws Exception;

    @Override
    public void onResult(OperationData result) {
        if (playbackCallback != null) {
            playbackCallback.onDatabaseSuccess((DatabaseResult) result);
        }
    }

    @Override
    public void onError(Exception e) {
        if (playbackCallback != null) {
            playbackCallback.onDatabaseFailure(operationType);
        }
    }
}
