package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A crash report's fields, kept as JSON.
 */
public class CrashRecord {
    private final JSONObject json = new JSONObject();

    /** The report's fields. */
    public JSONObject toJson() {
        return json;
    }

    /**
     * Copies each key of source into target; a key that target has already takes source's value.
     */
    public static void merge(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                // a key that can't be written is skipped
            }
        }
    }
}
