/*
 * Abstract event base whose subclasses supply the event name and build its JSON payload.
 */
package unnamed;

import org.json.JSONObject;

public abstract class BaseEvent2 {
    public int eventType;

    public String eventName;

    public BaseEvent2(String eventName) {
        this.eventName = eventName;
    }

    public abstract String getEventName();

    public abstract JSONObject prepareEventJSON();
}
