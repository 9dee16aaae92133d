/*
 * Carries one event's name, payload and JSON params and, when run, passes them to each
 * JsonEventListener in the shared ListenerHub2, in the hub's iteration order, on whichever thread
 * runs the task.
 */
package unnamed;

import org.json.JSONObject;

public class EventDispatchTask2 implements Runnable {
    public final String eventName;
    public final String eventPayload;
    public final JSONObject eventParams;

    public EventDispatchTask2(EventSource2 source, String name, String payload, JSONObject params) {
        this.eventName = name;
        this.eventPayload = payload;
        this.eventParams = params;
    }

    @Override
    public void run() {
        ListenerHub2 hub = ListenerHub2.getInstance();
        String name = this.eventName;
        String payload = this.eventPayload;
        JSONObject params = this.eventParams;
        for (JsonEventListener listener : hub.listeners) {
            listener.onEvent(name, payload, params);
        }

    }
}
