package unnamed;

import org.json.JSONObject;

/**
 * One behaviour event waiting in the upload queue (BehaviorEventQueue): its kind, its sequence
 * number in the queue, and its JSON form.
 */
public abstract class AnalyticsEvent2 {

    /** The event's kind ("sessions", "events", ...). */
    public final String queueName;

    /** Sequence number in the queue, set when the event is queued. */
    public int eventType;

    public AnalyticsEvent2(String queueName) {
        this.queueName = queueName;
    }

    /**
     * @return the line that is written to the upload file
     */
    public abstract String getEventName();

    /**
     * @return the event as JSON
     */
    public abstract JSONObject prepareEventJSON();
}
