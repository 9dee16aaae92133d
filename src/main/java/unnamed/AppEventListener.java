package unnamed;

import org.json.JSONObject;

/**
 * Told of each event the app reports (ListenerHub hands every event on to each of these): a timed event of
 * a page, or an event given as JSON.
 */
public interface AppEventListener {
    void reportEvent(String tag, String eventId, String pageName, long startTime, long duration, String reason);

    void reportJsonEvent(String jsonString, JSONObject object);
}
