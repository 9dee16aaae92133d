/*
 * Receives upload results, logs each as JSON, and passes a result to the optional callback only
 * when it succeeds or once the shared counter has reached 2, so a first failure is only logged.
 */
package unnamed;

import com.bytedance.apm.alog.IALogActiveUploadCallback;

import org.json.JSONObject;

public class AlogUploadStatsCallback implements ApmEventStats.StatsListener {
    public final int[] mCounters;
    public final IALogActiveUploadCallback mCallback;

    public AlogUploadStatsCallback(int[] counters, IALogActiveUploadCallback callback) {
        mCounters = counters;
        mCallback = callback;
    }

    @Override
    public void onUploadResult(boolean isSuccess, int errorCode, Exception e, JSONObject jsonObject) {
        JSONObject newJSONObject = CollectionUtils3.buildResultJson(isSuccess, errorCode, e, jsonObject);
        CollectionUtils3.log(newJSONObject.toString());
        // mCounters[0] is shared with whoever built this listener; e.g. two failures in a row: the
        // first makes the count 1 and is only logged, the second makes it 2 and is forwarded.
        mCounters[0] += 1;
        if (isSuccess || mCounters[0] >= 2) {
            if (mCallback != null) {
                mCallback.onCallback(isSuccess, newJSONObject);
            }
            if (e != null) {
                ((ExceptionMonitor.Holder) null).reporter.report(e, "apm_event_stats_alog_fail");
            }
        }
    }
}
