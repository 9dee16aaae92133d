package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats of the read-task records (TaskDbAdapter, ReadTask, TaskMgr): a read duration is stored
 * encrypted with the local AES key (AESLocal), a feature type is one bit in one of the
 * TaskDbAdapter.FEATURE_COLUMNS masks, and a user's tasks are posted to the task report as JSON:
 * {"&lt;date&gt;": {"d1": [today's books], "d2": [feature masks]}, "history": {"d1": [earlier books]}},
 * each book {bid, format, time, resType} as TaskDbAdapter builds it.
 */
public final class DurationCodec {

    public static final String TAG = "DurationCodec";

    /** Feature bits per column: 31, so that every mask stays a positive int. */
    public static final int FEATURES_PER_COLUMN = 31;

    public static final String KEY_HISTORY = "history";

    public static final String KEY_READ_TIMES = "d1";

    public static final String KEY_FEATURES = "d2";

    private DurationCodec() {
    }

    /**
     * The encrypted form of a duration in seconds; throws when the local key is not available,
     * since a plain value must not be stored in its place.
     */
    public static String getEncryDudation(int seconds) {
        String code;
        try {
            code = AESLocal.encrypt(String.valueOf(seconds));
        } catch (Exception e) {
            throw new IllegalStateException("duration not encrypted", e);
        }
        if (TextUtils.isEmpty(code)) {
            throw new IllegalStateException("duration not encrypted");
        }
        return code;
    }

    /**
     * The duration in seconds (as text) of a code made by getEncryDudation; "" for an empty code,
     * null or other text when the code cannot be decrypted (callers parse it and count 0).
     */
    public static String getDecodeDuration(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        try {
            return AESLocal.decrypt(code);
        } catch (Exception e) {
            throw new IllegalArgumentException("duration not decrypted", e);
        }
    }

    /** The feature column of a feature type; a type beyond the columns throws. */
    public static int getFeatureIndex(int type) {
        int index = type / FEATURES_PER_COLUMN;
        if (type < 0 || index >= TaskDbAdapter.FEATURE_COLUMNS.length) {
            throw new IllegalArgumentException("feature type " + type);
        }
        return index;
    }

    /** The bit of a feature type within its column's mask. */
    public static int getFeatureBit(int type) {
        getFeatureIndex(type);
        return 1 << (type % FEATURES_PER_COLUMN);
    }

    /**
     * The report of a user's read time of the given day, the read time moved to history, and the
     * features used; "" when there is nothing to report.
     */
    public static String getPostJson(String userName, String date) {
        try {
            TaskDbAdapter db = TaskDbAdapter.getInstance();
            JSONArray today = db.getTodayReadTimeJson(userName, date);
            JSONArray history = db.getHistroyReadTimeJson(userName);
            long[] features = db.queryFeatureAccumulate();
            JSONArray featureMasks = new JSONArray();
            boolean featureUsed = false;
            for (long mask : features) {
                featureMasks.put(mask);
                featureUsed |= mask != 0;
            }
            if (today.length() == 0 && history.length() == 0 && !featureUsed) {
                return "";
            }
            JSONObject todayJson = new JSONObject();
            todayJson.put(KEY_READ_TIMES, today);
            todayJson.put(KEY_FEATURES, featureMasks);
            JSONObject historyJson = new JSONObject();
            historyJson.put(KEY_READ_TIMES, history);
            JSONObject post = new JSONObject();
            post.put(date, todayJson);
            post.put(KEY_HISTORY, historyJson);
            return post.toString();
        } catch (JSONException e) {
            LOG.E(TAG, e.getMessage(), e);
            return "";
        }
    }

    /** The report made by getPostJson as JSON; null when it is not JSON. */
    public static JSONObject getDataJson(String postJson) {
        if (TextUtils.isEmpty(postJson)) {
            return null;
        }
        try {
            return new JSONObject(postJson);
        } catch (JSONException e) {
            LOG.E(TAG, e.getMessage(), e);
            return null;
        }
    }

    /** Post parameters of the task report: the user, the report, a time stamp and the signature. */
    public static Map<String, String> buildParams(String userName, String postJson) {
        Map<String, String> params = new HashMap<>();
        params.put("usr", userName);
        params.put("data", postJson);
        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    /** Whether the server's answer to an upload reports success (code 0). */
    public static boolean isUploadSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            return new JSONObject(response).optInt("code", -1) == 0;
        } catch (JSONException e) {
            LOG.E(TAG, e.getMessage(), e);
            return false;
        }
    }
}
