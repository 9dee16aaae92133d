/*
 * A Runnable that, when run, posts a PostEvent built from the stored name, tag and JSON data, with
 * null as its last argument, to the EventBus2 instance.
 */
package unnamed;

import org.json.JSONObject;

public class PostEventTask implements Runnable {

    public final String eventName;

    public final String eventTag;

    public final JSONObject eventData;

    public PostEventTask(String postEventName, String postEventTag, JSONObject postEventData) {
        this.eventName = postEventName;
        this.eventTag = postEventTag;
        this.eventData = postEventData;
    }

    @Override
    public void run() {
        EventBus2.getInstance().post(new PostEvent(eventName, eventTag, eventData, null));
    }
}
