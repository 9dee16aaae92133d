package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event buffered by ReadEventUploader: its category, its value (plain text or a JSON text) and
 * the time it was recorded; obj2Json gives the line written to the event file (rests on the
 * callers: the constructor and obj2Json(sessionId)).
 */
public class EventRecord2 {
    public final String categoryId;
    public final String value;
    public final long time;

    public EventRecord2(String categoryId, String value) {
        this.categoryId = categoryId;
        this.value = value;
        this.time = System.currentTimeMillis();
    }

    public String obj2Json(String sessionId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("sid", sessionId);
        obj.put("category", categoryId);
        obj.put("value", value);
        obj.put("time", time);
        return obj.toString();
    }
}
