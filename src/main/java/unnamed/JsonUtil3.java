package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device header of the event-log SDK for one app: the JSON object sent as "header" with each
 * batch, starting with the app id ("aid").
 */
public class JsonUtil3 {
    public final Context context;

    public final ControlConfig config;

    public final JSONObject header = new JSONObject();

    public JsonUtil3(Context context, ControlConfig config) {
        this.context = context;
        this.config = config;
        put(header, "aid", config.getAid());
    }

    /**
     * Puts the value under key; a null value removes the key. A key that JSON refuses is skipped.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Logger5.log(e);
        }
    }

    public JSONObject getHeader() {
        return header;
    }

    public void putHeader(String key, Object value) {
        synchronized (header) {
            put(header, key, value);
        }
    }

    public String getAppId() {
        return header.optString("aid", null);
    }
}
