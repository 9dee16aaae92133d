/*
 * Runnable that builds a TraceEvent from the stored type and JSON parts, attaches the global
 * common parameters and posts it on EventBus2. It then sends the event's JSON text to
 * EventReporter.
 */
package unnamed;

import org.json.JSONObject;

public class RequestTask implements Runnable {
    public final String eventType;
    public final JSONObject header;
    public final JSONObject body;
    public final JSONObject extra;

    public RequestTask(String eventType, JSONObject header, JSONObject body, JSONObject extra) {
        this.eventType = eventType;
        this.header = header;
        this.body = body;
        this.extra = extra;
    }

    @Override
    public void run() {
        TraceEvent event = new TraceEvent(eventType, "", header, body, extra);
        event.commonParams = GlobalConfig.getCommonParams();
        EventBus2.getInstance().post(event);
        // A null JSON skips reporting, and any throwable from conversion or reporting is
        // swallowed, so run does not throw from this block.
        try {
            JSONObject json = event.toJson();
            if (json != null) {
                EventReporter.INSTANCE.report(json.toString());
            }
        } catch (Throwable ignored) {
        }
    }
}
