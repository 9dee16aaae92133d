/*
 * Callback receiving a method name, an event name and a JSON object of extra data.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonEventListener {
    void onEvent(String method,String eventName, JSONObject extra);
}
