package unnamed;

/**
 * Result of removing a book from the download history (IDownLoadHistoryService.deleteBookList): nobody
 * waits for it, so the outcome is only logged.
 */
public class DeleteDownloadHistoryCallback implements DatabaseCallback2 {
    private static final String TAG = "Content_DeleteDownloadHistoryCallback";

    @Override
    public void onDatabaseSuccess(OperationData success) {
        AppLog.i(TAG, "delete download history success");
    }

    @Override
    public void onDatabaseFailure(String errorMsg) {
        AppLog.w(TAG, "delete download history failed: " + errorMsg);
    }
}
