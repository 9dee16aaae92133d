/*
 * Turns the outcome of a database operation into a single onFinish call on an
 * AggregationPlayHistoryCallback. On success it passes the history, when the payload is one, along
 * with the operation type. On failure it passes null along with the error text, and with no
 * callback set it only logs a warning.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.api.history.callback.AggregationPlayHistoryCallback;

public class AggregationPlayHistoryDatabaseCallback implements DatabaseCallback2 {
    public AggregationPlayHistoryCallback callback;

    public AggregationPlayHistoryDatabaseCallback(AggregationPlayHistoryCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void onDatabaseSuccess(OperationData data) {
        if (this.callback == null) {
            AppLog2.warn3("User_AggregationPlayHistoryDatabaseCallback", "onDatabaseSuccess but callback is null!");
        } else if (data == null) {
            AppLog2.warn3("User_AggregationPlayHistoryDatabaseCallback", "onDatabaseSuccess databaseResult is null!");
            // A null result still reaches the callback, with both arguments null.
            this.callback.onFinish(null, null);
        } else {
            AggregationPlayHistory aggregationPlayHistory = null;
            // A payload of any other type still finishes the callback, with a null history and the
            // real operation type.
            if (data.getData() instanceof AggregationPlayHistory) {
                aggregationPlayHistory = (AggregationPlayHistory) data.getData();
            }
            this.callback.onFinish(aggregationPlayHistory, data.getOperationType());
        }
    }

    @Override
    public void onDatabaseFailure(String errInfo) {
        AggregationPlayHistoryCallback aggregationPlayHistoryCallback = this.callback;
        if (aggregationPlayHistoryCallback == null) {
            AppLog2.warn3("User_AggregationPlayHistoryDatabaseCallback", "onDatabaseFailure and callback is null!");
        } else {
            // On failure the second argument carries the error text. On success that same argument
            // carries the operation type.
            aggregationPlayHistoryCallback.onFinish(null, errInfo);
        }
    }
}
