/*
 * Turns database results into success or failure hooks. Success counts only for non-null data
 * whose operation type is "removeDownLoad"; every other result calls onFailed.
 */
package unnamed;

/**
 * Download 移除监听
 */
public abstract class DownloadRemoveCallback implements DatabaseCallback2 {

    @Override
    public final void onDatabaseSuccess(OperationData data) {
        if (data != null && "removeDownLoad".equals(data.getOperationType())) {
            onSuccess();
        } else {
            onFailed();
        }
    }

    @Override
    public final void onDatabaseFailure(String message) {
        onFailed();
    }

    public abstract void onSuccess();

    public abstract void onFailed();
}
