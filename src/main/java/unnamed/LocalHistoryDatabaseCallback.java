/*
 * Turns database callback outcomes into an integer finish code for an IntFinishCallback. A success
 * with a non-null result gives 0. A null result or any failure gives 1. When no callback is set,
 * both paths only log a warning and report nothing.
 */
package unnamed;

import com.huawei.reader.user.api.history.callback.IntFinishCallback;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 本地历史数据库操作回调类
 *
 */
public class LocalHistoryDatabaseCallback implements DatabaseCallback2 {
    private static final String TAG = "User_LocalHistoryDatabaseCallback";

    public IntFinishCallback callback;

    /**
     * 构造方法
     *
     * @param callback 回调
     */
    public LocalHistoryDatabaseCallback(IntFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDatabaseSuccess(OperationData databaseResult) {
        if (callback == null) {
            Logger.w(TAG, "onDatabaseSuccess callback is null!");
            return;
        }
        if (databaseResult == null) {
            Logger.w(TAG, "onDatabaseSuccess databaseResult is null!");
            // A success that carries no result data is reported with the same code 1 as a failure.
            callback.onFinish(1);
            return;
        }
        callback.onFinish(0);
    }

    @Override
    public void onDatabaseFailure(String errCode) {
        if (callback == null) {
            Logger.w(TAG, "onDatabaseFailure callback is null!");
            return;
        }
        // The error code is dropped, so every failure reaches the caller as 1.
        callback.onFinish(1);
    }
}
