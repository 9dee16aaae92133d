package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投放时序: follows one book opening that an ad deep link started (startTracking), from the welcome page to the
 * rendered book. Each step on the way reports a node with the time since the start; an error or the engine's
 * rendering success reports the outcome and ends the tracking. While it tracks, SensorsTracker sends events even
 * before the privacy consent (see SensorsTracker.initSensorsData).
 */
public final class OpenBookReporter {
    private static final String TAG = "投放时序";

    public static final String EVENT_OPEN_BOOK_NODE = "open_book_node";
    public static final String EVENT_OPEN_BOOK_RESULT = "open_book_result";

    private static volatile boolean tracking;
    private static volatile long startTime;
    private static volatile String trackingBookId;
    private static volatile String trackingUri;
    private static volatile String lastNode;

    private OpenBookReporter() {
    }

    /**
     * Starts following the opening of the book that the deep link names.
     */
    public static synchronized void startTracking(Uri uri, String bookId) {
        trackingUri = uri == null ? "" : uri.toString();
        trackingBookId = bookId;
        startTime = SystemClock.elapsedRealtime();
        lastNode = null;
        tracking = true;
        reportNode("开始_startTracking_投放链接");
    }

    public static boolean isTracking() {
        return tracking;
    }

    /**
     * Reports that the opening reached the named step (nothing when not tracking).
     */
    public static void reportNode(String node) {
        if (!tracking) {
            return;
        }
        lastNode = node;
        LOG.I(TAG, "node " + node + " +" + elapsed() + "ms");
        SensorsTracker.trackEvent(EVENT_OPEN_BOOK_NODE, buildData(node));
    }

    /**
     * Reports why the opening failed, and ends the tracking.
     */
    public static void reportOpenBookError(String reason) {
        if (!tracking) {
            return;
        }
        LOG.E(TAG, "error " + reason + " after " + lastNode);
        JSONObject data = buildData(lastNode);
        put(data, "result", "fail");
        put(data, "reason", reason);
        finish(data);
    }

    /**
     * Reports that the book object was created and opened; the tracking goes on until the engine has rendered it.
     */
    public static void reportOpenBookSuccess() {
        reportNode("打开书籍_openBookSuccess_书籍打开成功");
    }

    /**
     * Reports that the engine rendered the book: the opening succeeded, and the tracking ends.
     */
    public static void reportEngineSuccess() {
        if (!tracking) {
            return;
        }
        LOG.I(TAG, "engine success +" + elapsed() + "ms");
        JSONObject data = buildData(lastNode);
        put(data, "result", "success");
        finish(data);
    }

    private static void finish(JSONObject data) {
        SensorsTracker.trackEvent(EVENT_OPEN_BOOK_RESULT, data);
        tracking = false;
    }

    private static long elapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private static JSONObject buildData(String node) {
        JSONObject data = new JSONObject();
        put(data, "node", node == null ? "" : node);
        put(data, "book_id", trackingBookId == null ? "" : trackingBookId);
        put(data, "uri", trackingUri == null ? "" : trackingUri);
        put(data, "duration", elapsed());
        put(data, "keepPageInfo", true);
        return data;
    }

    private static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
