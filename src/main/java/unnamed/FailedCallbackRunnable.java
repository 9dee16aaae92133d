/*
 * When run, passes the SyncCallback's operation data, error code and message to that callback's
 * HistoryCallback.onFailed.
 */
package unnamed;

/**
 * 同步失败且没有缓存数据时回调失败的Runnable
 *
 */
public class FailedCallbackRunnable implements Runnable {
    public FailedCallbackRunnable(SyncCallback syncCallback, int errCode, String errMsg) {
        reference = syncCallback;
        errorCode = errCode;
        errorMsg = errMsg;
    }

    @Override
    public void run() {
        reference.callback.onFailed(reference.data, errorCode, errorMsg);
    }

    public final SyncCallback reference;
    public final int errorCode;
    public final String errorMsg;
}
