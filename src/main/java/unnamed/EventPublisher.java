package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events to an EventBus and logs failures instead of throwing.
 */
public class EventPublisher {
    public static final String TAG = "Publisher";
    public EventBus eventBus;

    /**
     * Constructs an EventPublisher object.
     *
     * @param eventBus The event bus.
     */
    public EventPublisher(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * A convenient method for posting the event to subscribers.
     *
     * @param e the event to post
     */
    public void post(EventMessage e) {
        // Any exception thrown out of post is logged and swallowed, so posting never throws to the
        // caller.
        try {
            eventBus.post(e);
        } catch (Exception ex) {
            AppLog2.error3(TAG, "post failed. this is " + this, ex);
        }
    }
}
