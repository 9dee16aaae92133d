package unnamed;

import org.json.JSONObject;

/**
 * A named event with its tag, data and extra values, posted to the event bus.
 */
public class PostEvent {
    public final String eventName;

    public final String eventTag;

    public final JSONObject eventData;

    public final JSONObject extra;

    public PostEvent(String eventName, String eventTag, JSONObject eventData, JSONObject extra) {
        this.eventName = eventName;
        this.eventTag = eventTag;
        this.eventData = eventData;
        this.extra = extra;
    }
}
