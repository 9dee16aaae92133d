package unnamed;

import org.json.JSONObject;

/**
 * The APM's upload statistics: a StatsListener is told the outcome of each upload attempt.
 */
public final class ApmEventStats {
    private ApmEventStats() {
    }

    public interface StatsListener {
        void onUploadResult(boolean isSuccess, int errorCode, Exception e, JSONObject result);
    }
}
