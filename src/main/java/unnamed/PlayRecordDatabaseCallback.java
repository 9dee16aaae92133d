/*
 * Adapts database results to a PlayRecordCallback. Each of the three paths calls onFinish once,
 * passing either a play record converted from an aggregation play history or null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.api.history.callback.PlayRecordCallback;

public class PlayRecordDatabaseCallback implements DatabaseCallback2 {
    public PlayRecordCallback callback;

    public PlayRecordDatabaseCallback(@NonNull PlayRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDatabaseFailure(String errorMsg) {
        // On failure the error message goes into the second argument, the same slot that success
        // fills with the operation type.
        callback.onFinish(null, errorMsg);
    }

    @Override
    public void onDatabaseSuccess(OperationData databaseResult) {
        PlayRecord playRecord = null;
        if (databaseResult == null) {
            AppLog2.w("User_PlayRecordDatabaseCallback",
                "onDatabaseSuccess databaseResult is null!");
            callback.onFinish(null, null);
            return;
        }

        // Any other data, including null data, still finishes with a null record and the operation
        // type.
        if (databaseResult.getData() instanceof AggregationPlayHistory) {
            playRecord = MyHistoryUtils.history2PlayRecord(
                (AggregationPlayHistory) databaseResult.getData());
        }
        callback.onFinish(playRecord, databaseResult.getOperationType());
    }
}
