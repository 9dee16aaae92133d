/*
 * Records when a file was last requested, so callers can tell whether a cached result is still
 * fresh. Records round-trip through JSON under the fileName and requestTime keys.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRecord {
    public static final String TAG_PENDANT = "readingPendant";
    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_REQUEST_TIME = "requestTime";
    /**
     * Read once when the class loads, from stored settings, with 28800 as the default; compared in
     * the same unit as Util.currentTimeSecond.
     */
    public static long CACHE_TIME_SECONDS = SPHelper.getInstance().getLong("request_record_cache_time", 28800L);

    public String fileName;
    public long requestTime;

    public RequestRecord() {
    }

    public RequestRecord(String fileName) {
        this.fileName = fileName;
        this.requestTime = Util.currentTimeSecond();
    }

    public static RequestRecord fromJson(JSONObject object) {
        if (object != null) {
            RequestRecord record = new RequestRecord();
            record.fileName = object.optString(KEY_FILE_NAME);
            // A missing key reads as 0, so such a record counts as expired once the clock is at or
            // past CACHE_TIME_SECONDS.
            record.requestTime = object.optLong(KEY_REQUEST_TIME);
            return record;
        }
        return null;
    }

    public boolean isExpired() {
        long currentTime = Util.currentTimeSecond();
        new StringBuilder().append("isExpire:currentTime:").append(currentTime)
                .append(",mRequestTime:").append(requestTime).append(",CACHE_TIME:").append(CACHE_TIME_SECONDS)
                .append(",isExpire:").append(currentTime - requestTime >= CACHE_TIME_SECONDS).toString();
        // Expired when the elapsed time reaches the limit. With requestTime 1000 and a limit of
        // 28800, the record expires when the clock reads 29800.
        return currentTime - requestTime >= CACHE_TIME_SECONDS;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_FILE_NAME, fileName);
            object.put(KEY_REQUEST_TIME, requestTime);
        } catch (JSONException e) {
            LOG.e(e);
            // Callers get null, not a partly filled object, when a put fails.
            object = null;
        }
        return object;
    }
}
