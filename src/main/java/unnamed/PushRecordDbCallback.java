package unnamed;

import com.huawei.reader.common.push.db.PushRecord;

/**
 * Database callback of a push-record query (PushRecordManager.queryUnSyncPushRecord) that hands the record found
 * on, or null when none was found or the query failed.
 */
public class PushRecordDbCallback implements DbCallback {
    public final RecordListener listener;

    public PushRecordDbCallback(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDatabaseSuccess(DbResult result) {
        Object data = result == null ? null : result.getData();
        notifyRecord(data instanceof PushRecord ? (PushRecord) data : null);
    }

    @Override
    public void onDatabaseFailure(String errorMsg) {
        AppLog2.w("ReaderCommon_PushRecordDbCallback", "onDatabaseFailure: " + errorMsg);
        notifyRecord(null);
    }

    private void notifyRecord(PushRecord record) {
        if (listener != null) {
            listener.onRecord(record);
        }
    }

    public interface RecordListener {
        void onRecord(PushRecord record);
    }
}
