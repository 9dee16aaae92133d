/*
 * Builds one analytics event as a JSON object and returns it as text from getEventName. Each
 * constructor sets one parameter source: a raw JSON string or a string map. prepareEventJSON uses
 * the string first, then the map, else an empty-object string. Each call makes a new timestamp and
 * rereads the stored session id.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent extends AnalyticsEvent2 {
    public String eventName2;
    public Map<String, String> params;
    public String paraJson;

    public AnalyticsEvent(String eventTypeN, String eventName, Map<String, String> map) {
        super(eventTypeN);
        eventName2 = eventName;
        params = map;
    }

    public AnalyticsEvent(String eventTypeN, String eventName, String json) {
        super(eventTypeN);
        eventName2 = eventName;
        paraJson = json;
    }

    @Override
    public String getEventName() {

        return prepareEventJSON().toString();
    }

    @Override
    public JSONObject prepareEventJSON() {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("type", queueName);
            // Session id comes from the stored "event_id" value, or an empty string if none was
            // saved.
            eventJson.put("session_id", SPHelperTemp.getInstance().getString("event_id", ""));
            eventJson.put("ts", System.currentTimeMillis());
            eventJson.put("sn", eventType);
            eventJson.put("name", eventName2);
            if (paraJson != null) {
                // The string is stored as a plain string value, not as a nested JSON object.
                eventJson.put("para", paraJson);
            } else if (params != null) {
                JSONObject object = new JSONObject();
                Iterator<String> iterator = params.keySet().iterator();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Null or empty keys are skipped so they never become JSON names.
                    if (!TextUtils.isEmpty(key)) {
                        object.put(key, params.get(key));
                    }
                }
                eventJson.put("para", object);
            } else {
                // With neither source set, "para" is the literal string "{}".
                eventJson.put("para", "{}");
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the partly filled object is still returned.
            LOG.e("prepareEventJSON::", e);
        }

        return eventJson;
    }

}
