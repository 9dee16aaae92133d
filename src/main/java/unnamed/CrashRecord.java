package unnamed;

import com.apm.insight.entity.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A crash report's fields, kept as JSON.
 */
public class CrashRecord {
    private final JSONObject json = new JSONObject();

    private Header header;

    /** The report's fields. */
    public JSONObject toJson() {
        return json;
    }

    /** Sets a field of the report; a value JSON can't hold is left out. */
    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // left out
        }
    }

    public Header getHeader() {
        return header;
    }

    /** The report's header, also kept as its "header" field. */
    public void setHeader(Header header) {
        this.header = header;
        put("header", header == null ? null : header.g());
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
