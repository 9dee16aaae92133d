package unnamed;

/**
 * Callback for operation result.
 */
public interface PlaybackResultCallback {
    /**
     * Both methods receive the finished operation, so one callback can serve several.
     */
    void onFail(BackupOperation operation);

    void onSuccess(BackupOperation operation);
}
