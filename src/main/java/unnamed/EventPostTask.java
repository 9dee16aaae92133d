/*
 * Runnable that, when run, posts a ReportEvent2 built from the stored event id, params, extras and
 * context to the EventBus2 instance, with 0 and null as its other two arguments.
 */
package unnamed;

import org.json.JSONObject;

public class EventPostTask implements Runnable {
    public final String eventId;
    public final JSONObject params;
    public final JSONObject extras;
    public final JSONObject context;

    public EventPostTask(String eventId, JSONObject params, JSONObject extras, JSONObject context) {
        this.eventId = eventId;
        this.params = params;
        this.extras = extras;
        this.context = context;
    }

    @Override
    public void run() {
        EventBus2.getInstance().post( new ReportEvent2(eventId, 0, null, params, extras, context) );
    }
}
