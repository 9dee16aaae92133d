package unnamed;

import android.content.Context;

import com.apm.insight.entity.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * A crash report's fields, kept as JSON.
 */
public class CrashRecord {
    private final JSONObject json = new JSONObject();

    private Header header;

    /** A report of a crash at crashTime in this process, with the crash's dump. */
    public static CrashRecord create(long crashTime, Context context, String dump) {
        CrashRecord record = new CrashRecord();
        record.put("crash_time", crashTime);
        record.put("process_name", ProcessNameUtil.getCurProcessName(context));
        record.put("data", dump);
        return record;
    }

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

    /** Puts each entry of values into target (a value that can't be written is skipped). */
    public static void putAll(JSONObject target, Map<? extends String, ? extends String> values) {
        for (Map.Entry<? extends String, ? extends String> entry : values.entrySet()) {
            try {
                target.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // skipped
            }
        }
    }
}
